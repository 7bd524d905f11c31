/*
 * Bundles the ids and states a refund detail view needs to load and show one refund line. It is a
 * plain bean with no checks, so callers must set every value they rely on before handing it over.
 * The mix of Integer and int fields decides whether an unset value shows up as null or as 0.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * What the refund detail screen needs to load a refund (passed as JSON in its arguments).
 */
public class RefundDetailBean {
    private Integer orderId;
    /**
     * detailId, status and payStatus are primitives, so an unset value reads as 0 instead of null,
     * unlike the Integer ids around them.
     */
    private int detailId;
    private Integer shopId;
    private Integer userId;
    private int status;
    private int payStatus;
    private String userType;  // "buyer" or "saler"

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
