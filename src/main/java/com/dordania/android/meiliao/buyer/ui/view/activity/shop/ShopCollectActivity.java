/*
 * Returns a new ShopCollectFragment for BaseActivity's createFragment hook; nothing is read from
 * the launching Intent, so every launch builds the same fragment setup.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCollectFragment;

public class ShopCollectActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new ShopCollectFragment();
    }
}
