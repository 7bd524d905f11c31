/*
 * Reads the phone number stored under the extra "findPwd2Fragment.phone" and passes it to
 * FindPwd2Fragment.newInstance; if the caller omitted it, null is passed.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.FindPwd2Fragment;

public class FindPwd2Activity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String phone = getIntent().getStringExtra("findPwd2Fragment.phone");
        return FindPwd2Fragment.newInstance(phone);
    }
}
