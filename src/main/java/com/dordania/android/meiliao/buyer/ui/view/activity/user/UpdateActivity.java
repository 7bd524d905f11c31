/*
 * Forwards two intent extras, "updateFragment.type" and "updateFragment.data", to
 * UpdateFragment.newInstance in that order; either one missing from the intent is passed on as
 * null.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.UpdateFragment;

public class UpdateActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String updateType = getIntent().getStringExtra("updateFragment.type");
        String data = getIntent().getStringExtra("updateFragment.data");
        return UpdateFragment.newInstance(updateType, data);
    }
}
