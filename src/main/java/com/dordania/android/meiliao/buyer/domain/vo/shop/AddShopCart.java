/*
 * Request body for putting a product into the cart: the discounted unit price, the product id, the
 * quantity, a remark and the chosen properties as one string. It is built through the
 * five-argument constructor and ignores unknown JSON fields.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddShopCart implements Serializable {
    private double discountPrice;
    private Integer productId;
    private Integer productNum;
    private String remark;

    /**
     * The properties are one string, not a list, so any structure in them is built by the caller.
     */
    private String productProps;

    /**
     * Stores the arguments in order without checks; the last one, props, fills productProps.
     */
    public AddShopCart(double discountPrice,Integer productId, Integer productNum,String remark,String props) {
        this.discountPrice = discountPrice;
        this.productId = productId;
        this.productNum = productNum;
        this.remark= remark;
        this.productProps= props;

    }

    public String getProductProps() {
        return productProps;
    }

    public void setProductProps(String productProps) {
        this.productProps = productProps;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Overload for an Integer price: intValue then widens to double, so 12 becomes 12.0, and a
     * null argument throws NullPointerException.
     */
    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice.intValue();
    }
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Prints all five fields, with the remark and the property string in quotes.
     */
    @Override
    public String toString() {
        return "AddShopCart{" +
                "discountPrice=" + discountPrice +
                ", productId=" + productId +
                ", productNum=" + productNum +
                ", remark='" + remark + '\'' +
                ", productProps='" + productProps + '\'' +
                '}';
    }
}
