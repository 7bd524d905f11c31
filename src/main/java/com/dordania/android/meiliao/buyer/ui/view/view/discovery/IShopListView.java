package com.dordania.android.meiliao.buyer.ui.view.view.discovery;

/**
 * 卖场列表表现
 */
public interface IShopListView {
    /**
     * 设置分类名称
     *
     * @param name
     */
    void setCategoryName(String name);

    /**
     * 设置关键字
     *
     * @param keyWord
     */
    void setKeyWord(String keyWord);
}
