package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;

/**
 * A sample order, posted to userOrder/add: a cart order with its order type (1 for a sample).
 */
public class TakeSampleMd extends CartAddOrder {

    /**
     * Primitive, so 0 unless set; set it to 1 for a sample before posting.
     */
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
