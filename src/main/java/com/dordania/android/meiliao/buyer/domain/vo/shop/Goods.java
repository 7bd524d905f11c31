/*
 * Holds one product entry of a list, exposing each part through a getter and setter pair: id,
 * name, picture, price text and unit, view and collect counters, and the owning shop.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A product of the goods lists (product, product/getList, product/getIndex).
 */
public class Goods {
    private Integer productId;
    private String productName;
    private String productPic;
    /**
     * The price is kept as text, not a number. Callers that compute with it must parse it and
     * handle non-numeric values.
     */
    private String productPrice;
    private String priceUnit;
    private int hits;
    private int collects;
    /**
     * A nested shop object that stays null until set; callers reading from it must check for null.
     */
    private shop shop;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public shop getShop() {
        return shop;
    }

    public void setShop(shop shop) {
        this.shop = shop;
    }
}
