/*
 * Passes the "saler.or.buyer" string extra to OrdersManageFragment, which receives null when the
 * intent does not carry it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.OrdersManageFragment;

/**
 * 我的订单管理
 */
public class OrdersManageActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String SALER_OR_BUYER = getIntent().getStringExtra("saler.or.buyer");
        return OrdersManageFragment.newInstance(SALER_OR_BUYER);
    }
}
