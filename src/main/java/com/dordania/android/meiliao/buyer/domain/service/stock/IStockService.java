/*
 * Declares the stock listing, search, publishing, order and report calls; every method is void and
 * reports through an HLRsp callback, some delivering lists and some a Boolean outcome.
 */
package com.dordania.android.meiliao.buyer.domain.service.stock;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.OrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;
import com.dordania.android.meiliao.buyer.ui.model.shop.PublishMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.RequestOrderMd;

import java.util.List;

public interface IStockService {

    void findStockMine(Integer stockId, String term, int page, int type, Integer cateId, String dis,
                       HLRsp<List<StockMine>> rsp);

    /**
     * Overloaded with the next declaration. This one starts with a String term and an int page and
     * yields StockAll items, while the other starts with an Integer page and yields StockOrderAll
     * items, so the first argument's type picks the overload.
     */
    void findStockAll(String term, int page, Integer cateId, String dis, HLRsp<List<StockAll>> rsp);

    void findStockAll(Integer page, String term, String type, int UserId, Integer cateId,
                      String dis, HLRsp<List<StockOrderAll>> orderRsp);

    void getStockDetail(Context context, Integer userId, Integer id, HLRsp<StockDetail> rsp);

    /**
     * Both ids are primitive int, so neither can be null here, unlike the Integer ids elsewhere in
     * this interface.
     */
    void getBuyerDetail(int userinfo, int buyerId, HLRsp<UserBase> baseHLRsp);

    /**
     * This and searchByPicInOrder take the same arguments and differ only in the element type of
     * their results, StockAll versus StockOrderAll.
     */
    void searchByPic(String path, int page, HLRsp<List<StockAll>> rsp);

    void searchByPicInOrder(String path, int page, HLRsp<List<StockOrderAll>> orderRsp);

    void requestOrder(RequestOrderMd reqOrderMd, HLRsp<Boolean> rsp);

    void publishStock(PublishMd mdPublish, HLRsp<Boolean> rsp);

    void collectStock(Context context, Integer userId, Integer id, HLRsp<Boolean> rsp);

    void deleteStock(Context context, Integer userId, Integer id, HLRsp<Boolean> rsp);

    void setStockTop(Context context, Integer userId, Integer id, HLRsp<Boolean> rsp);

    void setStockFound(Context context, Integer userId, Integer id, HLRsp<Boolean> rsp);

    void likeStockGoods(Integer stockId, Integer userId, Integer id, HLRsp<List<Goods>> rsp);

    void findRequireOrders(Integer userId, Integer page, int type, HLRsp<List<RequireOrder>> rsp);

    void findOrderDetail(Context context, Integer userId, Integer shopId, Integer id, HLRsp<OrderDetail> rsp);

    void setOrderTop(Context context, Integer userId, Integer shopId, Integer id, HLRsp<Boolean> rsp);

    void updateOrder(OrderDetail orderDetail, HLRsp<Boolean> rsp);

    void updateStock(PublishMd publishMd, HLRsp<Boolean> rsp);

    void cancelOrder(Context context,Integer userId,Integer shopId,Integer id,HLRsp<Boolean> rsp);

    /**
     * Context comes after the two int ids here, whereas the other Context-taking methods put it
     * first.
     */
    void reportStock(int userId, int stockId, Context context, HLRsp<Boolean> rsp);
}
