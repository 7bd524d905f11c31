/*
 * Public shop page contract extending IBaseView. setShopInfo fills the page, and the collect state
 * is either set directly or reported through onCollectSuccess with the shop id. Jump methods start
 * a call, a chat, a map at given coordinates, the image browser or the certification page.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IShopInfoView extends IBaseView {

    public void showEmpty(boolean b);

    public void onLoadFailure();

    public void setShopInfo(ShopInfo vo);

    public void onCollectSuccess(Integer shopId,boolean isCollect);

    public void jumpToCall(String phone);

    public void setCollect(boolean isCollect);

    public void jumpToCertBody();

    public void jumpToImgBrowser(List<ImageMd> images, int index);

    public void jumpToMap(double latitude, double longitude);


    public void jumpToChat(String tag, String name);
}
