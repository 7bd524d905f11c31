/*
 * Forwards two string extras from the launching Intent to ShopUpdateFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopUpdateFragment;

public class ShopUpdateActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        // The local named data holds the updateFragment.type extra and realData holds
        // updateFragment.data; newInstance receives the type first and the data second.
        String data = getIntent().getStringExtra("updateFragment.type");
        String realData = getIntent().getStringExtra("updateFragment.data");
        return ShopUpdateFragment.newInstance(data, realData);
    }
}
