package com.dordania.android.meiliao.buyer.ui.view.view.base;

import com.dlit.tool.ui.base.view.IBaseView;

import java.util.List;

/**
 * 执行XListView操作表现层的基本方法
 *
 */
public interface IXListView<T> extends IBaseView {

    /**
     * 操作是否成功
     *
     * @param success
     */
    public void onPostEvent(boolean success);

    /**
     * 获取每页数据
     * @param t
     */
    public void onGetItems(List<T> t);
}
