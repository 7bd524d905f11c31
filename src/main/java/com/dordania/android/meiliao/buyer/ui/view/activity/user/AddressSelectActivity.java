/*
 * Creates an AddressSelectFragment from a JSON string carried in the launching intent and returns
 * it to BaseActivity from createFragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.AddressSelectFragment;

/**
 * 地址选择
 */
public class AddressSelectActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // The extra key is a constant owned by AddressSelectFragment, so sender and receiver share
        // it; a missing extra gives null.
        String json = getIntent().getStringExtra(AddressSelectFragment.EXTRA_DATA);
        return AddressSelectFragment.newInstance(json);
    }
}
