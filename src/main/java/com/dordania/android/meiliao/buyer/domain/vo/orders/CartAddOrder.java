/*
 * Holds one seller's part of an order submission: a remark, the chosen cart lines, the seller id,
 * the freight, total and deduction amounts, and the pay, address, status and user ids. Unknown
 * JSON properties are skipped when it is read.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 提交订单VO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartAddOrder {

	private String remark; // 备注信息
	private List<ShopCart> shopCartItems; // 操作商品集合
	private Integer shopId; // 卖家id
	/**
	 * The three amounts are primitive doubles, so an unset amount reads 0.0 rather than null, and
	 * sums of them carry binary floating-point rounding.
	 */
	private double expressAmount;// 运费
	private double orderAmount; //订单总额
	private double orderDiscountAmount; //订单减扣金额
	/**
	 * These four values are boxed Integers, so each stays null until set, unlike the amounts
	 * above.
	 */
	private Integer payStatus;
	private Integer addressId;
	private Integer status;
	private Integer userId;
	
	
	


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	/**
	 * Returns the held list itself, so changes a caller makes to it change this order's items.
	 */
	public List<ShopCart> getShopCartItems() {
		return shopCartItems;
	}

	public void setShopCartItems(List<ShopCart> shopCartItems) {
		this.shopCartItems = shopCartItems;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}


	

	public double getExpressAmount() {
		return expressAmount;
	}

	public void setExpressAmount(double expressAmount) {
		this.expressAmount = expressAmount;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getOrderDiscountAmount() {
		return orderDiscountAmount;
	}

	public void setOrderDiscountAmount(double orderDiscountAmount) {
		this.orderDiscountAmount = orderDiscountAmount;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	
}
