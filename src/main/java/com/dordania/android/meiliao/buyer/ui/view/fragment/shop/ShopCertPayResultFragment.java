/*
 * A certification result screen using the shop_cert_pay_result layout under the cert_body title.
 * It injects the same five detail text views as ShopCertBodyFragment, but initView and initData
 * are empty, so the fields show whatever the layout itself holds.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class ShopCertPayResultFragment extends BaseFragment {

    public static final String EXTRA_ID = "ShopCertPayResultFragment.id";
    @InjectView(id = R.id.tv_certTime)
    private TextView tvTime;
    @InjectView(id = R.id.tv_company)
    private TextView tvCompany;
    @InjectView(id = R.id.tv_businessLicense)
    private TextView tvBusinessLicence;
    @InjectView(id = R.id.tv_businessScope)
    private TextView tvBusinessScope;
    @InjectView(id = R.id.tv_companyType)
    private TextView tvCompanyType;

    /**
     * An empty Bundle is still attached, so getArguments returns a non-null Bundle for this
     * fragment.
     */
    public static ShopCertPayResultFragment newInstance() {
        Bundle bundle = new Bundle();
        ShopCertPayResultFragment fragment = new ShopCertPayResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_cert_pay_result;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.cert_body);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


}
