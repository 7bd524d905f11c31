/*
 * Represents one product line as it appears in a cart or an order, with its chosen properties,
 * quantity, prices, stock and refund state. It is a mutable bean with no logic, so totals, stock
 * limits and minimum quantities are not enforced here but carried for the code that reads them.
 * The mix of primitive and wrapper fields decides what an unset value looks like.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * A product line of a cart or an order: product, chosen properties, quantity and price.
 */
public class ShopCart {
    /**
     * detailId, minNum and refundStatus are primitives and read as 0 when unset, while the Integer
     * and Double fields below read as null.
     */
    private int detailId;
    private Integer productId;
    private String productName;
    private String productPic;
    private String productUnit;
    /**
     * The prices are Double and may be null. Unboxing one in arithmetic such as productPrice *
     * productNum throws NullPointerException when either the price or the quantity is null.
     */
    private Double productPrice;
    private Integer productNum;
    private Double discountPrice;
    private Integer stocks;
    private int minNum;
    private String remark;
    private int refundStatus;
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up here too.
     */
    private List<Prop> productProps;

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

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

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Integer getStocks() {
        return stocks;
    }

    public void setStocks(Integer stocks) {
        this.stocks = stocks;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public List<Prop> getProductProps() {
        return productProps;
    }

    public void setProductProps(List<Prop> productProps) {
        this.productProps = productProps;
    }
}
