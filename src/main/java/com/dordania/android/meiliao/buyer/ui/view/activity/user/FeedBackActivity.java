/*
 * Gives BaseActivity a new FeedBackFragment from createFragment; nothing is read from the intent,
 * so every launch builds it identically.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.FeedBackFragment;

public class FeedBackActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        return new FeedBackFragment();
    }
}
