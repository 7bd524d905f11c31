/*
 * Builds a shop list fragment from four intent extras: a keyword, a condition, the "nearbyorshop"
 * flag and a from-push flag. Both flags default to false when absent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.discovery;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.discovery.ShopListFragment;

public class ShopListActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String keyWord = getIntent().getStringExtra("ShopListFragment.KEY");
        String condition = getIntent().getStringExtra("ShopListFragment.CONDITION");
        boolean isNearby = getIntent().getBooleanExtra("nearbyorshop",false);
        // Only the condition is replaced with "" when missing; a missing keyword is passed on as
        // null.
        if(condition==null){
            condition="";
        }
        return ShopListFragment.newInstance(condition, getIntent().getBooleanExtra("ShopListFragment.from_push", false),isNearby,keyWord);
    }
}
