/*
 * Hands the address JSON found under the extra "userAddressFragment.address" to
 * UserAddressFragment.newInstance; if the launching intent lacks that extra, null is passed.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UserAddressFragment;

/**
 * 地址管理
 */
public class UserAddressActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String json = getIntent().getStringExtra("userAddressFragment.address");
        return UserAddressFragment.newInstance(json);
    }
}
