package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;

import java.util.List;

/**
 * 发送取样物流
 *
 */

public interface ISendSampleView extends IBaseView {
    /**
     * 回到取样界面
     */
    void addDeliverSuccess();

    /**
     * 获取快递公司列表
     * @param s
     */
    void getDeliverSuccess(List<DeliverCompany> s);

    /**
     * 获取快递公司
     * @return
     */
    String getExpressCompany();

    /**
     * 获取快递单号
     * @return
     */
    String getTrackNumber();
}
