package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;

import java.util.List;

/**
 * 表现层操作接口
 *
 */
public interface IUserSampleView extends IOrderBaseView {
    /**
     * 加载更多
     *
     * @param result
     */
    void LoadFinish(boolean result);

    /**
     * 获取入账和包邮列表
     *
     * @param result
     * @param bool
     */
    void OrderGetListResult(List<UserOrderInfo> result, boolean bool);

    /**
     * 操作成功
     *
     * @param result 1:付款成功 2：延迟时间成功３：提醒未发货；４：提交订单成功５：取消订单成功
     */
    void BusinessSuccess(int result);

    /**
     * 查看详情
     *
     * @param order_id 订单号
     */
    void viewOrderDetail(int order_id);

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
     * 取消订单
     *
     * @param result
     * @param pos
     */
    void UserOrderCancel(Integer result, Integer pos);

    /**
     * 确认验货
     *
     * @param result
     * @param postion
     */
    void UserOrderCheck(Integer result, int postion);

    /**
     * 提醒发货
     *
     * @param result
     */
    void noticeSendOrder(UserOrderInfo result);

    /**
     * 易付宝支付
     */
    void MoneyToGo();

    /**
     * 跳转到订单详情界面
     *
     * @param order_id
     */
    void jumpToOrderDetail(int order_id);

    /**
     * 全选或取消
     *
     * @param isAll
     */
    void getAllSelectState(boolean isAll);

    /**
     * 处理listview滑动 ，处理顶部粘性list
     */
    void handleStickyListListener();
}
