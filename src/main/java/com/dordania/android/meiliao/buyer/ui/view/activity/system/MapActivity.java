/*
 * Opens a map at the latitude and longitude carried in the intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MapFragment;

public class MapActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        // Each missing coordinate becomes 0.0, so an intent without extras passes 0.0, 0.0; each
        // double is autoboxed into a Double.
        Double latitude = getIntent().getDoubleExtra("mapFragment.latitude", 0);
        Double longitude = getIntent().getDoubleExtra("mapFragment.longitude", 0);

        return MapFragment.newInstance(latitude, longitude);
    }

}
