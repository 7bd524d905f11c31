/*
 * Reads the order, user and shop ids as int extras, each defaulting to 0 when absent, and builds
 * SalerOrderDetailFragment from them.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SalerOrderDetailFragment;

/**
 * 卖家订单详情页
 */
public class SalerOrderDetailActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        //订单id
        int orderId = getIntent().getIntExtra("saler.order.detail",0);
        int userId = getIntent().getIntExtra("saler.order.detail.userid",0);
        int shopId = getIntent().getIntExtra("saler.order.detail.shopid",0);
        // The arguments are passed in the order order id, user id, shop id.
        return SalerOrderDetailFragment.newInstance(orderId,userId,shopId);
    }
}
