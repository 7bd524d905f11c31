/*
 * Holds one quantity line of the spec dialog as mutable state, with a getter and setter for each
 * field.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A quantity line of the spec dialog: price, minimum, stock and the amount the buyer wants.
 */
public class MyNumNorm {
    private String productName;
    /**
     * Has no default and stays null until set, so unboxing it on a fresh line throws a
     * NullPointerException.
     */
    private Double price;
    private String unit;
    /**
     * minNum, stocks and purchNum start at 0 rather than null, so a fresh line can be unboxed and
     * compared without null checks. A setter can still store null.
     */
    private Integer minNum = 0;
    private Integer stocks = 0;
    /**
     * No check keeps purchNum between minNum and stocks. For example, minNum 10, stocks 5 and
     * purchNum 20 are all accepted as they are.
     */
    private Integer purchNum = 0;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

    public Integer getStocks() {
        return stocks;
    }

    public void setStocks(Integer stocks) {
        this.stocks = stocks;
    }

    public Integer getPurchNum() {
        return purchNum;
    }

    public void setPurchNum(Integer purchNum) {
        this.purchNum = purchNum;
    }
}
