/*
 * Opens the profile screen for the user whose id is in the "userId" extra.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.PrivateUserInfoFragment;

public class PrivateUserInfoActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        // A missing extra gives user id 0.
        int userId = getIntent().getIntExtra("userId", 0);

        return PrivateUserInfoFragment.newInstance(userId);
    }

}
