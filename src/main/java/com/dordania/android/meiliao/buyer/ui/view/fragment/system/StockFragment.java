/*
 * Inflates the sys_stock layout and does no view setup or data loading of its own.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class StockFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.sys_stock;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
