/*
 * Ignores the intent and hosts a new RejectFragment built with its no-argument constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.RejectFragment;

/** 驳回
 */
public class RejectActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new RejectFragment();
    }
}
