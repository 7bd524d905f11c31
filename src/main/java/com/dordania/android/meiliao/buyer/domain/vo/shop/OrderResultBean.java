/*
 * Carries the identifiers, shop title and times of an order that has just been created, with every
 * field held as a String.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * An order just made (userOrder/add, userCart/addOrder) as the pay screen needs it.
 */
public class OrderResultBean {
    /**
     * Ids here are Strings, unlike the Integer ids of UserOrderItem. Using one as a number needs a
     * parse such as Integer.parseInt(orderId), which throws NumberFormatException on null or
     * non-numeric text.
     */
    private String orderId;
    private String orderNo;
    private String userId;
    private String shopId;
    private String shopTitle;
    /**
     * Times are the raw strings given; no parsing or comparison happens here.
     */
    private String createTime;
    private String currentTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
