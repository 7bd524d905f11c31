/*
 * Integer codes from 0 to 2 that tell a search where it was entered from.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

/**
 * 搜索入口类型
 */
public class SearchType {
    public static final int STOCK_ALL = 0;//需求全部
    public static final int STOCK_COLLECT = 1;//需求全部收藏列表
    public static final int SHOP_GOODS = 2;//店铺商品
}
