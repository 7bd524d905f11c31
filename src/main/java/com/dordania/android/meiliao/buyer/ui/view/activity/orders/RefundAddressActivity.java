/*
 * Takes nothing from the intent and hosts a fresh fragment from RefundAddressFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.RefundAddressFragment;

/**
 * 选择退货地址
 */
public class RefundAddressActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return RefundAddressFragment.newInstance();
    }
}
