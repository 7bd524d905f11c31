/*
 * Drives a paged, filterable list of purchase requirements for a list view. Filters come from two
 * models: keyword and page from StockAllMd, category and properties from StockResultMd, which
 * setCategoryItem fills from JSON. Building the presenter fetches nothing, so the view must call
 * refresh for the first page, and loadMore advances the page before the shared fetch runs.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockAllMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class StockAllPresenter {

    private IXListView<StockAll> view;
    private StockAllMd md;
    private StockResultMd stocktMd;
    private IStockService stockService;

    public StockAllPresenter(IXListView view){
        this.view=view;
        this.md=new StockAllMd();
        this.stocktMd=new StockResultMd();
        stockService=new StockService();
        md.setFirst();
    }

    public void refresh(){
        md.setFirst();
        findStockAll(true);
    }

    public void loadMore(){
        md.incrPage();
        findStockAll(false);
    }

    /**
     * Only drops the entry from the model; the view is not told here, so the caller updates the
     * display itself.
     */
    public void remove(Integer id){
        md.remove(id);
    }

    /**
     * On success the page is appended to md; the full list reaches the view only on refresh, while
     * every outcome posts a has-more flag, forced to false on failure.
     */
    private void findStockAll(final boolean refresh){
       stockService.findStockAll(md.getKeyWork(),md.getPage(), stocktMd.getCategoryId(), stocktMd.getProps(),
               new HLRsp<List<StockAll>>() {
           @Override
           public void onSuccess(JsonData data, List<StockAll> stocks) {
               md.addLast(stocks);
               if (refresh) view.onGetItems(md.getItems());
               view.onPostEvent(HasMore.hasMore(stocks));
           }

           @Override
           public void onFailure(HttpError error) {
               view.onGetItems(md.getItems());
               view.onPostEvent(false);
           }
       });
    }

    /**
     * When parsing yields null, the previous category filter stays in place; a new filter takes
     * effect on the next refresh or load.
     */
    public void setCategoryItem(String json){
        CategoryItem item=JsonUtil.fromJson(json, CategoryItem.class);
        if(item != null){
            stocktMd.setCategoryItem(item);
        }
    }


}
