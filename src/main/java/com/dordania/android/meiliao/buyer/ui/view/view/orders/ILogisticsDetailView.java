package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverDataItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverInfoItem;

import java.util.List;

/**
 * 查看物流详情接口
 *
 */
public interface ILogisticsDetailView extends IBaseView {

    /**
     * 显示物流信息
     *
     * @param deliverDataItems
     */
    void LogisticsInfo(List<DeliverDataItem> deliverDataItems);

    /**
     * 设置物流基本信息
     *
     * @param deliverInfoItem
     */
    void setDeliverInfoItem(DeliverInfoItem deliverInfoItem);
}
