/*
 * Reads a shop id from the Intent under the key ShopEditApproveFragment.id and returns the
 * fragment that ShopEditApproveFragment.newInstance builds for it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopEditApproveFragment;

public class ShopEditApproveActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        // An absent extra falls back to HLConstant._ID, and since getIntExtra returns a primitive
        // int, the fragment never receives a null Integer.
        Integer shopId = getIntent().getIntExtra("ShopEditApproveFragment.id", HLConstant._ID);
        return ShopEditApproveFragment.newInstance(shopId);
    }
}
