/*
 * Hosts the goods collection list screen; createFragment supplies a new GoodsCollectFragment that
 * takes no arguments from the Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsCollectFragment;

/**
 * 商品收藏列表activity
 */
public class GoodsCollectActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new GoodsCollectFragment();
    }

}
