/*
 * Holds one listed quote as a mutable bean: ids of the quote, its user and shop, shop title,
 * picture and phone, certification, stock state, price with unit, sample flag, pictures and post
 * time. Accessors read and write fields directly, and a Jackson annotation names the certification
 * getter.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A seller's quote listed on a purchase requirement (requireBase requireOrders).
 */
public class RequireOrder {
    private Integer orderId;
    private Integer userId;
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String shopTel;
    private String isCert;  // "1" when the shop is certified
    private String storeStatus;
    private String price;
    private String priceUnit;
    /**
     * Primitive int, so 0 when unset; OrderDetail keeps the same flag boxed.
     */
    private int isSample;
    /**
     * | is alternation in a regular expression, so split the text with \\| rather than a bare |.
     */
    private String pics;  // pictures joined with "|"
    /**
     * Kept as the text it was set with; nothing parses it into a time.
     */
    private String postTime;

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

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    /**
     * Jackson only accepts an is prefix on boolean getters, so this String-returning isCert()
     * would not be a property at all; the annotation makes it the isCert key, matching setIsCert.
     */
    @JsonProperty("isCert")
    public String isCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public String getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getIsSample() {
        return isSample;
    }

    public void setIsSample(int isSample) {
        this.isSample = isSample;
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
}
