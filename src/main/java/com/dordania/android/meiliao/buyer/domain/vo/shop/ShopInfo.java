/*
 * Carries one shop's data as a mutable bean with a getter and setter per field: ids of the shop
 * and its owner, display text and images, a region split into province, city and county plus a
 * street address and coordinates, category data, certification and collection state, and a list of
 * pictures in the nested ShopPic type. No method derives or checks anything; each accessor reads
 * or writes its own field. Lists are stored and returned by reference, so a caller that edits a
 * returned list edits the shop's list.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

/**
 * A shop as its page shows it (shop/getShopBase shopBase), also the form of a shop being registered or edited.
 */
public class ShopInfo {
    /**
     * Boxed, so null until set; compare ids with equals rather than ==, since Integer values
     * outside the small cached range are distinct objects even when equal.
     */
    private Integer shopId;
    private Integer userId;
    private String shopTitle;
    private String shopPic;
    private String banner;
    private String shopTel;
    private String shopDesc;
    private String shopEntity;
    /**
     * Region parts and shopAddress are separate fields; nothing here joins them into one line,
     * unlike UserAddressInfo.toString.
     */
    private String province;
    private String city;
    private String county;
    private String shopAddress;
    /**
     * Primitive doubles default to 0.0, so a shop whose coordinates were never set reads as 0.0,
     * 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * categoryName and categoryItems are set independently; nothing keeps the text in step with
     * the list.
     */
    private String categoryName;
    private List<CategoryItem> categoryItems;
    /**
     * Held as text, so tests must compare strings, e.g. "1".equals(isCert); a null here matches
     * none of the three states.
     */
    private String isCert;  // "1" approved, "0" pending, "-1" rejected
    /**
     * Primitive int, so 0 when never set.
     */
    private int isCollect;  // 1 when the user collected the shop
    private int collects;
    private String picUrl;  // business licence
    /**
     * May be null as well as empty, since nothing initialises it.
     */
    private List<ShopPic> shopPics;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopEntity() {
        return shopEntity;
    }

    public void setShopEntity(String shopEntity) {
        this.shopEntity = shopEntity;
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

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<ShopPic> getShopPics() {
        return shopPics;
    }

    public void setShopPics(List<ShopPic> shopPics) {
        this.shopPics = shopPics;
    }

    /**
     * A picture of the shop.
     */
    public static class ShopPic {
        /**
         * picId is boxed and null until set.
         */
        private Integer picId;
        private String shopPicUrl;

        public Integer getPicId() {
            return picId;
        }

        public void setPicId(Integer picId) {
            this.picId = picId;
        }

        public String getShopPicUrl() {
            return shopPicUrl;
        }

        public void setShopPicUrl(String shopPicUrl) {
            this.shopPicUrl = shopPicUrl;
        }
    }
}
