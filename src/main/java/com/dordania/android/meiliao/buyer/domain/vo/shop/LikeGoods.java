/*
 * Holds only a suggested product's id, name and 60x60 picture address; it carries no price and no
 * shop.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A product shown under "you may like" on a product detail.
 */
public class LikeGoods {
    /**
     * Boxed, so null when unset; callers that open the product by this id need to check it.
     */
    private Integer productId;
    private String productName;
    private String productPic60x60;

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

    public String getProductPic60x60() {
        return productPic60x60;
    }

    public void setProductPic60x60(String productPic60x60) {
        this.productPic60x60 = productPic60x60;
    }
}
