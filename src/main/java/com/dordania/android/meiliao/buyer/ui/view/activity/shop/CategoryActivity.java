/*
 * Collects the category screen's settings from "categoryFragment."-prefixed intent extras and
 * passes them to CategoryFragment in the argument order newInstance expects, which differs from
 * the order they are read.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryFragment;

public class CategoryActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String category = getIntent().getStringExtra("categoryFragment.item");
        String isFrom = getIntent().getStringExtra("categoryFragment.from");
        int type = getIntent().getIntExtra("categoryFragment.goods_type", 1);
        // pic stays empty unless goods type is 6 or 1; since type defaults to 1, a caller that
        // sets no type still has its pic extra read. Example: type 3 gives pic "" even when a pic
        // extra was sent.
        String pic = "";
        if (type == 6 || type == 1) {
            pic = getIntent().getStringExtra("categoryFragment.pic");
        }
        // Defaults when these extras are absent: search type 2, shop id 1, fromMenu false.
        int searchType = getIntent().getIntExtra("categoryFragment.search_type", 2);
        int shopId = getIntent().getIntExtra("categoryFragment.shopId", 1);
        boolean fromMenu = getIntent().getBooleanExtra("categoryFragment.from_menu", false);
        return CategoryFragment.newInstance(category, pic, type, searchType, shopId, fromMenu, isFrom);
    }
}
