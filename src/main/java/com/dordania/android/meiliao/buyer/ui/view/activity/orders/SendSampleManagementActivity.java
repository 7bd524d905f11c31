/*
 * Ignores the intent and hosts a new SendSampleManagementFragment built with its no-argument
 * constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.orders;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SendSampleManagementFragment;

/**  送样管理
 */
public class SendSampleManagementActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new SendSampleManagementFragment();
    }
}
