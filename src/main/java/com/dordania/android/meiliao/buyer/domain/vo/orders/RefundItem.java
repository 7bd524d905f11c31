/*
 * Holds one refund record: the return shipping company and number, timestamps kept as strings, the
 * denial and refund descriptions, the reason type, the refund and total fees, and the refund id,
 * status and type. It also carries the order it belongs to, with that order's address and detail
 * lines. Unknown JSON properties are ignored on reading, and every getter and setter stores or
 * returns the field with no checks.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundItem {

  /**
   * With no access modifier, this field and most fields below are package-private, so classes in
   * the same package can read and write them directly without the setters; only the address and
   * the detail list are private.
   */
  List<DeliverDataItem> deliverDataItems;


    String deliverCompany;
    String deliverNo;
    String currentTime;
    String denyDesc;
    /**
     * orderId, refundId, refundStatus and refundType are primitive ints, so an absent value reads
     * 0 rather than null.
     */
    int orderId;
    String outRefundNo;
    /**
     * The pictures are kept as one string, and this class does no splitting of it.
     */
    String pics;
    String postTime;
    String reasonType;

    public List<DeliverDataItem> getDeliverDataItems() {
        return deliverDataItems;
    }

    public void setDeliverDataItems(List<DeliverDataItem> deliverDataItems) {
        this.deliverDataItems = deliverDataItems;
    }

    String refundDesc;
    /**
     * refundFee and totalFee are doubles, so they default to 0.0 and are subject to floating-point
     * rounding.
     */
    double refundFee;
    int refundId;
    int refundStatus;
    int refundType;
    double totalFee;
    private UserOrderAddressItem userOrderAddressItem;
    private List<UserOrderDetailItem> userOrderDetailItem;

    public String getDeliverCompany() {
        return deliverCompany;
    }

    public void setDeliverCompany(String deliverCompany) {
        this.deliverCompany = deliverCompany;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getDenyDesc() {
        return denyDesc;
    }

    public void setDenyDesc(String denyDesc) {
        this.denyDesc = denyDesc;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOutRefundNo() {
        return outRefundNo;
    }

    public void setOutRefundNo(String outRefundNo) {
        this.outRefundNo = outRefundNo;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public double getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(double refundFee) {
        this.refundFee = refundFee;
    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public UserOrderAddressItem getUserOrderAddressItem() {
        return userOrderAddressItem;
    }

    public void setUserOrderAddressItem(UserOrderAddressItem userOrderAddressItem) {
        this.userOrderAddressItem = userOrderAddressItem;
    }

    /**
     * Despite the singular name, returns the whole list of detail items; the name matches the
     * property userOrderDetailItem.
     */
    public List<UserOrderDetailItem> getUserOrderDetailItem() {
        return userOrderDetailItem;
    }

    public void setUserOrderDetailItem(List<UserOrderDetailItem> userOrderDetailItem) {
        this.userOrderDetailItem = userOrderDetailItem;
    }
}
