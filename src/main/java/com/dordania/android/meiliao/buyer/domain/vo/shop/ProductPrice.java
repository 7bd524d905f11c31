/*
 * Describes one price tier by its lower and upper piece counts and the price that applies within
 * them.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A wholesale price tier: the price from minNum up to maxNum pieces.
 */
public class ProductPrice {
    /**
     * Boxed bounds may be null. This class does not define whether maxNum is inclusive or may be
     * open, and it does not check that minNum is below maxNum.
     */
    private Integer minNum;
    private Integer maxNum;
    private Double price;

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
