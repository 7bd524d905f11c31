/*
 * Loads a paged list of goods linked to one purchase requirement and hands it to a fragment,
 * starting with the first page as soon as the presenter is built. refresh and loadMore first move
 * the page held in StockSuccessMd and then share one fetch routine, which appends results to that
 * model and reports to the view whether more pages exist.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockSuccessMd;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.PublishSuccessedFragment;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 采购商品
 */
public class PublishSuccessPresenter {

    private PublishSuccessedFragment view;
    private StockService stockService;
    private StockSuccessMd md;

    public PublishSuccessPresenter(PublishSuccessedFragment view,int requireId){
        this.view=view;
        this.md=new StockSuccessMd();
        md.setRequireId(requireId);
        this.stockService=new StockService();
        likeStockGoods(true);
    }

    /**
     * The refresh flag decides whether the whole item list is pushed to the view; a load-more
     * success only posts the has-more flag, because the new goods were appended to md. A failure
     * pushes the current items and reports no more pages in either mode, so the list stops asking
     * to load.
     */
    public void likeStockGoods(final boolean refresh){
        stockService.likeStockGoods(md.getPage(), HLConstant.numPerPage, md.getRequireId(), new HLRsp<List<Goods>>() {
            @Override
            public void onSuccess(JsonData data, List<Goods> goodses) {
                md.addLast(goodses);
                if (refresh) view.onGetItems(md.getItems());
                view.onPostEvent(HasMore.hasMore(goodses));
            }

            @Override
            public void onFailure(HttpError error) {
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }
        });
    }

    public void refresh(){
        md.setFirst();
        likeStockGoods(true);
    }

    public void loadMore(){
        md.incrPage();
        likeStockGoods(false);
    }
}
