/*
 * Wraps a list of per-seller CartAddOrder parts into one submission; unlike those parts, it
 * carries no ignore-unknown annotation.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * 购物车提交
 */
public class UserAddOrder {
	private List<CartAddOrder> cartAddOrderItems;

	public List<CartAddOrder> getCartAddOrderItems() {
		return cartAddOrderItems;
	}

	public void setCartAddOrderItems(List<CartAddOrder> cartAddOrderItems) {
		this.cartAddOrderItems = cartAddOrderItems;
	}
	
}
