/*
 * Opens the image-selection screen: createFragment reads the selected-image JSON, the full-image
 * JSON and a maximum count from the launching intent, then hands all three to
 * ImageSelectFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;

public class ImageSelectActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        String json = getIntent().getStringExtra(ImageSelectFragment.EXTRA_DATA);
        String jsonAll = getIntent().getStringExtra(ImageSelectFragment.EXTRA_ALL_DATA);
        // Falls back to HLConstant.numGoodsPic when the caller sets no count.
        int count = getIntent().getIntExtra(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        return ImageSelectFragment.newInstance(json, count, jsonAll);
    }

}
