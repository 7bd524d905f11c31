/*
 * Hosts the goods management screen; createFragment supplies a new GoodsManageFragment that takes
 * no arguments from the Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsManageFragment;

/**
 * 商品管理activity
 */
public class GoodsManageActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new GoodsManageFragment();
    }

}
