/*
 * Holds a shop's certification request: the shop's identity and contact, its location, picture
 * addresses for the licence and both sides of an id document, and the review status, payment
 * status and remark. All fields are plain properties without checks.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A shop's certification request (shop/getCertInfo shopCert).
 */
public class ShopCret {
    /**
     * shopId is the only boxed number and every other field is a String, so statuses are compared
     * as text, for example "1".equals(status).
     */
    private Integer shopId;
    private String shopTitle;
    private String shopTel;
    /**
     * Location is split into province, city and county, plus a free address line; no field is
     * derived from another.
     */
    private String province;
    private String city;
    private String county;
    private String shopAddress;
    private String picUrl;  // business licence
    /**
     * The front and back pictures are separate strings, each stored as given.
     */
    private String idFront;
    private String idBack;
    private String status;  // "1" approved, "0" pending, "-1" rejected
    /**
     * A String like status; this class lists no values for it and does not tie it to status.
     */
    private String payStatus;
    /**
     * Free text with no length or format check here.
     */
    private String remark;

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

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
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

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIdFront() {
        return idFront;
    }

    public void setIdFront(String idFront) {
        this.idFront = idFront;
    }

    public String getIdBack() {
        return idBack;
    }

    public void setIdBack(String idBack) {
        this.idBack = idBack;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
