/*
 * Holds one tier as three boxed values with direct accessors; nothing checks that tiers are
 * ordered or that prices fall as quantity rises.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A wholesale tier of a product being published: from productNum pieces, this price.
 */
public class Wholesale {
    private Integer productId;
    private Integer productNum;
    /**
     * Boxed Double, so null until set; a floating-point price may not hold decimal amounts
     * exactly.
     */
    private Double wholesalePrice;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public Double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(Double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }
}
