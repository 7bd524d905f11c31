/*
 * Passes the "refund.detail.bean" string extra to RefundDetailFragment.newInstance, giving null
 * when the intent lacks it.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.RefundDetailFragment;

/**
 * 退款详情
 */
public class RefundDetailActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String REFUND_DETAIL_BEAN = getIntent().getStringExtra("refund.detail.bean");
        return RefundDetailFragment.newInstance(REFUND_DETAIL_BEAN);
    }
}
