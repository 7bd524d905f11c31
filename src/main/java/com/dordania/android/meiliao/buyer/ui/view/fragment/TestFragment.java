/*
 * A fragment that only inflates the activity_refund layout; its view and data setup hooks from
 * BaseFragment are left empty.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class TestFragment extends BaseFragment{
    @Override
    public int getLayoutResId() {
        return R.layout.activity_refund;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }
}
