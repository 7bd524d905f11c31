/*
 * Shows certification details for one shop: certification time, business licence, business scope,
 * company name and company type. initData starts a ShopCertBodyPresenter with the shop id from the
 * arguments and this fragment, and setView fills the five injected text views from a
 * ShopEntityInfo.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopEntityInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopCertBodyPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class ShopCertBodyFragment extends BaseFragment {

    public static final String EXTRA_ID = "ShopCertBodyFragment.id";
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
     * The Integer is unboxed by putInt, so a null shopId throws NullPointerException.
     */
    public static ShopCertBodyFragment newInstance(Integer shopId){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, shopId);
        ShopCertBodyFragment fragment = new ShopCertBodyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_cert_body;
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
        // No reference to the presenter is kept. getInt has no default here, so a missing EXTRA_ID
        // yields 0.
        new ShopCertBodyPresenter(context, this, getArguments().getInt(EXTRA_ID));
    }

    /**
     * The company field shows getShopTitle rather than a separate company name. A null
     * shopEntityInfo throws on the first line.
     */
    public void setView(ShopEntityInfo shopEntityInfo){
        tvTime.setText(shopEntityInfo.getCertTime());
        tvBusinessLicence.setText(shopEntityInfo.getBusinessLicense());
        tvBusinessScope.setText(shopEntityInfo.getBusinessScope());
        tvCompany.setText(shopEntityInfo.getShopTitle());
        tvCompanyType.setText(shopEntityInfo.getCompanyType());
    }
}
