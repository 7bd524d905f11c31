package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;

import java.util.List;

/**
 * 我的易布表现层操作接口
 *
 */
public interface IOrdersManageView extends IOrderBaseView {
    /**
     * 创建余布列表
     *
     * @param orders
     * @param haveDate
     */
    void creatAdapter(List<UserOrderInfo> orders, boolean haveDate);

    /**
     * 易布操作以后 更新列表信息
     *
     * @param orders
     */
    void update(List<UserOrderInfo> orders);

    /**
     * 加载更多判断
     *
     * @param haveDate
     */
    void LoadSuccess(boolean haveDate);

    /**
     * 查看物流信息
     *
     * @param itme
     */
    void viewLogistics(UserOrderInfo itme);

    /**
     * 提醒发货
     *
     * @param itme
     */
    void noticeSendOrder(UserOrderInfo itme);

    /**
     * 验货
     *
     * @param result
     * @param postion
     */
    void UserOrderCheck(Integer result, int postion);

    /**
     * 取消订单
     *
     * @param result
     * @param postion
     */
    void UserOrderCancel(Integer result, Integer postion);

    /**
     * 付款
     *
     * @param result
     */
    void UserOrderPay(Integer result);

    /**
     * 延迟付款
     *
     * @param result
     */
    void UserOrderDelayTime(Integer result);

    /**
     * 操作成功
     *
     * @param result 1:付款成功 2：延迟时间成功３：提醒未发货；４：提交订单成功５：取消订单成功
     */
    void BusinessSuccess(int result);

    /**
     * 查看订单详情
     *
     * @param order_id 订单号
     */
    void viewOrderDetail(int order_id);

    /**
     * 易付宝支付
     */
    void MoneyToGo();
    /**
     * 删除订单
     *
     * @param order_id 订单号
     */
    void delOrder(int order_id);
    /**
     * 跳转到退款界面
     *
     * @param refundInfo
     */
    void jumpRefundActivity(UserRefundInfo refundInfo);
    /**
     * 跳转到订单详情
     *
     * @param orderId
     */
    void jumpToOrderDetail(Integer orderId);

    /**
     * 跳转到退款详情界面
     *
     * @param detailBean
     */
    void jumpRefundDetailActivity(RefundDetailBean detailBean);
}
