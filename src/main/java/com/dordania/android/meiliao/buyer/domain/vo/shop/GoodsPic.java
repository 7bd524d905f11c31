/*
 * Bundles one product picture id with two address strings, the full picture and its 40x40 version.
 * Neither address is derived from the other here.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A picture of a product, in full size and as a 40x40 thumbnail.
 */
public class GoodsPic {
    /**
     * Boxed, so it stays null until set.
     */
    private Integer picId;
    private String productPicUrl;
    private String productPic40x40;

    public Integer getPicId() {
        return picId;
    }

    public void setPicId(Integer picId) {
        this.picId = picId;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    public String getProductPic40x40() {
        return productPic40x40;
    }

    public void setProductPic40x40(String productPic40x40) {
        this.productPic40x40 = productPic40x40;
    }
}
