/*
 * Groups what an order detail needs: the parent order, its delivery address and the list of goods
 * lines, each stored and returned as given.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * 订单详情
 */
public class UserOrderDetail {
	private UserOrderAddressItem userOrderAddressItem;//订单收货地址
	private List<UserOrderDetailItem> userOrderDetailItems;//订单商品
	private UserOrderItem  userOrderItem;//父订单
	public UserOrderAddressItem getUserOrderAddressItem() {
		return userOrderAddressItem;
	}
	public void setUserOrderAddressItem(UserOrderAddressItem userOrderAddressItem) {
		this.userOrderAddressItem = userOrderAddressItem;
	}
	public List<UserOrderDetailItem> getUserOrderDetailItems() {
		return userOrderDetailItems;
	}
	/**
	 * Stores the list reference itself, so later changes to the caller's list show through this
	 * object.
	 */
	public void setUserOrderDetailItems(
			List<UserOrderDetailItem> userOrderDetailItems) {
		this.userOrderDetailItems = userOrderDetailItems;
	}
	public UserOrderItem getUserOrderItem() {
		return userOrderItem;
	}
	public void setUserOrderItem(UserOrderItem userOrderItem) {
		this.userOrderItem = userOrderItem;
	}
	
}
