/*
 * Passes the "InputLogisticsBillFragment.json" string extra unchanged to
 * InputLogisticsBillFragment; it is null when the extra is absent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.InputLogisticsBillFragment;

/**
 * 输入运单号
 */
public class InputLogisticsActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String EXTRA_JSON = getIntent().getStringExtra("InputLogisticsBillFragment.json");
        return InputLogisticsBillFragment.newInstance(EXTRA_JSON);
    }
}
