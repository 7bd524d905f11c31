/*
 * Integer codes from 0 to 13 that name category contexts: requirement, goods and shop browsing,
 * first-level picks, the camera and add flows, recommendations, shop categories, shop goods, and
 * editing a requirement or a shop.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

public class CategoryType {
    public static final int STOCK = 0;
    public static final int GOODS = 1;
    public static final int SHOP = 2;
    public static final int STOCK_FIRST = 3;
    public static final int GOODS_FIRST = 4;
    public static final int GOODS_CAMERA = 5;
    public static final int GOODS_ADD = 6;
    public static final int STOCK_ADD = 7;
    public static final int SHOP_ADD = 8;
    public static final int RECOMMEND = 9;
    public static final int SHOP_CATE = 10;
    public static final int SHOP_GOODS = 11;
    public static final int EDIT_STOCK = 12;
    public static final int EDIT_SHOP = 13;

}
