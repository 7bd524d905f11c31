/*
 * Ignores the intent and hosts a new SalerOrderManageFragment built with its no-argument
 * constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SalerOrderManageFragment;

/**
 * 卖家订单管理
 */
public class SalerOrdersManageActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new SalerOrderManageFragment();
    }
}
