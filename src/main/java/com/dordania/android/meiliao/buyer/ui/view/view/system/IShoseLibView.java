package com.dordania.android.meiliao.buyer.ui.view.view.system;

import android.graphics.drawable.Drawable;

import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsResultView;

/**
 * 鞋库（选库）：商品结果列表加排序按钮与筛选
 */
public interface IShoseLibView extends IGoodsResultView {

    /** 四个排序按钮的文字颜色 */
    void setBtnColor(int btn1Color, int btn2Color, int btn3Color, int btn4Color);

    /** 四个排序按钮的图标 */
    void setBtnDrawable(Drawable btn1Drawable, Drawable btn2Drawable, Drawable btn3Drawable, Drawable btn4Drawable);

    /** 价格区间与平台服务筛选 */
    void setCategoryParames(String priceUponRange, String priceUnderRange, String platService);

    /** 按地区筛选后刷新 */
    void addressFilterRefresh(String provice, String city);
}
