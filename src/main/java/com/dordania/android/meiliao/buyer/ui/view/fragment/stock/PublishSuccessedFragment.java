/*
 * Paged grid of goods shown after a purchase request is published, based on ItemGridFragment. The
 * layout supplies the pull-to-refresh frame, the load-more container and the grid, and the base
 * class drives them. refresh and loadMore are handed to a PublishSuccessPresenter, which initData
 * builds with the request id, so initData must run before the first load. Tapping a goods item
 * opens its detail screen by product id.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.os.Bundle;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.PublishSuccessPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PublishSuccessedFragment extends ItemGridFragment<Goods> {

    @InjectView(id = R.id.tv_bar_title)
    private TextView tvTitle;

    private PublishSuccessPresenter sPresenter;

    public static PublishSuccessedFragment newInstance(int requireId) {
        Bundle args = new Bundle();
        args.putInt("requireId", requireId);
        PublishSuccessedFragment publishSuccessfulFragment = new PublishSuccessedFragment();
        publishSuccessfulFragment.setArguments(args);
        return publishSuccessfulFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_successed;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(context.getString(R.string.publish_success));
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public GridViewWithHeaderAndFooter getGridView() {
        return (GridViewWithHeaderAndFooter) findViewById(R.id.xs_stock);
    }

    @Override
    public void initData() {
        // Bundle.getInt returns 0 when the key is missing, so the presenter receives 0 if no id
        // was passed to newInstance.
        int requireId = getArguments().getInt("requireId");
        sPresenter = new PublishSuccessPresenter(this, requireId);
    }

    @Override
    public void refresh() {
        sPresenter.refresh();
    }

    @Override
    public void loadMore() {
        sPresenter.loadMore();
    }

    @Override
    public BaseArrayAdapter<Goods> createAdapter(List<Goods> items) {
        // Each page of goods is shown by a GoodsAdapter built by the base class over the supplied
        // list.
        return new GoodsAdapter(context, items);
    }

    @Override
    public void onItemClick(Goods item) {
        Bundle args = new Bundle();
        // Only the product id is passed; the detail screen reads it under the key
        // "goodsDetailFragment.id".
        args.putInt("goodsDetailFragment.id", item.getProductId());
        jumpToAct(GoodsDetailActivity.class, args);
    }

}
