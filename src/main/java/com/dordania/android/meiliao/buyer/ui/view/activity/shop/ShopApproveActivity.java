/*
 * Opens the approval screen for one shop. The shop id comes from the "ShopApproveFragment.id"
 * extra and falls back to HLConstant._ID when the caller sets none.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopApproveFragment;

public class ShopApproveActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        Integer shopId = getIntent().getIntExtra("ShopApproveFragment.id", HLConstant._ID);
        return ShopApproveFragment.newInstance(shopId);
    }
}
