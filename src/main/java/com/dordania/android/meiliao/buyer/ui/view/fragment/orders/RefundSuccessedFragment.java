/*
 * Shows the refund-success layout; it needs no view setup and loads no data.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class RefundSuccessedFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_refund_successed;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
