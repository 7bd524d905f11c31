/*
 * Reads the same "CategoryMainBusinessFragment."-prefixed extras as CategoryMainBusinessActivity,
 * so one intent layout serves both screens, but hands them to CategoryMainBusinessShopFragment
 * instead.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryMainBusinessShopFragment;

public class CategoryMainBusinessShopActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String category = getIntent().getStringExtra("CategoryMainBusinessFragment.item");
        int type = getIntent().getIntExtra("CategoryMainBusinessFragment.goods_type", 1);
        // As in the sibling screen, pic is taken from the intent only when goods type is 6;
        // otherwise it is "".
        String pic = "";
        if (type == 6) {
            pic = getIntent().getStringExtra("CategoryMainBusinessFragment.pic");
        }
        int searchType = getIntent().getIntExtra("CategoryMainBusinessFragment.search_type", 0);
        return CategoryMainBusinessShopFragment.newInstance(category, pic, type, searchType);
    }
}
