/*
 * Reads a user id and a shop id from the launching Intent and returns the fragment that
 * TakeSampleFragment.newInstance builds with them, in that order.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.TakeSampleFragment;

public class TakeSampleActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        Integer userId = getIntent().getIntExtra("userId", HLConstant._ID);
        // The shop id key is written takesampleFragment.id, with a lower-case s; if either id is
        // missing from the Intent, it becomes HLConstant._ID.
        Integer shopId = getIntent().getIntExtra("takesampleFragment.id", HLConstant._ID);
        return TakeSampleFragment.newInstance(userId, shopId);
    }
}
