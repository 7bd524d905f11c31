/*
 * Carries the short form of a seller's own shop as a mutable bean: identity, picture,
 * certification state, map position and category data, each behind a plain getter and setter.
 * Nothing is computed or checked, so any value the caller or the JSON mapper sets is returned as
 * is.
 */
package com.dordania.android.meiliao.buyer.domain.vo.discovery;

import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

/**
 * Short form of a seller's shop (shopBase of shop/getShopBase), kept on the logged-in Saler.
 */
public class SalerSimpleShop {
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String isCert;  // "1" approved, "0" pending, "-1" rejected
    /**
     * These are primitive doubles that start at 0.0, so a shop with no position set reads as
     * latitude 0.0 and longitude 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String categoryName;
    /**
     * This holds whatever list reference is set, which may be null; categoryName is a separate
     * single string kept alongside it.
     */
    private List<CategoryItem> categoryItems;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    public void setCategoryItems(List<CategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
    }
}
