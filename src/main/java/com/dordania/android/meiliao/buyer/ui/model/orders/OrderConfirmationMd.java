/*
 * Holds the cart items for the order confirmation step, with nothing beyond a getter and a setter.
 */
package com.dordania.android.meiliao.buyer.ui.model.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;

import java.util.List;

/**
 * 确认下单数据模型
 *
 */

public class OrderConfirmationMd {
    private List<CartAddOrder> cartAddOrderItems;

    public List<CartAddOrder> getCartAddOrderItems() {
        return cartAddOrderItems;
    }

    public void setCartAddOrderItems(List<CartAddOrder> cartAddOrderItems) {
        this.cartAddOrderItems = cartAddOrderItems;
    }
}
