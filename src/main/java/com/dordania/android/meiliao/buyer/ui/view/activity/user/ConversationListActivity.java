/*
 * Shows a new ConversationListFragment and, whenever it finishes, also unregisters itself from the
 * activity record kept by HLApplication.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.ConversationListFragment;

/**
 * 会话列表界面
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return new ConversationListFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the normal finish on every call, so the application record is updated each
        // time this screen closes.
        HLApplication.getInstance().removeActivity(this);
    }
}
