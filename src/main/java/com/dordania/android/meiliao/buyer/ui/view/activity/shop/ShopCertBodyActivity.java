/*
 * Opens the certification body screen for one shop. The id is read from the
 * "ShopCertBodyFragment.id" extra, with HLConstant._ID as the fallback when absent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCertBodyFragment;

public class ShopCertBodyActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        int shopId = getIntent().getIntExtra("ShopCertBodyFragment.id", HLConstant._ID);
        return ShopCertBodyFragment.newInstance(shopId);
    }
}
