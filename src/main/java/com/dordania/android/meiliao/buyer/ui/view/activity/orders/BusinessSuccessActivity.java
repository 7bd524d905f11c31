/*
 * Reads the order type from the intent and passes it to BusinessSuccessFragment.newInstance, using
 * -1 when no type was sent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.BusinessSuccessFragment;

/**
 * 交易完成
 */
public class BusinessSuccessActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        int orderType = getIntent().getIntExtra("orderType",-1);
        return BusinessSuccessFragment.newInstance(orderType);
    }
}
