/*
 * Opens the image browser over a JSON list of images, starting at a given position and with
 * deletion either allowed or not.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;

public class ImageBrowserActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        String json = getIntent().getStringExtra(ImageBrowserFragment.EXTRA_DATA);
        // Position defaults to 0 and the delete flag to true, so a caller has to pass false
        // explicitly to turn deletion off.
        int pos = getIntent().getIntExtra(ImageBrowserFragment.EXTRA_POSITION, 0);
        boolean del = getIntent().getBooleanExtra(ImageBrowserFragment.EXTRA_DEL, true);

        return ImageBrowserFragment.newInstance(pos, json, del);
    }

}
