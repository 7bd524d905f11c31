/*
 * Builds ShopViewFragment from the shop id and the from_push flag carried in the launching Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopViewFragment;

public class ShopViewActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // A missing id becomes HLConstant._ID, and a missing from_push flag becomes false.
        Integer shopId = getIntent().getIntExtra("shopViewFragment.id", HLConstant._ID);
        return ShopViewFragment.newInstance(shopId, getIntent().getBooleanExtra("shopViewFragment.from_push", false));
    }
}
