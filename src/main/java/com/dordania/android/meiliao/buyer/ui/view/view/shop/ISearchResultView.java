/*
 * Goods result list through IXListView, with category and keyword labels and an empty-state
 * toggle, the same three members that IGoodsResultView adds first.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface ISearchResultView extends IXListView<Goods> {
    void setCategoryName(String categoryName);

    void setKeyWord(String keyWord);

    void showEmpty(boolean isMasked);
}
