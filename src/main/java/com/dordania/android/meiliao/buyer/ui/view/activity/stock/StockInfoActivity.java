/*
 * Opens the stock information screen with a detail string read from the intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockInfoFragment;

public class StockInfoActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // The key is "stockDetailFragment.id" but it is read as a String, so the caller must store
        // a String under it; an absent extra yields null.
        String detail = getIntent().getStringExtra("stockDetailFragment.id");
        return StockInfoFragment.newInstance(detail);
    }

}
