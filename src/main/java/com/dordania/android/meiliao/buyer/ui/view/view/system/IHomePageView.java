package com.dordania.android.meiliao.buyer.ui.view.view.system;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;

import java.util.List;

/**
 * 首页：轮播广告、热销、导航、淘鞋与商品列表
 */
public interface IHomePageView extends IBaseView {

    /** 轮播广告 */
    void setAds(List<Ad> ads);

    /** 淘鞋 */
    void setAmoyShose(List<Ad> ads);

    /** 热销 */
    void setActs(List<Ad> ads);

    /** 导航菜单 */
    void setMenu(List<Ad> ads);

    /** 首页商品 */
    void setList(List<Goods> items);

    /** 待读消息提示 */
    void setMessageUnreadCount();

    /** 有网络时加载数据 */
    void CheckNetWork(Context context, boolean isConnent);

    /** 头条 */
    void addHeadLinesFragment();

    /** 网络变化广播 */
    BroadcastReceiver NetReceiver();
}
