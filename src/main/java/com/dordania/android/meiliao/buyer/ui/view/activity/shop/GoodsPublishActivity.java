/*
 * Opens the goods publish-or-edit screen. Five Intent extras are forwarded to
 * GoodsPublishFragment.newInstance: the goods id, an add flag and three JSON strings for pictures,
 * data and category.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsPublishFragment;

/**
 * 发布或者编辑商品的activity
 */
public class GoodsPublishActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // A missing id falls back to HLConstant._ID and a missing add flag to false. The JSON
        // strings are passed as read, so an absent one arrives as null.
        Integer goodsId = getIntent().getIntExtra("goodsPublishFragment.goods_id", HLConstant._ID);
        boolean fromAdd = getIntent().getBooleanExtra("goodsPublishFragment.goods_add", false);
        String picJson = getIntent().getStringExtra("goodsPublishFragment.pic");
        String dataJson = getIntent().getStringExtra("goodsPublishFragment.data");
        String categoryJson = getIntent().getStringExtra("goodsPublishFragment.category");
        return GoodsPublishFragment.newInstance(picJson, dataJson, categoryJson, fromAdd, goodsId);
    }
}
