/*
 * Ignores the intent and hosts a RefundSuccessedFragment created with its no-argument constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.RefundSuccessedFragment;

public class RefundSuccessedActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new RefundSuccessedFragment();
    }
}
