/*
 * Hosts the system notification list with a new SystemNotifyFragment, reading no intent extras.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.SystemNotifyFragment;

public class SystemNotifyActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new SystemNotifyFragment();
    }
}
