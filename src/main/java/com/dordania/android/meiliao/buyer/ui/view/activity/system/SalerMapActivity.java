/*
 * Hosts SalerMapFragment, created without arguments, so it receives nothing from the launching
 * intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.SalerMapFragment;

public class SalerMapActivity extends BaseActivity {


    @Override
    public Fragment createFragment() {

        return new SalerMapFragment();
    }

}
