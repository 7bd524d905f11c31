/*
 * Hosts the message center by returning a new MessageCenterFragment; nothing is read from the
 * intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MessageCenterFragment;

public class MessageCenterActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new MessageCenterFragment();
    }

}
