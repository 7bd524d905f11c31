/*
 * Shows goods search results in a pull-to-refresh, load-more grid, with a sort bar (composite,
 * time, price) and a filter tab that opens the category picker. initData builds the model md and
 * hands it, together with the arguments, to the presenter. The sort listener writes order type and
 * direction into that same md and then starts a refresh, so the next reload uses the new order.
 * The category screen and the search screen report back through onActivityResult, which updates
 * the presenter's category and keyword before reloading. When the screen was opened from a push,
 * both back paths go to MainActivity instead.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitRoundButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsResultView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * Function: 商品搜索结果页面
 */
public class GoodsResultFragment extends ItemGridFragment<Goods> implements IGoodsResultView {

    /**
     * Request codes matched in onActivityResult: REQUEST_CATEGORY for the category screen started
     * by jumpToCategory, and REQUEST_KEY for the search screen started from the search bar. The
     * two values must stay distinct or the results would be handled by the wrong branch.
     */
    private static final int REQUEST_CATEGORY = 1001;
    private static final int REQUEST_KEY = 1;

    /**
     * Argument keys for newInstance. EXTRA_CATEGORY and EXTRA_KEY are also the extras read back
     * from the category and search result intents.
     */
    public static String EXTRA_KEY = "goodsResultFragment.key";
    public static String EXTRA_CATEGORY = "goodsResultFragment.category";
    public static String EXTRA_TYPE = "goodsResultFragment.type";
    public static String EXTRA_SHOPID = "goodsResultFragment.shopId";
    public static String EXTRA_CONDITION = "goodsResultFragment.condition";

    /**
     * When this argument is true, onBack and onKeyBack open MainActivity instead of doing the
     * default back action.
     */
    public static String FROM_PUSH = "goodsResultFragment.from_push";

    @InjectView(id = R.id.lib_group)
    private RadioGroup libGroup;
    @InjectView(id = R.id.lyt_back)
    private LinearLayout lytBack;
    @InjectView(id = R.id.tv_search)
    private TextView tvKeyWord;
    @InjectView(id = R.id.lyt_action)
    private LinearLayout lytAction;
    @InjectView(id = R.id.img_camera)
    private ImageView imgCamera;
    @InjectView(id = R.id.time)
    private DLitRoundButton timeRadio;
    @InjectView(id = R.id.pice)
    private DLitRoundButton priceRadio;
    @InjectView(id = R.id.filter)
    private DLitRoundButton filterRadio;

    /**
     * Holds 12dp converted to pixels in initView, and is used as the square bound for every sort
     * and filter icon.
     */
    private int px;
    private Drawable asc, desc, nomal, filternomal, filterSelect;
    /**
     * Direction to use on the next tap: true means the next price (isFirst) or time (isTimeFirst)
     * tap sorts "asc", false means "desc". The composite and filter tabs reset both flags to true.
     */
    private boolean isFirst = true;
    private boolean isTimeFirst = true;

    private GoodsResultPresenter presenter;
    private GoodsResultMd md;

    public GoodsResultFragment() {
    }

    /**
     * type defaults to 1 when read in onClick, and only 4 makes the search bar open
     * SearchActivity. shopId is sent on to the presenter and the category screen.
     */
    public static GoodsResultFragment newInstance(String key, String jsonCategory, int type, int shopId, String condition, boolean fromPush) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY, key);
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_CATEGORY, jsonCategory);
        args.putString(EXTRA_CONDITION, condition);
        args.putInt(EXTRA_SHOPID, shopId);
        args.putBoolean(FROM_PUSH, fromPush);
        GoodsResultFragment fragment = new GoodsResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.goods_search_result;
    }


    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public void jumpToShoseLib(String key) {
        // 跳转鞋库
    }

    @Override
    public void setVerifyInfo(int isEnabled) {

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
    public void initView() {
        super.initView();
        lytBack.setVisibility(View.VISIBLE);
        // Icons need explicit bounds because setCompoundDrawables draws with the drawable's
        // existing bounds. Without them the icons would not appear.
        px = DipUtil.dip2px(context, 12);
        lytAction.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        asc = getActivity().getResources().getDrawable(R.mipmap.ic_asc);
        desc = getActivity().getResources().getDrawable(R.mipmap.ic_desc);
        nomal = getActivity().getResources().getDrawable(R.mipmap.ic_sub_nomal);
        filternomal = getActivity().getResources().getDrawable(R.mipmap.ic_filter_normal);
        filterSelect = getActivity().getResources().getDrawable(R.mipmap.ic_filter_selector);
        nomal.setBounds(0, 0, px, px);
        filternomal.setBounds(0, 0, px, px);
        filterSelect.setBounds(0, 0, px, px);
        asc.setBounds(0, 0, px, px);
        desc.setBounds(0, 0, px, px);
        timeRadio.setCompoundDrawables(null, null, nomal, null);
        priceRadio.setCompoundDrawables(null, null, nomal, null);
        filterRadio.setCompoundDrawables(null, null, filternomal, null);

        // Each branch greys out the other tabs and gives them default icons, highlights the chosen
        // tab in red, and updates md. The three sort branches then call autoRefresh to reload with
        // the new order, while the filter branch reloads only after the category screen returns.
        libGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.composite:
                        // Composite order clears both direction flags, so the next time or price
                        // tap starts again at ascending.
                        md.setOrderType("all");
                        isFirst = true;
                        isTimeFirst = true;
                        filterRadio.setTextColor(getActivity().getResources().getColor(R.color.color_5e5e5e));
                        timeRadio.setCompoundDrawables(null, null, nomal, null);
                        priceRadio.setCompoundDrawables(null, null, nomal, null);
                        filterRadio.setCompoundDrawables(null, null, filternomal, null);
                        priceRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        timeRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        nomal.setBounds(0, 0, px, px);
                        getPtrLayout().autoRefresh();

                        break;
                    case R.id.time:
                        md.setOrderType("time");
                        // Clears the checked state so that a repeated tap on the same tab can
                        // reach this branch again and flip the direction.
                        timeRadio.setChecked(false);
                        filterRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        priceRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        priceRadio.setCompoundDrawables(null, null, nomal, null);
                        filterRadio.setCompoundDrawables(null, null, filternomal, null);

                        timeRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.red));

                        // The direction alternates on each tap. The first tap gives asc and sets
                        // the flag to false, the second gives desc and sets it to true, and the
                        // third gives asc again.
                        if (isTimeFirst) {
                            md.setOrderby("asc");
                            isTimeFirst = false;
                            timeRadio.setCompoundDrawables(null, null, asc, null);
                        } else {
                            md.setOrderby("desc");
                            isTimeFirst = true;
                            timeRadio.setCompoundDrawables(null, null, desc, null);

                        }

                        getPtrLayout().autoRefresh();
                        break;
                    case R.id.pice:
                        md.setOrderType("price");
                        priceRadio.setChecked(false);
                        timeRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        timeRadio.setCompoundDrawables(null, null, nomal, null);
                        filterRadio.setCompoundDrawables(null, null, filternomal, null);
                        filterRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        priceRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.red));
                        // The price flag is separate from the time flag, and the time branch does
                        // not reset it. For example, price tap (asc), then time tap, then price
                        // tap gives desc, not asc.
                        if (isFirst) {
                            md.setOrderby("asc");
                            isFirst = false;
                            priceRadio.setCompoundDrawables(null, null, asc, null);
                        } else {
                            md.setOrderby("desc");
                            isFirst = true;
                            priceRadio.setCompoundDrawables(null, null, desc, null);
                        }
                        getPtrLayout().autoRefresh();
                        break;
                    case R.id.filter:
                        // Leaves md's order untouched. It resets both direction flags and the tab
                        // styling, then asks the presenter to open the category picker.
                        filterRadio.setChecked(false);
                        filterRadio.setTextColor(getActivity().getResources().getColor(R.color.red));
                        filterRadio.setCompoundDrawables(null, null, filterSelect, null);
                        // 筛选
                        isFirst = true;
                        isTimeFirst = true;
                        nomal.setBounds(0, 0, px, px);
                        timeRadio.setCompoundDrawables(null, null, nomal, null);
                        priceRadio.setCompoundDrawables(null, null, nomal, null);
                        priceRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        timeRadio.setTextColor(getActivity().getResources().getColor(
                                R.color.color_5e5e5e));
                        presenter.jumpToCategory();
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        // md must exist before the presenter is built, because the presenter receives this same
        // instance and the sort listener later writes into it.
        md = new GoodsResultMd();
        // A missing shop id falls back to HLConstant._ID. The same fallback is used in
        // jumpToCategory.
        presenter = new GoodsResultPresenter(this, getArguments().getString(EXTRA_KEY), getArguments().getString(EXTRA_CATEGORY),
                getArguments().getInt(EXTRA_SHOPID, HLConstant._ID), getArguments().getString(EXTRA_CONDITION), md);
    }

    @Override
    protected void onBack() {
        // After a push launch there may be no earlier screen to return to, so the main screen is
        // opened in place of the default back.
        if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
            return;
        }
        super.onBack();
    }

    @Override
    protected void onKeyBack() {
        // Applies the same push rule to the hardware back key.
        if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
            return;
        }
        super.onKeyBack();
    }

    @Override
    public void setUserInfo(UserDetail md) {

    }

    /**
     * Only RESULT_OK results are handled. Both branches read extras from data and then call
     * autoRefresh, so the grid reloads with the new category or keyword.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CATEGORY) {
                String jsonCategory = data.getStringExtra(EXTRA_CATEGORY);
                presenter.setCategoryItem(jsonCategory);
                presenter.setKeyWord(tvKeyWord.getText().toString());// 设置关键字,可能执行商品类别的筛选但现实的是关键字，筛选没关键字
                getPtrLayout().autoRefresh();
            } else if (requestCode == REQUEST_KEY) {
                String keyWord = data.getStringExtra(EXTRA_KEY);
                // A new search keyword clears the previously chosen category by passing an empty
                // string, so the keyword search is not narrowed by the old filter.
                presenter.setCategoryItem("");
                presenter.setKeyWord(keyWord);// 设置关键字,可能执行商品类别的筛选但现实的是关键字，筛选没关键字
                getPtrLayout().autoRefresh();
            }
        }
    }


    /**
     * Paging is delegated: refresh() and loadMore() just forward to the presenter, which holds the
     * key, category, shop id and md.
     */
    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public BaseArrayAdapter<Goods> createAdapter(List<Goods> items) {
        return new GoodsAdapter(context, items);
    }

    @Override
    public void onItemClick(Goods item) {
        // 跳转到商品详情
        Bundle args = new Bundle();
        // Passes the tapped item's product id to GoodsDetailActivity under this key.
        args.putInt("goodsDetailFragment.id", item.getProductId());
        jumpToAct(GoodsDetailActivity.class, args);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_action:
                // 判断来响应栏搜索，或者商品栏搜索
                int type = getArguments().getInt(EXTRA_TYPE, 1);
                if (type == 4) {
                    Bundle args = new Bundle();
                    args.putInt("searchFragment.type", type);
                    jumpToActForResult(SearchActivity.class, args, REQUEST_KEY);
                } else
                    onFinish();
                break;
            case R.id.img_camera:
                Bundle bundle = new Bundle();
                // Starts the camera search screen without waiting for a result.
                bundle.putString("ISALLORHALF", "camera");
                jumpToAct(CamerSearchActivity.class,bundle);
                break;
            case R.id.btn_filter:

                // Opens the category picker through the presenter, the same path the filter tab
                // uses.
                presenter.jumpToCategory();

                break;
        }
    }

    @Override
    public void showEmpty(boolean show) {

    }

    @Override
    public void setKeyWord(String keyWord) {
        // The text shown here is read back in onActivityResult, so a category result keeps the
        // displayed keyword.
        tvKeyWord.setText(keyWord);
    }

    @Override
    public void setCategoryName(String categoryName) {

    }

    @Override
    public void jumpToCategory(CategoryItem item) {
        // 跳转到分类界面
        Bundle args = new Bundle();
        // A null item is sent as an empty string instead of JSON. goods_type 1 marks goods, and
        // the picked category returns under REQUEST_CATEGORY.
        args.putString("categoryFragment.item", item == null ? "" : JsonUtil.toJson(item));
        args.putInt("categoryFragment.goods_type", 1); // 商品是1
        args.putBoolean("categoryFragment.from_menu", false);
        args.putInt("categoryFragment.shopId", getArguments().getInt(EXTRA_SHOPID, HLConstant._ID));
        jumpToActForResult(CategoryGoodsActivity.class, args, REQUEST_CATEGORY);
    }

    @Override
    public void SortForTime() {

    }

    @Override
    public void SortForDistance() {

    }

    @Override
    public void SortForPrice() {

    }


}
