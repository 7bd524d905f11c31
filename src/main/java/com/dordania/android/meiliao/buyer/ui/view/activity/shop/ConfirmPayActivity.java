/*
 * Forwards four payment strings from the intent (supplier name, price, order number and the
 * "weixin.pay.data" payload) to ConfirmPayFragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ConfirmPayFragment;

public class ConfirmPayActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String supplierName = getIntent().getStringExtra("pay.supplier.name");
        String payPrice = getIntent().getStringExtra("pay.price");
        String payOrderNo = getIntent().getStringExtra("pay.order.no");
        String weixinPayData = getIntent().getStringExtra("weixin.pay.data");
        // The argument order differs from the read order (price, order number, supplier name, then
        // pay data), so keep it aligned with newInstance when editing.
        return ConfirmPayFragment.newInstance(payPrice,payOrderNo,supplierName,weixinPayData);
    }
}
