/*
 * Passes the category string, goods type, picture and search type from
 * "CategoryMainBusinessFragment."-prefixed extras to CategoryMainBusinessFragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryMainBusinessFragment;

public class CategoryMainBusinessActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String category = getIntent().getStringExtra("CategoryMainBusinessFragment.item");
        int type = getIntent().getIntExtra("CategoryMainBusinessFragment.goods_type", 1);
        // pic is read only for goods type 6; the default type 1 leaves it empty. Search type below
        // defaults to 0.
        String pic = "";
        if (type == 6) {
            pic = getIntent().getStringExtra("CategoryMainBusinessFragment.pic");
        }
        int searchType = getIntent().getIntExtra("CategoryMainBusinessFragment.search_type", 0);
        return CategoryMainBusinessFragment.newInstance(category, pic, type, searchType);
    }
}
