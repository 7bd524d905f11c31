/*
 * Lets the user pick a province, city and region through CityUtil dialogs and returns them as
 * Address JSON. newInstance packs an incoming address JSON into the arguments, and initView fills
 * the three labels from it, using the "select" text for empty parts. Picking a higher level resets
 * the lower labels. Commit builds an Address from the label texts and checks it with onCheck_1,
 * then either returns it with RESULT_OK or shows the check message.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.data.CityUtil;

/**
 *   地址选择
 *
 */
public class AddressSelectFragment extends BaseFragment {

    /**
     * Argument key for the starting address JSON read in initView; EXTRA_OUT is the result key
     * under which the chosen address JSON is returned.
     */
    public static String EXTRA_DATA = "addressSelectFragment.data";
    public static String EXTRA_OUT = "addressSelectFragment.out";
    @InjectView(id = R.id.lyt_province)
    private LinearLayout lytProvince;

    @InjectView(id = R.id.lyt_city)
    private LinearLayout lytCity;

    @InjectView(id = R.id.lyt_region)
    private LinearLayout lytRegion;

    @InjectView(id = R.id.tv_province)
    private TextView tvProvince;

    @InjectView(id = R.id.tv_city)
    private TextView tvCity;

    @InjectView(id = R.id.tv_region)
    private TextView tvRegion;

    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    private SharedPreferences sp;
    private CityUtil cityUtil;

    /**
     * Create the fragment through this method so that initView finds EXTRA_DATA in its arguments;
     * without arguments, getArguments() returns null and initView throws.
     */
    public static AddressSelectFragment newInstance(String jsonAddress) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA, jsonAddress);

        AddressSelectFragment f = new AddressSelectFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.address_select;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.select_address);
    }

    @Override
    public void initView() {
        // The fragment itself listens to all three rows and the commit button, and onClick
        // dispatches on the view id.
        lytProvince.setOnClickListener(this);
        lytCity.setOnClickListener(this);
        lytRegion.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        cityUtil = new CityUtil(context);
        String jsonAddress = getArguments().getString(EXTRA_DATA);
        Address address = JsonUtil.fromJson(jsonAddress, Address.class);

        // When JsonUtil yields null, no label is set and each keeps its layout text; otherwise
        // each present part shows its name and an empty part shows R.string.select.
        if (address != null) {
            tvProvince.setText(TextUtils.isEmpty(address.getProvinceName()) ? context.getString(R.string.select) : address
                    .getProvinceName());
            tvCity.setText(TextUtils.isEmpty(address.getCityName()) ? context.getString(R.string.select) : address.getCityName());
            tvRegion.setText(TextUtils.isEmpty(address.getRegName()) ? context.getString(R.string.select) : address.getRegName());

            // The saved names are also handed to cityUtil.getPid before any dialog is opened.
            cityUtil.getPid(address.getProvinceName(), address.getCityName(), address.getRegName());
        }
    }

    @Override
    public void initData() {
        sp = context.getSharedPreferences("CITY", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing a province resets city and region to the placeholder, since those choices
            // belonged to the old province; choosing a city likewise resets only the region.
            case R.id.lyt_province:
                cityUtil.showProvinceDg(new CityUtil.OnItemSelect() {
                    @Override
                    public void onSelect(Integer id, String name) {
                        tvProvince.setText(name);
                        tvCity.setText(context.getString(R.string.select));
                        tvRegion.setText(context.getString(R.string.select));
                    }
                });
                break;
            case R.id.lyt_city:
                cityUtil.showCityDg(new CityUtil.OnItemSelect() {
                    @Override
                    public void onSelect(Integer id, String name) {
                        tvCity.setText(name);
                        tvRegion.setText(context.getString(R.string.select));
                    }
                });
                break;
            case R.id.lyt_region:
                cityUtil.showRegionDg(new CityUtil.OnItemSelect() {
                    @Override
                    public void onSelect(Integer id, String name) {
                        tvRegion.setText(name);
                    }
                });
                break;

            case R.id.btn_commit:
                // The Address is built from the visible label text, so a level still showing
                // R.string.select is passed as that text; onCheck_1 decides whether the result is
                // accepted.
                Address address = new Address();
                address.setProvinceName(tvProvince.getText()
                        .toString());
                address.setCityName(tvCity.getText()
                        .toString());
                address.setRegName(tvRegion.getText()
                        .toString());

                CheckModel check = address.onCheck_1();
                // On success the address JSON goes back under EXTRA_OUT with RESULT_OK and the
                // screen closes; on failure the check's message is shown and the screen stays
                // open.
                if (check.isCheck()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_OUT, JsonUtil.toJson(address));
                    setResult(RESULT_OK, bundle);
                    onFinish();
                } else {
                    showMessage(check.getMsg());
                }
                break;
            default:
                break;
        }
    }


}
