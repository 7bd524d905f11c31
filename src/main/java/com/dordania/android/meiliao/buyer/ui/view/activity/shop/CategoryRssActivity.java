/*
 * Performs the same extraction as CategoryAddGoodsActivity but under "CategoryRssFragment." keys:
 * data JSON, add flag, goods id, category, goods type, picture and search type go to
 * CategoryRssFragment.newInstance in that method's argument order.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryRssFragment;

public class CategoryRssActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String json = getIntent().getStringExtra("CategoryRssFragment.data");
        boolean fromAdd = getIntent().getBooleanExtra("CategoryRssFragment.goods_add", false);
        // An absent goods id falls back to HLConstant._ID; boxing the int means goodsId is never
        // null.
        Integer goodsId = getIntent().getIntExtra("CategoryRssFragment.goods_id", HLConstant._ID);
        String category = getIntent().getStringExtra("CategoryRssFragment.item");
        int type = getIntent().getIntExtra("CategoryRssFragment.goods_type", 1);
        // pic stays empty unless goods type is 6, and search type defaults to 0.
        String pic = "";
        if (type == 6) {
            pic = getIntent().getStringExtra("CategoryRssFragment.pic");
        }
        int searchType = getIntent().getIntExtra("CategoryRssFragment.search_type", 0);
        getIntent().getIntExtra("categoryFragment.shopId", 1);
        getIntent().getBooleanExtra("categoryFragment.from_menu", false);
        return CategoryRssFragment.newInstance(category, pic, type, searchType, json, fromAdd, goodsId);
    }
}
