/*
 * Carries one refund request together with the order line it refers to: the order and detail line,
 * that line's quantity and prices, the chosen refund and reason types, the requested fee, a
 * description, pictures and a status. All fields are plain properties without validation. Only
 * orderId is boxed and can be null; the rest default to 0 or null.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * A refund request (userOrder/addRefund) and the order line it is for.
 */
public class UserRefundInfo {
    private Integer orderId;
    /**
     * A primitive int, so an unset line id reads as 0 rather than null, unlike orderId.
     */
    private int detailId;
    private int productNum;
    private double productPrice;
    private double orderAmount;
    private double discountPrice;
    private int refundType;
    private int reasonType;
    /**
     * This class does not bound the requested fee against productPrice, productNum or orderAmount.
     */
    private double refundFee;
    private String refundDesc;
    /**
     * Pictures are held in a single String, and this class does not define how several are packed
     * into it.
     */
    private String pics;
    private int status;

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

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public double getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(double refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
