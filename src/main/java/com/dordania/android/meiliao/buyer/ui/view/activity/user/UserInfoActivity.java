/*
 * Creates a new UserInfoFragment for BaseActivity in createFragment, without reading anything from
 * the intent that opened it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UserInfoFragment;

public class UserInfoActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new UserInfoFragment();
    }
}
