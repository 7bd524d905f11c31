package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;

import java.util.List;

/**
 * 我的入账 表现层操作接口
 */
public interface ISalerSampleView extends IOrderBaseView {

    /**
     * 加载更多信息
     *
     * @param haveData
     */
    void loadFinish(boolean haveData);

    /**
     * 获取入账订单列表
     *
     * @param result
     * @param loadMore
     */
    void OrderGetListResult(List<UserOrderInfo> result, boolean loadMore);

    /**
     * 跳转到订单详情
     *
     * @param orderId
     * @param hasPhoto
     * @param state
     */
    void jumpToOrderDetail(int orderId, int hasPhoto, int state);

    /**
     * 已验货->删除订单
     *
     * @param orderId
     */
    void delOrder_YB(int orderId);
    /**
     * 全选或取消
     *
     * @param isAll
     */
    void getAllSelectState(boolean isAll);
}
