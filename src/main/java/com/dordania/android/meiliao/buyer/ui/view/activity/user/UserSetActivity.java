/*
 * Provides BaseActivity with a newly built UserSetFragment from createFragment; the launching
 * intent supplies no data to it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UserSetFragment;

/**
 * 设置
 */
public class UserSetActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new UserSetFragment();
    }
}
