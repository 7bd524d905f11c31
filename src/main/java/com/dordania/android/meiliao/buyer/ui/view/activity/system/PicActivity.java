/*
 * Opens the gallery picker: it reads the same data and count extras as ImageSelectActivity, keyed
 * by ImageSelectFragment's constants, but builds a GalleryFragment and does not read the all-data
 * extra.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.GalleryFragment;

public class PicActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String json = getIntent().getStringExtra(ImageSelectFragment.EXTRA_DATA);
        // The count falls back to HLConstant.numGoodsPic.
        int count = getIntent().getIntExtra(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        return GalleryFragment.newInstance(json, count);
    }

}
