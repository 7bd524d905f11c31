/*
 * Shows the user's collected goods in a pull-to-refresh, load-more grid built on ItemGridFragment,
 * supplying it with the layout, the three container views and a GoodsCollectAdapter. Paging is
 * handed to a GoodsCollectPresenter that initData creates with this fragment as its view, so
 * refresh and loadMore only delegate to it. A broadcast on the collect-success action with "all"
 * appended reloads the grid, and tapping a cell opens the goods detail activity for that item's
 * product id.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsCollect;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsCollectPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsCollectAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * <p>FileName: GoodsCollectFragment.java</p>
 * <p>Package: com.dordania.android.meiliao.buyer.ui.view.fragment.shop</p>
 * <p>商品收藏界面</p>
 *
 */
public class GoodsCollectFragment extends ItemGridFragment<GoodsCollect> {

    private GoodsCollectPresenter presenter;

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.Collection_goods);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_goods_collect;
    }

    @Override
    public void initData() {
        // The presenter exists only once initData has run, and refresh and loadMore call it
        // without a check, so they depend on this running before any paging starts.
        presenter = new GoodsCollectPresenter(this);
    }

    @Override
    public void initBroadReceiver() {
        // The action registered is the collect-success action with the literal "all" appended, so
        // only broadcasts sent with that exact combined string reach this receiver; each one calls
        // onARefresh to reload the grid.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.COLLECT_GOODS_SUCCESS + "all");
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public GridViewWithHeaderAndFooter getGridView() {
        return (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);
    }

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public BaseArrayAdapter<GoodsCollect> createAdapter(List<GoodsCollect> items) {
        return new GoodsCollectAdapter(context, items);
    }

    @Override
    public void onItemClick(GoodsCollect item) {
        Bundle args = new Bundle();
        // The detail screen gets only the product id, under the same "goodsDetailFragment.id" key
        // that GoodsManageFragment uses for its detail jump.
        args.putInt("goodsDetailFragment.id", item.getProductId());
        jumpToAct(GoodsDetailActivity.class,args);
    }

    /**
     * 刷新条目数据
     */
    @Override
    public void refresh() {
        presenter.refresh();
    }

    /**
     * 实现加载条目数据
     */
    @Override
    public void loadMore() {
        presenter.loadMore();
    }
}
