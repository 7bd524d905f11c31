package com.dordania.android.meiliao.buyer.ui.view.view.base;

import com.dlit.tool.ui.base.view.IBaseView;

import java.util.List;

/**
 * 执行列表操作视图的基本方法
 *
 */
public interface IListView<T> extends IBaseView {
    /**
     * 刷新
     *
     * @param result
     */
    public void onRefresh(List<T> result);

    /**
     * 加载更多
     *
     * @param result
     */
    public void onLoadMore(List<T> result);

    /**
     * 刷新完成
     */
    public void onRefreshFinish();
}
