/*
 * Builds the camera search fragment from three intent extras under the "cameraSearchFragment."
 * prefix: a URL string, a category JSON string and a shop id.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.CameraSearchFragment;

public class CameraSearchActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String url = getIntent().getStringExtra("cameraSearchFragment.url");
        String jsonCategory = getIntent().getStringExtra("cameraSearchFragment.category");
        // Without a shop id extra the value is HLConstant._ID, which is then passed to newInstance
        // like any real id.
        int shopId = getIntent().getIntExtra("cameraSearchFragment.shopId", HLConstant._ID);
        return CameraSearchFragment.newInstance(url,jsonCategory,shopId);
    }
}
