/*
 * Hands the shop id carried in the launching Intent to ShopInfoFragment.newInstance and returns
 * the resulting fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopInfoFragment;

public class ShopInfoActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // The key is spelled shopInfoFragment.id with a lower-case first letter; callers must use
        // that exact key, or HLConstant._ID is passed instead.
        Integer shopId = getIntent().getIntExtra("shopInfoFragment.id", HLConstant._ID);
        return ShopInfoFragment.newInstance(shopId);
    }
}
