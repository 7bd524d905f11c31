/*
 * Passes the shop id from the launching Intent to ShopEditFragment.newInstance and returns the
 * fragment it builds.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopEditFragment;

public class ShopEditActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // The int extra is boxed to Integer; when the key is absent, HLConstant._ID is used
        // instead.
        Integer shopId = getIntent().getIntExtra("shopEditFragment.id", HLConstant._ID);
        return ShopEditFragment.newInstance(shopId);
    }
}
