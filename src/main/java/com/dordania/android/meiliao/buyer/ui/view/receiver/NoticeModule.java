package com.dordania.android.meiliao.buyer.ui.view.receiver;

/**
 * 消息通知模块定义
 */
public class NoticeModule {
    /** 原生地址
     * webUrl
     * */
    public static final String WEB_URL = "webUrl";
    /**
     * 卖场
     */
    public static final String SHOP = "shopView";
    /**
     * 商品
     */
    public static final String GOODS = "productView";
    /**
     * 求购
     */
    public static final String STOCK = "requireView";
    /**
     * 商品列表
     */
    public static final String GOODS_LIST = "productList";
    /**
     * 求购列表
     */
    public static final String STOCK_LIST = "requireList";
    /**
     * 卖场列表
     */
    public static final String SHOP_LIST = "shopList";
    /**
     * 市场活动
     */
    public static final String EVENT = "eventView";
}
