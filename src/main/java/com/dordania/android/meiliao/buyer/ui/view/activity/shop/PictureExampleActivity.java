/*
 * Hosts the recommended photo examples screen by supplying a new PictureExampleFragment, which
 * takes no arguments from the Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.PictureExampleFragment;

/**
 * 推荐拍照栏目的activity
 */
public class PictureExampleActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new PictureExampleFragment();
    }
}
