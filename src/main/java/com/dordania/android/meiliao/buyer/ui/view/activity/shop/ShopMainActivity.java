/*
 * Builds ShopMainFragment from three Intent extras, a user id, a shop id and a from_push flag,
 * which are passed to newInstance in that order.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopMainFragment;

public class ShopMainActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        Integer userId = getIntent().getIntExtra("userId", HLConstant._ID);
        Integer shopId = getIntent().getIntExtra("shopMainFragment.id", HLConstant._ID);
        // The from_push flag defaults to false when the launching Intent does not set it.
        return ShopMainFragment.newInstance(userId, shopId, getIntent().getBooleanExtra("shopMainFragment.from_push", false));
    }

}
