/*
 * Builds the address add/modify screen from one JSON string that the launching intent carries
 * under "AddModifyAddressFragment.json", and passes it unchanged to
 * AddModifyAddressFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.AddModifyAddressFragment;

public class AddModifyAddressActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // getStringExtra yields null when the extra is absent, and that null is passed on as is.
        String json = getIntent().getStringExtra("AddModifyAddressFragment.json");
        return AddModifyAddressFragment.newInstance(json);
    }
}
