/*
 * Drives a paged shop list whose filters are kept in a ShopListMd supplied by the caller. The
 * constructor resets that model to the first page and can preset keyword and category from a
 * condition string. The setters change filters without sending a request. refresh and loadMore set
 * the page and then query the discovery service, adding the device location only when a distance
 * filter is set. The reply appends the page to the model and posts the HasMore result.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.discovery;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.discovery.DiscoveryService;
import com.dordania.android.meiliao.buyer.domain.service.discovery.IDiscoveryService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.discovery.ShopListMd;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ShopListPresenter {

    private IDiscoveryService discoveryService;

    private IXListView<SimpleShop> view;
    private ShopListMd md;
    private Context context;

    /**
     * condition is an ampersand-separated list of key#value pairs. An empty condition leaves the
     * model's filters as setFirst left them.
     */
    public ShopListPresenter(Context context, IXListView<SimpleShop> view, String condition, ShopListMd shopListMd) {
        this.view = view;
        this.context = context;
        discoveryService = new DiscoveryService();

        md = shopListMd;
        md.setFirst();
        if (TextUtils.isNotEmpty(condition)) {
            String[] strs = condition.split("&");
            if (CollectsUtil.isNotEmpty(strs)) {
                setCondition(strs);
            }
        }
    }

    public void setDistance(int distance) {
        md.setDistance(distance);
    }

    public void setKeyword(String keyword) {
        md.setKeyword(keyword);
    }

    public void setCategory(CategoryItem category) {
        md.setCategoryItem(category);
    }

    public void refresh() {
        md.setFirst();
        findDiscovery(true);
    }

    public void loadMore() {
        md.incrPage();
        findDiscovery(false);
    }

    private void findDiscovery(final boolean isRefresh) {
        double latitude = 0, longitude = 0;
        // Location is looked up only for a positive distance. Otherwise latitude and longitude are
        // sent as 0 along with the distance value.
        if (md.getDistance() > 0) {
            LBS lbs = LBS.onGet(context);
            latitude = lbs.getLatitude();
            longitude = lbs.getLongitude();
        }
        discoveryService.findShops(md.getCategoryId(), md.getKeyword(),
                latitude, longitude, md.getDistance(),
                md.getOrderType(), md.getOrderby(),md.getPage(), new HLRsp<List<SimpleShop>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<SimpleShop> shops) {
                md.addLast(shops);
                // On refresh the whole list is handed to the view. A load-more page is only
                // appended to the model before the has-more event.
                if (isRefresh) {
                    view.onGetItems(md.getItems());
                }
                view.onPostEvent(HasMore.hasMore(shops));
            }

            @Override
            public void onFailure(HttpError err) {
                view.onGetItems(md.getItems());
                view.onPostEvent(false);
            }
        });
    }

    /**
     * Each pair must split on # into exactly two parts. For example, "keyword#tea&categoryId#12"
     * sets keyword tea and category 12, while "keyword#" splits into one part and is skipped.
     * Unknown keys are ignored.
     */
    private void setCondition(String[] strs) {
        for (String condition : strs) {
            if (TextUtils.isNotEmpty(condition)) {
                String[] strKV = condition.split("#");
                if (CollectsUtil.isNotEmpty(strKV) && strKV.length == 2) {
                    if (strKV[0].equals("keyword")) {
                        md.setKeyword(strKV[1]);
                    } else if (strKV[0].equals("categoryId")) {
                        // A value that does not parse as an integer, such as "abc", leaves id at
                        // 0, and a CategoryItem with id 0 is still set.
                        Integer id = 0;
                        try {
                            id = Integer.valueOf(strKV[1]);
                        } catch (Exception e) {
                        }
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.setCategoryId(id);
                        md.setCategoryItem(categoryItem);
                    }
                }
            }
        }
    }
}
