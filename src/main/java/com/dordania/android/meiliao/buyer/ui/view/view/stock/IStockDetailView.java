/*
 * Declares the view contract for a stock detail screen. It fills in the goods content, collect
 * count, customer info and orders, then offers jumps to the shop, messaging, quote editing, stock
 * editing, image browsing and stock info. It also reports load failure, an empty state and audio
 * playback by path.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IStockDetailView extends IBaseView {

    /** 设置图文内容 */
    void setStockInfo(String shopName, int shopId, String stockName, String priceRange, List<GoodsPic> picUrls, List<Property> pros, String picUrls_detail, int type, String address, String shopUrl);

    /** 设置收藏总数 */
    void setCollects(int collects);

    /** 设置顾客信息 */
    void setCustomerInfo(String name, String headPic, String registerTime, boolean isVip);

    /** 设置顾客订单 */
    void setOrders(List<RequireOrder> orders, int type);

    /**跳转到某商家的信息首页*/
    void jumpToRegisterShop();

    /**是否有其他颜色*/
    void hasOrderColor(boolean hasColor);

    /**根据需求跳转到图片、语音、视频*/
    void jumpToOrder();

    /** 跳转到发送消息页 */
    void jumpToSendMessage(String shopName, String shopHeadPic, SimpleGoods simpleGoods);

    /** 跳转到该商品的报价页 */
    void jumpToEditOrder(int userId, int orderId);

    /**跳转到该商品的编辑页*/
    void jumpToEditStock(Integer stockId);

    /** 跳转到图片浏览页 */
    void jumpToImgBrowser(List<ImageMd> imgs, int currentItem);

    /** 跳转到商品信息 */
    void jumpToStockInfo(StockDetail item);

    /**加载失败调用*/
    void onLoadFailure();

    /**
     * Takes true when there is nothing to show.
     */
    void showEmpty(boolean isEmpty);

    /**
     * Receives a path to the audio to play.
     */
    void play(String path);


}
