package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A product picture shown on a shop of the shop list.
 */
public class ProductPic {
    /**
     * productId is boxed and stays null until set.
     */
    private Integer productId;
    private String productPic;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }
}
