/*
 * Declares a pageable list view of the user's own StockMine entries. It is notified after a
 * delete, a pin to top or an on/off-shelf change succeeds.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IStockListMineView extends IXListView<StockMine> {

    // 成功删除
    void onDeleteSuccess();

    // 成功置顶
    void onTopSuccess();

    // 成功上下架
    void onFoundSuccess();



}
