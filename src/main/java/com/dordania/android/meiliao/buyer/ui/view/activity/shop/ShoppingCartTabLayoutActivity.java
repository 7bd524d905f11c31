/*
 * Reads a product id from the launching Intent and passes it to
 * ShoppingCartTabLayoutFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShoppingCartTabLayoutFragment;

/**
 * 购物车
 */
public class ShoppingCartTabLayoutActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        // Unlike the other shop activities, a missing EXTRA_productId defaults to 0 rather than
        // HLConstant._ID.
        int productId = getIntent().getIntExtra("EXTRA_productId",0);
        return ShoppingCartTabLayoutFragment.newInstance(productId);
    }
}
