/*
 * Holds one advert as five values with direct accessors; nothing checks the type or resolves the
 * URL.
 */
package com.dordania.android.meiliao.buyer.domain.vo.system;

/**
 * An advert (ad/get adItems): picture, title, and what a tap opens (adType, adUrl).
 */
public class Ad {
    /**
     * Boxed, so null until set.
     */
    private Integer adId;
    private String adTitle;
    /**
     * adType and adUrl are free text and unchecked here; any type value or link is accepted.
     */
    private String adType;
    private String adUrl;
    /**
     * imgUrl is the picture shown, separate from adUrl.
     */
    private String imgUrl;

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
