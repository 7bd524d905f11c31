/*
 * Stores one colour and size combination as key id and name pairs, together with the price and
 * stock entered for that combination, as plain mutable properties.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A colour and size pair of a product being published, with its price and stock.
 */
public class MyValues {
    /**
     * Each dimension is kept as both a key id and a display name. The two are set separately, and
     * nothing here keeps them matching.
     */
    private Integer colorKeyId;
    private String colorName;
    private Integer sizeKeyId;
    private String sizeName;
    /**
     * Price and stock are boxed with no defaults, so they stay null until set and unboxing them
     * early throws.
     */
    private Double productPrice;
    private Integer productStock;

    public Integer getColorKeyId() {
        return colorKeyId;
    }

    public void setColorKeyId(Integer colorKeyId) {
        this.colorKeyId = colorKeyId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public Integer getSizeKeyId() {
        return sizeKeyId;
    }

    public void setSizeKeyId(Integer sizeKeyId) {
        this.sizeKeyId = sizeKeyId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getProductStock() {
        return productStock;
    }

    public void setProductStock(Integer productStock) {
        this.productStock = productStock;
    }
}
