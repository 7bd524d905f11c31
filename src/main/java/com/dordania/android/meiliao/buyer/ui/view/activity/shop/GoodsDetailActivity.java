/*
 * Builds the goods detail fragment from two Intent extras: the goods id and a from-push flag,
 * which defaults to false.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsDetailFragment;

/**
 * 商品详情activity
 */
public class GoodsDetailActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        // When the id extra is absent, HLConstant._ID is used instead, and the primitive int is
        // boxed into the Integer passed on.
        Integer goodsId = getIntent().getIntExtra("goodsDetailFragment.id", HLConstant._ID);
        boolean fromPush = getIntent().getBooleanExtra("goodsDetailFragment.from_push", false);
        return GoodsDetailFragment.newInstance(goodsId, fromPush);
    }

}
