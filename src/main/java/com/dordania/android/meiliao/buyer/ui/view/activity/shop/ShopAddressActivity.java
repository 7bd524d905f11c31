/*
 * Opens the address entry or edit screen. It passes an address JSON string, null when absent, and
 * a from-register flag, false when absent, to ShopAddressFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopAddressFragment;

/**
 * 填写或者编辑地址的Activity
 */
public class ShopAddressActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String addressJson = getIntent().getStringExtra("shopAddressFragment.address");
        boolean fromRegister = getIntent().getBooleanExtra("shopAddressFragment.from_register", false);
        return ShopAddressFragment.newInstance(addressJson, fromRegister);
    }

}
