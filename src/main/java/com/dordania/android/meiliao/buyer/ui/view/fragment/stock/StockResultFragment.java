/*
 * Shows stock search results in a grid with pull-to-refresh and load-more, and hands the list work
 * to a StockResultPresenter built from the fragment arguments. Pull-to-refresh and load-more
 * gestures call the presenter. The presenter calls back into setKeyWord, setCategoryName and
 * jumpToCategory. The filter button and the bar action open a category picker or a search page for
 * a result. A returned result swaps the active filter and refreshes the list. Screens opened from
 * a push go to MainActivity on back instead of the default back handling.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockAllAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockResultView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class StockResultFragment extends ItemGridFragment<StockAll> implements IStockResultView {

    public static String EXTRA_KEY = "stockResultFragment.key";
    public static String EXTRA_CATEGORY = "stockResultFragment.category";
    public static String EXTRA_TYPE = "stockResultFragment.type";
    public static String EXTRA_SEARCH_TYPE = "stockResultFragment.search_type";
    public static String EXTRA_CONDITION = "stockResultFragment.condition";
    public static String FROM_PUSH = "stockResultFragment.from_push";

    /**
     * Packs every argument under its EXTRA_* key. isMyStock later decides what onAction does, and
     * fromPush decides where both back paths go.
     */
    public static StockResultFragment newInstance(String key, String category, int isMyStock, int searchType,
            String condition, boolean fromPush){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY, key);
        bundle.putString(EXTRA_CATEGORY, category);
        bundle.putInt(EXTRA_TYPE, isMyStock);
        bundle.putInt(EXTRA_SEARCH_TYPE, searchType);
        bundle.putString(EXTRA_CONDITION, condition);
        bundle.putBoolean(FROM_PUSH, fromPush);
        StockResultFragment fragment = new StockResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request code for the category picker. It is matched in onActivityResult alongside
     * REQUEST_KEY, which is used for the search page.
     */
    private static final int REQUEST_CATEGORY = 1001;

    @InjectView(id = R.id.tv_category)
    private TextView tvCategory;

    @InjectView(id = R.id.btn_filter)
    private Button btnFilter;

    @InjectView(id = R.id.tv_key_word)
    private TextView tvKeyWord;
    /** key 的 请求code */
    private static final int REQUEST_KEY = 1;
    private StockResultPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_search_result;
    }

    @Override
    public void initView() {
        super.initView();
        btnFilter.setOnClickListener(StockResultFragment.this);
    }

    @Override
    public void initData() {
        btnFilter.setOnClickListener(this);
        // The presenter is created here from the key and condition arguments. refresh, loadMore,
        // onClick and onActivityResult all call it, so they must run after initData.
        presenter = new StockResultPresenter(this, getArguments().getString(EXTRA_KEY),
                getArguments().getString(EXTRA_CONDITION), new StockResultMd());
        // The category is given to the presenter separately, after construction.
        presenter.setCategoryItem(getArguments().getString(EXTRA_CATEGORY));
    }

    @Override
    protected void onAction() {
        // types 3 and 4 open the search page, all others close this page
        int isMyStock = getArguments().getInt(EXTRA_TYPE, 0);
        if(isMyStock != 4 && isMyStock != 3) {
            onFinish();
        } else {
            Bundle bundle = new Bundle();
            // The type is passed on to the search page under that page's own key. Its answer comes
            // back to onActivityResult with REQUEST_KEY.
            bundle.putInt("searchFragment.type", isMyStock);
            jumpToActForResult(SearchActivity.class, bundle, REQUEST_KEY);
        }
    }

    @Override
    protected void onBack() {
        // The same check is repeated in onKeyBack, so the on-screen back and the hardware back
        // behave alike.
        if(getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onKeyBack() {
        if(getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, such as a cancelled picker, are ignored. The data is only read
        // after the request code matches.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CATEGORY) {
                String category = data.getStringExtra(EXTRA_CATEGORY);
                // Category and keyword replace each other: a picked category clears the keyword,
                // and a searched keyword clears the category. autoRefresh then starts a
                // pull-to-refresh so the list reloads with the new filter.
                presenter.setCategoryItem(category);
                presenter.setKeyWord("");
                getPtrLayout().autoRefresh();
            } else if(requestCode == REQUEST_KEY) {
                String key = data.getStringExtra(EXTRA_KEY);
                presenter.setCategoryItem("");
                presenter.setKeyWord(key);
                getPtrLayout().autoRefresh();
            }
        }
    }

    @Override
    public void showEmpty(boolean isEmpty) {

    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        // The view is looked up by id on every call; it is not cached in a field.
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public GridViewWithHeaderAndFooter getGridView() {
        return (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public BaseArrayAdapter<StockAll> createAdapter(List<StockAll> list) {
        // The grid's items are bound by StockAllAdapter, one StockAll per cell.
        return new StockAllAdapter(context, list);
    }

    @Override
    public void onItemClick(StockAll stockAll) {
        Bundle bundle = new Bundle();
        // The detail page gets only the item's requireId, under the key that page reads.
        bundle.putInt("stockDetailFragment.id", stockAll.getRequireId());
        jumpToAct(StockDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_filter){
            presenter.jumpToCategory();
        }
    }

    @Override
    public void setKeyWord(String kw) {
        tvKeyWord.setText(kw);
    }

    @Override
    public void setCategoryName(String name) {
        // The category label is the name placed between two string resources.
        tvCategory.setText(ResUtile.X2RString(R.string.zai) + name + ResUtile.X2RString(R.string.result_from_type));
    }

    @Override
    public void jumpToCategory(CategoryItem category) {
        Bundle bundle = new Bundle();
        // A null category is sent as an empty string, and any other category as JSON. The goods
        // type is always 0 here.
        bundle.putString("categoryFragment.item", category == null ? "" : JsonUtil.toJson(category));
        bundle.putInt("categoryFragment.goods_type",  0);
        jumpToActForResult(CategoryGoodsActivity.class, bundle, REQUEST_CATEGORY);

    }

}
