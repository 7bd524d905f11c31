/*
 * Returns a fresh FindPwd1Fragment to BaseActivity from createFragment, taking no arguments or
 * extras from the launching intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.FindPwd1Fragment;

public class FindPwd1Activity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new FindPwd1Fragment();
    }
}
