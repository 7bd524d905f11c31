/*
 * Contract for a dialog that takes product SKUs through handleProp and returns the selection in
 * two forms: a map from a String key to MySizeProp lists, and a flat MyNumNorm list. It also
 * exposes cart items, closing orders and quote prices as lists.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyNumNorm;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MySizeProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情，选择颜色，尺码(即多属性 ) 切换的dialog
 */
public interface  IColorSizeDialog {


    void handleProp(List<PropductSku> mPropSkuArray);

    //获取展示在dialog里的商品的颜色、尺码属性
    HashMap<String, List<MySizeProp>> getSelectSku();

    /**
     * Second form of the selection, as a flat list rather than the keyed map above.
     */
    List<MyNumNorm> getSelectSku2();

    List<ShopCart> getShopCartItems();

    List<ShopCart> getShopCartItems2();

    List<UserOrder> getClosingOrderList();

    /**
     * This interface extends nothing, so any message the caller wants shown must go through this
     * method.
     */
    void showMessage(String message);

    List<ProductPrice> getQuoteStalls();
}
