/*
 * Reads the extra "registerShopFragment.phone" into a variable named id and builds
 * RegisterShopFragment from it; without that exact key, null is passed.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.RegisterShopFragment;

public class RegisterShopActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String id = getIntent().getStringExtra("registerShopFragment.phone");
        return RegisterShopFragment.newInstance(id);
    }
}
