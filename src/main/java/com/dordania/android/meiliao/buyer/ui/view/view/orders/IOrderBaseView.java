package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 订单管理基类接口
 *
 */
public interface IOrderBaseView extends IBaseView {

    /**
     * 显示提示框
     */
    void showDialog();

    /**
     * 选择取样的相关条件
     * @param start
     * @param end
     */
    void getDate(String start, String end);

    /**
     * 提示框关闭
     */
    void dialogonDismiss();
}
