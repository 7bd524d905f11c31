/*
 * Opens the goods result list. Title, category, condition, shop id, type and a from-push flag are
 * read from extras keyed by GoodsResultFragment's constants and handed to its newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;

public class GoodsResultActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String title = getIntent().getStringExtra(GoodsResultFragment.EXTRA_KEY);
        String categoryId = getIntent().getStringExtra(GoodsResultFragment.EXTRA_CATEGORY);
        // An absent category or condition becomes an empty string rather than null, so the
        // fragment always receives non-null values for both. The title is passed as read and may
        // be null.
        if (categoryId == null) {
            categoryId = "";
        }
        String condition = getIntent().getStringExtra(GoodsResultFragment.EXTRA_CONDITION);
        if (condition == null) {
            condition = "";
        }
        // An absent shop id falls back to HLConstant._ID, and an absent type falls back to 0.
        int shopId = getIntent().getIntExtra(GoodsResultFragment.EXTRA_SHOPID, HLConstant._ID);
        int type = getIntent().getIntExtra(GoodsResultFragment.EXTRA_TYPE, 0);
        return GoodsResultFragment.newInstance(title, categoryId, type, shopId, condition, getIntent().getBooleanExtra(GoodsResultFragment.FROM_PUSH, false));
    }

}
