/*
 * Holds the header of one order as plain properties covering identity, shop contact, state, money
 * and timestamps. Each field is read and written through its own getter and setter, with no checks
 * and no derived values. Wrapper fields such as Integer stay null when never set, while the int
 * and double fields start at 0, so a missing status or amount looks the same as a real zero.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * Head of an order detail (userOrder/getDetail userOrderItem).
 */
public class UserOrderItem {
    /**
     * Boxed, so null means no id was set; a caller unboxing it into an int must check for null
     * first or get a NullPointerException.
     */
    private Integer orderId;
    private String orderNo;
    private Integer userId;
    private Integer shopId;
    private Integer shopUserId;
    private String shopTitle;
    private String shopTel;
    private Integer orderType;
    /**
     * Primitive, so never null; it reads 0 both when unset and when set to 0, and this class
     * defines no numbering for it.
     */
    private int status;
    private int payStatus;
    private String payType;
    /**
     * The three amounts are independent doubles that nothing here combines into a total. Any
     * arithmetic on them is done by callers with binary floating-point rounding, for example 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double orderAmount;
    private double discountAmount;
    private double expressAmount;
    private String remark;
    /**
     * Times are kept as the raw strings given, with no parsing or format check, so comparing or
     * formatting them is left to callers.
     */
    private String createTime;
    private String currentTime;
    private String payTime;
    private String deliverTime;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(Integer shopUserId) {
        this.shopUserId = shopUserId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(double expressAmount) {
        this.expressAmount = expressAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }
}
