/*
 * Presenter for the user's own stock list. It pages results from IStockService.findStockMine into
 * a StockMineMd and reports them to an IStockListMineView, and it sends per-item actions: pin to
 * top, mark as found, and delete. refresh resets paging with setFirst and hands the whole list to
 * the view, while loadMore advances the page and only tells the view whether more remain. Filters
 * such as the state live in the model, so a filter change takes effect only on the next fetch.
 * Each action result, success or failure, is reported through view.showMessage.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.ui.constant.StockState;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockMineMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockListMineView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * Description: 我的货源 主页 P层
 */
public class StockMinePresenter {

    /**
     * Holds the query filters, the current page and the accumulated items that every fetch reads
     * and appends to.
     */
    private StockMineMd md;

    private IStockListMineView view;

    private IStockService stockService;

    private Context context;

    /**
     * The context is kept for the service calls and for resolving message strings inside the
     * callbacks.
     */
    public StockMinePresenter(Context context, IStockListMineView view) {
        this.view = view;
        this.stockService = new StockService();
        this.context = context;
        md = new StockMineMd();
        // The model starts at the first page, so a loadMore call made before any refresh still
        // builds on a reset state.
        md.setFirst();
    }

    /**
     * 下拉刷新自动加载
     */
    public void refresh() {
        // Paging goes back to the first page before fetching, so the results of this call replace
        // the earlier pages.
        md.setFirst();
        findStockMine(true);
    }

    /**
     * 上拉加载更多自动加载
     */
    public void loadMore() {
        // The page is advanced before the request, so the fetch asks for the next page and appends
        // to the items already loaded.
        md.incrPage();
        findStockMine(false);
    }

    /**
     * 切换不同状态，代表销售货源。寻货货源，已成交货源
     *
     * @param state
     */
    public void changeState(int state) {
        // Only the model changes here and nothing is fetched; the caller has to call refresh so
        // that the list reflects the new state.
        md.setState(state);
    }

    /**
     * 置顶
     *
     * @param stockId
     */
    public void setTop(final Integer stockId) {
        // The local list is not touched on success; the view is only told through onTopSuccess, so
        // it decides whether to reload.
        stockService.setStockTop(context, HLApplication.getInstance().userId(), stockId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (success) {
                    view.showMessage(context.getString(R.string.qz_set_top));
                    view.onTopSuccess();
                } else {
                    view.showMessage(context.getString(R.string.qz_set_top_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }

        });
    }

    /**
     * 标记成交
     *
     * @param stockId
     */
    public void setFound(final Integer stockId) {
        stockService.setStockFound(context, HLApplication.getInstance().userId(), stockId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (success) {
                    // The cached item is switched to FOUND before onFoundSuccess, so the view
                    // already sees the updated item when it redraws.
                    md.changeState(stockId, StockState.FOUND);
                    view.onFoundSuccess();
                    view.showMessage(context.getString(R.string.qz_action_success));
                } else {
                    view.showMessage(context.getString(R.string.qz_action_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }

        });
    }

    /**
     * 删除 货源
     *
     * @param stockId
     */
    public void deleteStock(final Integer stockId) {
        stockService.deleteStock(context, HLApplication.getInstance().userId(), stockId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (success) {
                    // The item is dropped from the model before onDeleteSuccess, so a redraw in
                    // that callback no longer shows it.
                    remove(stockId);
                    view.showMessage(ResUtile.X2RString(R.string.delete_success));
                    view.onDeleteSuccess();
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.delete_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }

        });
    }

    /**
     * 加载我的货源
     */
    private void findStockMine(final boolean refresh) {
        // The user id, filters and page all come from shared state, so the request reflects
        // whatever setFirst, incrPage and changeState left in the model.
        stockService.findStockMine(HLApplication.getInstance().userId(), md.getKeyWork(), md.getState(), md.getPage(), md.getCategoryId(), md.getProperty(), new HLRsp<List<StockMine>>() {
            @Override
            public void onSuccess(JsonData data, List<StockMine> stocks) {
                // New results are appended, so after a load-more the model's list holds every page
                // fetched since the last refresh.
                md.addLast(stocks);
                if (refresh) {
                    view.onGetItems(md.getItems());
                }
                // HasMore.hasMore judges from this page's results alone whether another loadMore
                // is worthwhile.
                view.onPostEvent(HasMore.hasMore(stocks));
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure the view still receives the current list and is told that there is
                // nothing more to load, which ends the refresh or load-more indicator without new
                // data.
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }

        });
    }

    /**
     * Edits only the local model and sends no request to the server.
     */
    public void remove(Integer stockId) {
        md.remove(stockId);
    }
}
