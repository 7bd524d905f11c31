/*
 * Supplies a fresh UpdatePwdFragment to BaseActivity through createFragment, taking no data from
 * the launching intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UpdatePwdFragment;

public class UpdatePwdActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new UpdatePwdFragment();
    }
}
