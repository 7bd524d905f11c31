/*
 * Holds one collected shop's id, title, picture, category and certification flag as plain
 * properties.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A collected shop (collects of the favourite shops list).
 */
public class ShopCollect {
    /**
     * Boxed, so it stays null until set.
     */
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String shopCategory;
    /**
     * Text rather than a boolean, so callers compare strings; no values are defined here.
     */
    private String isCert;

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

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }
}
