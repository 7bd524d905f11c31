/*
 * Takes the target id from the extra "conversationFragment.id", a key named after the conversation
 * screen, and passes it to HistoryBrowseFragment.newInsatnce; a missing extra gives null.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.HistoryBrowseFragment;

public class HistoryBrowseActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String targeId = getIntent().getStringExtra("conversationFragment.id");
        return HistoryBrowseFragment.newInsatnce(targeId);
    }
}
