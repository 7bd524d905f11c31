/*
 * Reads shop id, order id and an order type from int extras, each 0 when absent, and builds
 * SendSampleFragment from them.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SendSampleFragment;

/**
 * 送样
 */
public class SendSampleActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        //商店id
        int shopId = getIntent().getIntExtra("send.sample.shop",0);
        int orderId = getIntent().getIntExtra("send.order.id", 0);
        int orderType = getIntent().getIntExtra("sample.or.ship", 0);
        // The argument order differs from the read order: order id comes first, then shop id, then
        // type.
        return SendSampleFragment.newInstance(orderId,shopId,orderType);
    }
}
