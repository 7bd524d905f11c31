/*
 * Holds one product entry of a discovery list together with a nested Shop, as plain get/set bean
 * pairs that Jackson can fill from JSON and write back to it. No method does more than read or
 * assign its own field, so nothing depends on call order, and each instance is simply mutable
 * state shared with whoever holds it. The only naming tweak is on the collect flag, whose getter
 * is pinned to the JSON key isCollect.
 */
package com.dordania.android.meiliao.buyer.domain.vo.discovery;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A product of the discovery lists (product/Find), with its shop.
 */
public class Discovery {
    private Integer productId;
    private String productName;
    private String productPic;
    private String productPrice;
    private String priceUnit;
    /**
     * These counters are primitive, so when a JSON key is absent the value stays 0, and a missing
     * count looks the same as a real zero.
     */
    private int hits;
    private int collects;
    /**
     * This primitive flag is false until set; it is read through isCollect() and written through
     * setIsCollect().
     */
    private boolean isCollect;
    /**
     * This is null when the response carries no shop, so callers must check it before reading any
     * shop field.
     */
    private Shop shop;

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

    /**
     * From a getter named isCollect() Jackson would derive the key collect. The annotation keeps
     * the key as isCollect, the same key setIsCollect() maps to, so reading and writing use one
     * property.
     */
    @JsonProperty("isCollect")
    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    /**
     * The shop a discovered product belongs to.
     */
    public static class Shop {
        private Integer shopId;
        private String shopTitle;
        private String shopPic;
        private String isCert;  // "1" when the shop is certified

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

        public String getIsCert() {
            return isCert;
        }

        public void setIsCert(String isCert) {
            this.isCert = isCert;
        }
    }
}
