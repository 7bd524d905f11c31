/*
 * Reads the order id from the "userorder.data" extra as an int and passes it to
 * OrderDetailFragment; an absent extra gives 0.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.OrderDetailFragment;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        //订单id
        int orderId = getIntent().getIntExtra("userorder.data",0);
        return OrderDetailFragment.newInstance(orderId);
    }
}
