/*
 * Returns a new ShoppingAddressFragment for BaseActivity's createFragment hook without reading any
 * extra from the launching Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShoppingAddressFragment;

public class ShoppingAddressActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new ShoppingAddressFragment();
    }
}
