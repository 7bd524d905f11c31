/*
 * Lists the specifications of a goods item so the buyer can choose quantities, and reports the
 * chosen totals. The price type argument selects one of two modes: type 1 parses the JSON into
 * MySizeProp rows for ColorSizeAdapter, and any other value parses it into MyNumNorm rows for
 * NumNormAdapter. Each mode has its own pair of total getters, and only that pair reads from a
 * live adapter. Both adapters receive this fragment as IColorSizeView, which lets addInquire
 * forward a Prop to the presenter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyNumNorm;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MySizeProp;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ColorSizeFragmentPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ColorSizeAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.NumNormAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeView;

import java.util.List;

/**
 * 选择规格
 * 
 */
public class ColorSizeFragment extends BaseFragment implements IColorSizeView {
    public static final String GOODS_PRICE_TYPE = "goods.price.type";

    /**
     * sizeJson must match priceType: a MySizeProp list when the type is 1, otherwise a MyNumNorm
     * list.
     */
    public static ColorSizeFragment newInstance(String sizeJson, int priceType, String inquireMdJson) {
        Bundle bundle = new Bundle();
        bundle.putString("sizes.data", sizeJson);
        bundle.putInt(GOODS_PRICE_TYPE, priceType);
        bundle.putString("inquire.json", inquireMdJson);
        ColorSizeFragment csf = new ColorSizeFragment();
        csf.setArguments(bundle);
        return csf;
    }

    private static final String TAB_COLOR = "COLOR";
    private String tabColor;
    private List<MyNumNorm> myNumNorms;
    private List<MySizeProp> sizeProps;
    private ColorSizeFragmentPresenter presenter;
    private NumNormAdapter adapter;
    private ColorSizeAdapter sizeAdapter;
    TextView tvName;
    ListView list_size;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_color_size;
    }

    @Override
    public void initView() {
    }

    /*
     * 加入询盘
     */
    @Override
    public void addInquire(Prop prop) {
        // The inquiry JSON given to newInstance is passed through unchanged with each Prop the
        // user adds.
        String inquireMdJson = getArguments().getString("inquire.json");
        presenter.addInquire(prop, inquireMdJson);
    }

    @Override
    public void initData() {
        presenter = new ColorSizeFragmentPresenter(context, this);
        String json = getArguments().getString("sizes.data");
        int priceType = getArguments().getInt(GOODS_PRICE_TYPE);
        ListView list_size = (ListView) findViewById(R.id.list_size);
        // Only one adapter is ever created, so the getters for the other mode fall back to zero,
        // and its getSelectSku variant returns null.
        if (priceType == 1) {
            sizeProps = JsonUtil.fromJsonList(json, MySizeProp.class);
            sizeAdapter = new ColorSizeAdapter(getActivity(), sizeProps, this);
            list_size.setAdapter(sizeAdapter);
        } else {
            myNumNorms = JsonUtil.fromJsonList(json, MyNumNorm.class);
            adapter = new NumNormAdapter(context, myNumNorms, this);
            list_size.setAdapter(adapter);
        }
    }

    @Override
    public Integer getSkuTotalNum() {
        // Zero when the fragment runs in the MyNumNorm mode or before initData runs.
        if (sizeAdapter == null)
            return 0;
        return sizeAdapter.getSkuTotalNum().intValue();
    }

    @Override
    public Integer getSkuTotalNum2() {
        // Zero when the fragment runs in the MySizeProp mode (price type 1) or before initData
        // runs.
        if (adapter == null)
            return 0;
        return adapter.getTotalNum();
    }

    @Override
    public Double getSkuTotalPrice() {
        if (sizeAdapter == null)
            return 0.00;
        return sizeAdapter.getSkuTotalPrice().doubleValue();
    }

    @Override
    public Double getSkuTotalPrice2() {
        if (adapter == null)
            return 0.00;
        return adapter.getTotalPrice().doubleValue();
    }

    /**
     * Returns the whole parsed list, and the adapter holds the same list, so per-row quantities
     * can be read from it.
     */
    public List<MySizeProp> getSelectSku() {
        return sizeProps;
    }
    
    public List<MyNumNorm> getSelectSku2() {
        return myNumNorms;
    }
}
