/*
 * Returns a new NoticeFullUserInfoFragment to BaseActivity from createFragment, without reading
 * any extras from the launching intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.NoticeFullUserInfoFragment;

public class NoticeFullUserInfoActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new NoticeFullUserInfoFragment();
    }
}
