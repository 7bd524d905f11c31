package com.dordania.android.meiliao.buyer.ui.view.view.orders;

/**
 * 取样管理界面
 */
public interface ISendSampleManageView {
    /**
     * 处理顶部粘性list
     */
    void handleStickyListListener();
    /**
     * 初始化弹出框
     */
    void initPop();

    /**
     * 友窗体广播
     * @param isAll
     */
    void getAllSelectState(boolean isAll);
}
