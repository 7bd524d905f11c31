/*
 * Supplies a new WelcomeFragment each time createFragment is called; every other behaviour comes
 * from BaseActivity.
 */
package com.dordania.android.meiliao.buyer.app;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.WelcomeFragment;

public class HLMainActivity extends BaseActivity {


    @Override
    public Fragment createFragment() {
        return new WelcomeFragment();
    }

}
