/*
 * Models one shop entry of a shop list with a handful of its product pictures, as a plain bean
 * read and filled through getters and setters. Only the shop id accessors differ from the field
 * names, and Jackson annotations tie them back to the JSON key.
 */
package com.dordania.android.meiliao.buyer.domain.vo.discovery;

import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPic;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/**
 * A shop of the shop list (shop/getList) with a few of its products.
 */
public class SimpleShop {
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String shopCategory;
    private String isCert;
    private List<ProductPic> products;

    /**
     * The accessor name getShopID would give Jackson the key shopID. The annotation on both the
     * getter and the setter keeps the key as shopId, so both directions match.
     */
    @JsonProperty("shopId")
    public Integer getShopID() {
        return shopId;
    }

    @JsonProperty("shopId")
    public void setShopID(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public List<ProductPic> getProducts() {
        return products;
    }

    public void setProducts(List<ProductPic> products) {
        this.products = products;
    }
}
