/*
 * Hosts the shopping cart screen by supplying a new ShopCartFragment, which takes no arguments
 * from the Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCartFragment;

/**
 * 购物车activity
 */
public class ShopCartActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new ShopCartFragment();
    }
}
