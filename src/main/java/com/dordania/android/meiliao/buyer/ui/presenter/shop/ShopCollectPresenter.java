/*
 * Pages through the shops the current user has collected and feeds them to a list view. refresh()
 * restarts from the first page, and loadMore() advances the page before the same query runs. Each
 * reply is appended to the model, and the view is told whether more pages exist.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCollect;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 类名: ShopCollectPresenter<p>
 * 功能：店铺收藏逻辑处理<p>
 */

public class ShopCollectPresenter {
    private IXListView<ShopCollect> view; //处理逻辑层面的接口
    private BaseMd<ShopCollect> model; //数据操作层面的接口
    private ICollectService collectService; //关于收藏部分具体逻辑实现
    //初始化操作
    public ShopCollectPresenter(IXListView<ShopCollect> view) {
        this.view = view;
        collectService = new CollectService();
        model = new BaseMd<>();
        // Construction only positions the model on the first page; no data loads until refresh()
        // or loadMore() is called.
        model.setFirst();
    }
    //下拉刷新更新数据
    public void refresh() {
        model.setFirst();
        findCollects(true);
    }
    //上拉加载更多数据
    public void loadMore() {
        // The page is advanced before the request, so the query fetches the next page.
        model.incrPage();
        findCollects(false);
    }
    //查询收藏商铺
    private void findCollects(final boolean refresh) {
        collectService.findCollectShops(HLApplication.getInstance().userId(), model.getPage(), new HLRsp<List<ShopCollect>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<ShopCollect> collects) {
                model.addLast(collects);
                // Only a refresh hands the list to the view; on load-more the appended items are
                // not pushed again here.
                if (refresh) {
                    view.onGetItems(model.getItems());
                }
                // HasMore.hasMore decides from this page's result whether the view keeps offering
                // more.
                view.onPostEvent(HasMore.hasMore(collects));
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure the view gets the items it already had and is told there is nothing
                // more to load.
                view.onGetItems(model.getItems());
                view.onPostEvent(false);
            }
        });
    }
}
