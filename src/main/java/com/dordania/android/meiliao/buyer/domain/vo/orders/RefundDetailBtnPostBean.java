/*
 * Holds every value a refund action form may send: the refund's ids, the trade type, a reason for
 * denial, a return contact and address, and pictures. No method checks or clears fields, so one
 * instance reused for several actions keeps the values from earlier ones. Which fields matter for
 * a given action is decided by the code that builds and sends the form.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * Form of a seller's answer to a refund (accept, deny, return address) and of a return waybill.
 */
public class RefundDetailBtnPostBean {
    /**
     * The three ids are primitive int, so any left unset is sent or read as 0; shopId alone is an
     * Integer and can be null.
     */
    private int orderId;
    private int detailId;
    private int refundId;
    private Integer shopId;
    private String tradeType;
    private String denyDesc;
    private String contactName;
    private String contactPhone;
    /**
     * The return address is kept in separate province, city, county, address and postCode strings,
     * and none of them is joined or validated here.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    private String postCode;
    /**
     * Pictures are held as a single string rather than a list, and whatever the caller assembles
     * is stored as is.
     */
    private String pics;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public int getRefundId() {
        return refundId;
    }

    public void setRefundId(int refundId) {
        this.refundId = refundId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getDenyDesc() {
        return denyDesc;
    }

    public void setDenyDesc(String denyDesc) {
        this.denyDesc = denyDesc;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
