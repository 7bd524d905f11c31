/*
 * Sets the bar title to the "me" string and inflates sys_user; initView and initData are empty, so
 * all content comes from the layout and base class.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class UserFragment extends BaseFragment {

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.me);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sys_user;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
