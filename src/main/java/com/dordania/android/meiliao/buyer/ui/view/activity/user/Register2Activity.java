/*
 * Reads the extra "register2Fragment.userName" into a phone variable and passes it to
 * Register2Fragment.newInstance; callers must use exactly this key.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.Register2Fragment;

public class Register2Activity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        String phone = getIntent().getStringExtra("register2Fragment.userName");
        return Register2Fragment.newInstance(phone);
    }
}
