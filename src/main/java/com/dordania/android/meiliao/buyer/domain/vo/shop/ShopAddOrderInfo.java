package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * An order to add through IShopService.addUserOrder, which sends nothing; the order pages post
 * their orders to userOrder/add themselves.
 */
public class ShopAddOrderInfo {
}
