/*
 * String codes for kinds of ad: a single product, shop, web page, event or requirement view, or a
 * list of products, shops or requirements.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

public class AdType {
    public static final String GOODS = "productView";
    public static final String SHOP = "shopView";
    public static final String WEB = "webUrl";

    public static final String ACTIVITY = "eventView";
    public static final String STOCK = "requireView";

    public static final String GOODS_LIST = "productList";
    public static final String SHOP_LIST = "shopList";
    public static final String STOCK_LIST = "requireList";

}
