package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderAddressItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;

/**
 * 订单详情信息表现层方法
 *
 */
public interface IOrdersDetailView extends IBaseView {
    /**
     * 设置订单详情信息
     *
     * @param result
     */
    void setOrderDetailInfo(UserOrderDetail result);

    /**
     * 获取物流信息
     *
     * @param result
     */
    void OrderAddress(UserOrderAddressItem result);

    /**
     * 操作成功
     *
     * @param result 1:付款成功 2：延迟时间成功３：提醒未发货；４：提交订单成功５：取消订单成功
     */
    void BusinessSuccess(int result);

    /**
     * 删除成功
     */
    void Finish();

    /**
     * 是否允许退款
     * @return
     */
    boolean isAbleToRefund(int receiptState, int orderState);

    /**
     * 发送消息给卖家
     * @param orderDetail
     * @param goods
     */
    void jumpToSendMessage(UserOrderDetail orderDetail, SimpleGoods goods);

    /**
     * 付款方法
     * @param orderDetail
     */
    void jumpToOrderPay(UserOrderDetail orderDetail);

    /**
     * 呼叫操作
     * @param phone
     */
    void jumpToCall(String phone);
}
