/*
 * Drives a paged list of the current user's collected goods for an IXListView. refresh() resets
 * the shared BaseMd to its first page and loadMore() advances its page. Both then fetch that page
 * through the collect service and append the result to the same model before reporting back to the
 * view.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsCollect;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class GoodsCollectPresenter {
    private IXListView<GoodsCollect> view;
    private ICollectService collectService;
    private BaseMd<GoodsCollect> model;

    public GoodsCollectPresenter(IXListView<GoodsCollect> view) {
        this.view = view;
        this.collectService = new CollectService();
        this.model = new BaseMd<>();
        this.model.setFirst();
    }

    public void refresh() {
        model.setFirst();
        findCollects(true);
    }

    public void loadMore() {
        model.incrPage();
        findCollects(false);
    }

    /**
     * The refresh flag chooses what the view is told: a refresh hands over the model's whole item
     * list, while a load-more only posts the has-more event.
     */
    private void findCollects(final boolean refresh) {
        collectService.findCollectGoods(HLApplication.getInstance().userId(), model.getPage(), new HLRsp<List<GoodsCollect>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<GoodsCollect> goodsCollects) {

                // Results are appended even on a refresh, so what the list shows depends on how
                // setFirst() leaves the model's items.
                model.addLast(goodsCollects);
                if (refresh) {
                    view.onGetItems(model.getItems());
                }

                view.onPostEvent(HasMore.hasMore(goodsCollects));

            }

            @Override
            public void onFailure(HttpError httpError) {
                // On failure the view still gets the current items, and false is posted so it
                // stops offering more pages.
                view.onGetItems(model.getItems());

                view.onPostEvent(false);
            }
        });
    }
}
