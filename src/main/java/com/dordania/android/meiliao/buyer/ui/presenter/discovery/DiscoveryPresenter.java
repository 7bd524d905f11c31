/*
 * Drives a paged product list of one fixed type, optionally filtered by category, and lets the
 * user collect or uncollect items. Paging state and loaded items live in a DiscoveryMd. refresh
 * and loadMore set the page and then query the discovery service. The async reply appends the page
 * to the model and posts the HasMore result to the view. Collect calls go through the collect
 * service and update the same model.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.discovery;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.discovery.DiscoveryService;
import com.dordania.android.meiliao.buyer.domain.service.discovery.IDiscoveryService;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.model.discovery.DiscoveryMd;
import com.dordania.android.meiliao.buyer.ui.view.view.discovery.IDiscoveryListView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class DiscoveryPresenter {

    private ICollectService collectService;
    private ILocalService localService;

    private IDiscoveryService discoveryService;
    private IDiscoveryListView view;
    private DiscoveryMd md;

    /**
     * The type is stored once and sent with every query. Categories come synchronously from the
     * local service and reach the view before any list request is made.
     */
    public DiscoveryPresenter(IDiscoveryListView view, String type) {
        this.view = view;
        discoveryService = new DiscoveryService();
        collectService = new CollectService();
        localService = new LocalService();

        this.md = new DiscoveryMd();
        md.setFirst();
        md.setType(type);

        List<Category> categories = localService.localGetParent();
        this.view.setCategories(categories);
    }

    public void refresh() {
        md.setFirst();
        findDiscovery(true);
    }

    /**
     * The page must be advanced before findDiscovery, because the request reads md.getPage().
     * refresh resets it with setFirst the same way.
     */
    public void loadMore() {
        md.incrPage();
        findDiscovery(false);
    }

    /**
     * Only stores the filter; the next refresh or loadMore sends it.
     */
    public void setCategoryId(Integer categoryId) {
        md.setCategoryId(categoryId);
    }

    public void onSetCollect(Integer productId) {
        md.collect(productId);
    }

    public void onSetView(Integer productId) {
        md.setView(productId);
    }

    /**
     * The success and failure messages depend on discovery.isCollect() at the moment the response
     * arrives, so one call serves both collecting and uncollecting.
     */
    public void onCollect(final Context context, final Discovery discovery) {
        collectService.collectGoods(context, HLApplication.getInstance().userId(), discovery.getProductId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean success) {
                if (!discovery.isCollect()) {
                    view.showMessage(ResUtile.X2RString(R.string.qz_collect_success));
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.qz_cancel_success));
                    // In a list of type "collect", an uncollected product is removed from the
                    // model; other list types keep it.
                    if (md.getType().equals("collect")) {
                        md.remove(discovery.getProductId());
                    }
                }

                // md.collect runs in both branches, after the removal check, and then the view is
                // told which product changed.
                md.collect(discovery.getProductId());
                view.onCollectSuccess(discovery.getProductId());
            }

            @Override
            public void onFailure(HttpError err) {
                if (!discovery.isCollect()) {
                    view.showMessage(ResUtile.X2RString(R.string.qz_collect_failed));
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.qz_cancel_failed));
                }
            }
        });
    }

    /**
     * isRefresh decides whether the full item list is pushed to the view on success. On load-more
     * the page is only appended to the model before the has-more event is posted.
     */
    private void findDiscovery(final boolean isRefresh) {
        discoveryService.findDiscovery(HLApplication.getInstance().userId(),
                md.getCategoryId(), md.getType(), md.getPage(), new HLRsp<List<Discovery>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<Discovery> shops) {
                md.addLast(shops);
                if (isRefresh) {
                    view.onGetItems(md.getItems());
                }
                view.onPostEvent(HasMore.hasMore(shops));
            }

            @Override
            public void onFailure(HttpError err) {
                // On failure the items already held are pushed again, and false is posted as the
                // has-more flag.
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }
        });
    }
}
