/*
 * Declares a pageable list view of StockAll search results. It shows the category name and
 * keyword, toggles an empty state and can jump to a category for a given CategoryItem.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IStockResultView extends IXListView<StockAll> {
    void setCategoryName(String name);

    void setKeyWord(String keyWord);

    void showEmpty(boolean isEmpty);

    /**
     * Takes the CategoryItem that the category screen should open with.
     */
    void jumpToCategory(CategoryItem categoryItem);
}
