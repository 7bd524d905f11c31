/*
 * Shows the collected shops as a pull-to-refresh list with load-more paging, on top of
 * ItemListFragment. The base class gets the refresh frame, the list and the load-more container
 * from the layout. refresh and loadMore hand off to a ShopCollectPresenter that initData creates,
 * so initData must run before either is triggered. A COLLECT_SHOP_SUCCESS broadcast reloads the
 * list, and tapping an item opens that shop's main page.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCollect;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopCollectPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ShopCollectAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 店铺收藏界面
 *
 */
public class ShopCollectFragment extends ItemListFragment<ShopCollect> {
    /**
     * Created in initData and used by refresh and loadMore to fetch pages for the base list.
     */
    private ShopCollectPresenter presenter;

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.lst_shop);
    }

    @Override
    public LoadMoreListViewContainer getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.collection_shops);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_shop_collect;
    }


    @Override
    public void initData() {
        presenter = new ShopCollectPresenter(this);
    }

    @Override
    public void initBroadReceiver() {
        // When another screen changes collections and sends COLLECT_SHOP_SUCCESS, the whole list
        // reloads through onARefresh, so the rows do not go stale.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.COLLECT_SHOP_SUCCESS);
    }

    @Override
    public BaseArrayAdapter<ShopCollect> createAdapter(List<ShopCollect> items) {
        return new ShopCollectAdapter(context, items);
    }

    @Override
    public void onItemClick(int position, ShopCollect item) {
        // A null item is ignored. Otherwise only the shop id is passed, under a key string that
        // the shop page reads back.
        if (item != null) {
            Bundle args = new Bundle();
            args.putInt("shopMainFragment.id", item.getShopId());
            jumpToAct(ShopMainActivity.class, args);
        }
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }
}
