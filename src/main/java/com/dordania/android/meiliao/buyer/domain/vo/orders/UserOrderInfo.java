/*
 * Describes one order of an order list: buyer, shop, type and state codes, amounts, and its
 * product lines as ShopCart items. It is a plain bean with no logic, and its amounts are stored as
 * given rather than recomputed from the lines.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * An order of an order list (userOrder/getList userOrderItems) with its product lines.
 */
public class UserOrderInfo {
    private Integer orderId;
    private Integer userId;
    private String nickName;
    private Integer shopId;
    private String shopTitle;
    /**
     * orderType, status and payStatus are int and read as 0 when unset, so a zero code cannot be
     * told apart from a missing one.
     */
    private int orderType;
    private int status;
    private int payStatus;
    /**
     * orderAmount is a primitive double and is never null, while expressAmount is a Double that
     * stays null when no express fee was set. Unboxing expressAmount without a null check throws
     * NullPointerException.
     */
    private double orderAmount;
    private Double expressAmount;
    /**
     * Each ShopCart in the list is one product line of this order, and the list may be null if
     * none were set.
     */
    private List<ShopCart> shopCartItems;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Double getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(Double expressAmount) {
        this.expressAmount = expressAmount;
    }

    public List<ShopCart> getShopCartItems() {
        return shopCartItems;
    }

    public void setShopCartItems(List<ShopCart> shopCartItems) {
        this.shopCartItems = shopCartItems;
    }
}
