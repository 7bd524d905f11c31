/*
 * Provides BaseActivity with a new LoginFragment from createFragment; the launching intent's
 * extras are not read.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.LoginFragment;

public class LoginActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new LoginFragment();
    }
}
