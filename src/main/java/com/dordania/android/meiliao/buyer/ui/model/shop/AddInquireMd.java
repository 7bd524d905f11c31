package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;

/**
 * An inquiry (booking) on a product, posted to userOrder/addInquire: the same shop, user, remark
 * and cart lines as a cart order.
 */
public class AddInquireMd extends CartAddOrder {
}
