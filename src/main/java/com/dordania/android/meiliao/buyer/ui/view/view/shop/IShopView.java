/*
 * Shop goods list through IXListView. It adds category and keyword labels, callbacks for load
 * failure and empty state, setters for shop info and collect status, and jumps to call, chat and
 * map.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IShopView extends IXListView<Goods> {

    void setCategoryName(String categoryName);

    void setKeyWord(String keyWord);

    void onLoadFailure();

    void showEmpty(boolean b);

    public void setShopInfo(ShopInfo shopInfo);

    public void setCollect(boolean collectStatus);

    public void jumpToCall(String phone);

    public void jumpToChat(String userId, String userName);

    /**
     * Coordinates arrive as primitive doubles, so a null position cannot be passed.
     */
    public void jumpToMap(double targetLatitude,double targetLongtitude);
}
