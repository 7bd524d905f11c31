/*
 * Ignores the intent and hosts a new UserSampleFragment built with its no-argument constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.UserSampleFragment;

/**试用用户粗列表
 */
public class UserSamplectivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new UserSampleFragment();
    }
}
