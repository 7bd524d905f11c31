/*
 * Declares the order operations: buyer and seller order lists and details, state changes such as
 * checking, cancelling, paying and delaying an order, delivery companies and tracking, refunds and
 * refund reasons, payment, adding to the shopping cart and registering an express company. Every
 * method returns void and reports its outcome only through an HLRsp callback, typed Boolean for
 * plain state changes and a value object or list for queries. Several methods also take an Android
 * Context, which implementations receive alongside the request data. Buyer-side and shop-side
 * variants exist for refund detail and delivery tracking.
 */
package com.dordania.android.meiliao.buyer.domain.service.orders;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverInfoItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;

import java.util.List;

public interface IOrderService {

    /**
     * Paged filters for the buyer order list travel in the GetUserOrderEntity rather than as
     * separate arguments.
     */
    void userOrderGetList(Context context, GetUserOrderEntity order, HLRsp<List<UserOrderInfo>> rsp);

    public void userOrderCheck(Integer orderId, Integer userId, HLRsp<Boolean> rsp);

    /**
     * Seller-side counterpart of userOrderGetList, taking the same filter object and returning the
     * same element type.
     */
    public void salerOrderGetList(Context context, GetUserOrderEntity order, HLRsp<List<UserOrderInfo>> rsp);

    public void getDeliverCompamy(HLRsp<List<DeliverCompany>> rsp);

    public void addDeliver(String companyId, String deliverNo, Integer orderId, Integer salerId, HLRsp<Boolean> rsp);

    public void getRefundDetail(Context context, RefundDetailBean item, HLRsp<RefundItem> rsp);

    public void getUserOrderDetail(Integer orderId, Integer userId, HLRsp<UserOrderDetail> rsp);

    /**
     * Unlike getUserOrderDetail, this also takes the seller's id.
     */
    public void getSalerOrderDetail(Integer salerId, Integer orderId, Integer userId, HLRsp<UserOrderDetail> rsp);

    public void payUserOrder(Context context, OrderResultBean item, HLRsp<PayBean> rsp);

    void getDeliverInfo(Context context, String companyId, String deliverNo, HLRsp<DeliverInfoItem> rsp); //单订单物流查询

    void UserOrderCancel(Integer orderId, Integer userId, HLRsp<Boolean> rsp);

    void Refund(UserRefundInfo userRefundInfo, HLRsp<Boolean> rsp);

    void getRefundReason(HLRsp<List<RefundReason>> rsp);
    
    /**
     * Shop-side counterpart of getRefundDetail with identical arguments and result type.
     */
    void getRefundDetailByShop(Context context, RefundDetailBean item, HLRsp<RefundItem> rsp);

    /**
     * Shop-side tracking query; compared with getDeliverInfo it also passes the order code.
     */
    void getDeliverInfoByShop(Context context, String companyId, String deliverNo, String orderCode, HLRsp<DeliverInfoItem> rsp);
    
    void userOrderPay(Integer orderId, Integer userId, HLRsp<Boolean> rsp);
    
    void userOrderDelayTime(Integer orderId, Integer userId, HLRsp<Boolean> rsp);
    
    /**
     * Adds a whole list of cart entries in one call, together with the user id and a visType
     * value.
     */
    void addToShopingCart(List<ShopCart> shopCarts, Integer userId,Integer visType, HLRsp<Boolean> rsp);
    
    void addExpressCompany(String availableTime, Integer companyId, HLRsp<Boolean> rsp);

}
