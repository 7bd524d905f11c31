/*
 * Declares a pageable list view of StockOrderAll entries that is notified after a delete or a
 * set-to-top succeeds.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IStockMineOrderView extends IXListView<StockOrderAll> {
    public void onDeleteSuccess();
    public void onSetTopSuccess();
}
