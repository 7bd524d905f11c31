/*
 * Passes the "order.refound.data" JSON string to RefundFragment.newInstance; it is null when the
 * extra is absent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.RefundFragment;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String json = getIntent().getStringExtra("order.refound.data");
        return RefundFragment.newInstance(json);
    }
}
