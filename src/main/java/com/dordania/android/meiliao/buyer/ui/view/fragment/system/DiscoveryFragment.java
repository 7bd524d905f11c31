/*
 * Shows the discovery screen from the sys_discovery layout; view and data setup do nothing, and
 * the back key defers entirely to the base fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

/**
 * 发现模块
 */
public class DiscoveryFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.sys_discovery;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
    }


}
