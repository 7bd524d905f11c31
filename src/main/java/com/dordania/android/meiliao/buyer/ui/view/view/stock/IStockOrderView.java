/*
 * Declares a pageable list view of StockOrderAll entries that shows the category name and keyword
 * and toggles an empty state.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IStockOrderView extends IXListView<StockOrderAll> {
    void setCategoryName(String categoryName);

    void setKeyWord(String keyWord);

    void showEmpty(boolean isEmpty);
}
