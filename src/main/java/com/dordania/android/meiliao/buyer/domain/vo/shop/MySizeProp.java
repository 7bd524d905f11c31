/*
 * One matching size or colour variant: its SKU id, price, stock, alias, a Prop object, the minimum
 * order and the quantity this buyer plans to take. Unknown JSON fields are skipped.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 匹配商品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySizeProp
{

    /**
     * minNum and purchNum start at 0 instead of null, so reading them before any set gives zero,
     * and unboxing them does not throw unless null is set explicitly.
     */
    private Integer minNum=0;   //最小起订量

    private Integer purchNum=0;  //我的预购量
    private String colorName; //颜色
    private String productUnit; //尺码
    private Prop prop;      //属性JSON
    /**
     * productStock and productPrice are boxed and have no default, so both stay null until set,
     * and unboxing them before then throws NullPointerException.
     */
    private Integer productStock;//库存
    /**
     * The SKU id is held as a string, not a number.
     */
    private String productSku;  //skuid
    private Double productPrice;//价格
    private String alias;  //别名

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

    public Integer getPurchNum() {
        return purchNum;
    }

    public void setPurchNum(Integer purchNum) {
        this.purchNum = purchNum;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public Prop getProp() {
        return prop;
    }

    public void setProp(Prop prop) {
        this.prop = prop;
    }

    public Integer getProductStock() {
        return productStock;
    }

    public void setProductStock(Integer productStock) {
        this.productStock = productStock;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
