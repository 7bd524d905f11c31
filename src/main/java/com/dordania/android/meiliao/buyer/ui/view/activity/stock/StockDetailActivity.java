/*
 * Opens the detail screen for one stock item, identified by the intent's id extra, and tells the
 * fragment whether the launch came from a push.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockDetailFragment;

public class StockDetailActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // A missing id extra gives HLConstant._ID, and a missing from_push flag gives false.
        Integer stockId = getIntent().getIntExtra("stockDetailFragment.id", HLConstant._ID);
        return StockDetailFragment.newInstance(
                stockId,
                getIntent().getBooleanExtra("stockDetailFragment.from_push",
                        false));
    }

}
