/*
 * Builds the category goods fragment from four "CategoryGoodsFragment."-prefixed extras: category
 * string, goods type, picture and search type.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryGoodsFragment;

public class CategoryGoodsActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String category = getIntent().getStringExtra("CategoryGoodsFragment.item");
        getIntent().getBooleanExtra("categoryFragment.from_menu", false);
        int type = getIntent().getIntExtra("CategoryGoodsFragment.goods_type", 1);
        // Example: goods type 6 passes the pic extra through, while type 1, the default, passes ""
        // instead.
        String pic = "";
        if (type == 6) {
            pic = getIntent().getStringExtra("CategoryGoodsFragment.pic");
        }
        // Search type defaults to 0 when the extra is missing.
        int searchType = getIntent().getIntExtra("CategoryGoodsFragment.search_type", 0);
        return CategoryGoodsFragment.newInstance(category, pic, type, searchType);
    }
}
