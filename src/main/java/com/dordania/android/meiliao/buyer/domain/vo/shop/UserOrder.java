/*
 * Groups one shop's cart lines with the shop's title, picture and two amounts in a mutable bean;
 * the list of ShopCart lines is stored and returned by reference, and nothing here totals the
 * lines or applies the amounts.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;

import java.util.List;

/**
 * The cart lines of one shop (userCart/get userOrderItems).
 */
public class UserOrder {
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    /**
     * Both amounts are boxed and null until set; unboxing a null one in arithmetic throws
     * NullPointerException, so callers must check first.
     */
    private Integer discountAmount;
    private Integer expressAmount;
    /**
     * May be null or empty.
     */
    private List<ShopCart> shopCartItems;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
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

    public Integer getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(Integer expressAmount) {
        this.expressAmount = expressAmount;
    }

    public List<ShopCart> getShopCartItems() {
        return shopCartItems;
    }

    public void setShopCartItems(List<ShopCart> shopCartItems) {
        this.shopCartItems = shopCartItems;
    }
}
