/*
 * Describes one product line of an order detail: product, picture, quantity, price, refund state
 * and chosen properties. Every accessor only reads or assigns its own field.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.util.List;

/**
 * A product line of an order detail (userOrder/getDetail userOrderDetailItem).
 */
public class UserOrderDetailItem {
    private int detailId;
    private Integer productId;
    private String productName;
    /**
     * The picture field is named productImg here rather than productPic as in ShopCart, so JSON
     * for this type uses that key.
     */
    private String productImg;
    /**
     * productNum and productPrice are primitives, so unlike the wrapper fields in ShopCart they
     * are never null and read as 0 and 0.0 when unset.
     */
    private int productNum;
    private double productPrice;
    private int refundStatus;
    /**
     * This holds the list reference as set, and it may be null when no properties were given.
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

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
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
