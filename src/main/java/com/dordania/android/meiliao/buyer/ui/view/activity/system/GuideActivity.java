/*
 * Hosts the guide screen with a new GuideFragment and takes no arguments from the intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.GuideFragment;

public class GuideActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new GuideFragment();
    }
}
