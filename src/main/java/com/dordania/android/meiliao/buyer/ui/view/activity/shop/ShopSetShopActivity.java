/*
 * Reads the shop id under the key ShopSetShopFragment.id, with HLConstant._ID as the default, and
 * returns the fragment that ShopSetShopFragment.newInstance builds from it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopSetShopFragment;

public class ShopSetShopActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        Integer shopId = getIntent().getIntExtra("ShopSetShopFragment.id", HLConstant._ID);
        return ShopSetShopFragment.newInstance(shopId);
    }
}
