/*
 * Prepares the add-goods category fragment from "CategoryAddGoodsFragment."-prefixed extras: a
 * data JSON string, an add flag, a goods id, a category string, goods type, picture and search
 * type, all handed to CategoryAddGoodsFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryAddGoodsFragment;

public class CategoryAddGoodsActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String json = getIntent().getStringExtra("CategoryAddGoodsFragment.data");
        boolean fromAdd = getIntent().getBooleanExtra("CategoryAddGoodsFragment.goods_add", false);
        // The int extra is boxed into an Integer, so an absent id gives HLConstant._ID and goodsId
        // is never null.
        Integer goodsId = getIntent().getIntExtra("CategoryAddGoodsFragment.goods_id", HLConstant._ID);
        String category = getIntent().getStringExtra("CategoryAddGoodsFragment.item");
        int type = getIntent().getIntExtra("CategoryAddGoodsFragment.goods_type", 1);
        // Only goods type 6 reads the pic extra; with the default type 1 or any other type, pic is
        // the empty string.
        String pic = "";
        if (type == 6) {
            pic = getIntent().getStringExtra("CategoryAddGoodsFragment.pic");
        }
        // Search type defaults to 0 here, unlike the default of 2 in CategoryActivity.
        int searchType = getIntent().getIntExtra("CategoryAddGoodsFragment.search_type", 0);
        getIntent().getIntExtra("categoryFragment.shopId", 1);
        getIntent().getBooleanExtra("categoryFragment.from_menu", false);
        return CategoryAddGoodsFragment.newInstance(category, pic, type, searchType, json, fromAdd, goodsId);
    }
}
