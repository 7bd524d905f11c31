/*
 * Reads four string extras (order id, shop id, seller-or-buyer role and product image) and builds
 * LogisticsDetailFragment from them; any missing extra arrives as null.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.LogisticsDetailFragment;

/**
 * 物流详情
 */
public class LogisticsDetailActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String orderId = getIntent().getStringExtra("orderId");
        String shopId = getIntent().getStringExtra("shopId");
        String salerBuyer = getIntent().getStringExtra("saler.or.buyer");
        String productImg = getIntent().getStringExtra("logistics.pic");
        // The argument order differs from the read order: the role comes first, then order id,
        // shop id and image.
        return LogisticsDetailFragment.newInstance(salerBuyer, orderId, shopId, productImg);
    }
}
