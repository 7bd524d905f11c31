/*
 * Opens the publish screen for one stock item, whose id arrives in the intent extra
 * "publishFragment.id".
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.PublishFragment;

public class PublishActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // Without that extra, the id passed on is HLConstant._ID.
        Integer stockId = getIntent().getIntExtra("publishFragment.id", HLConstant._ID);
        return PublishFragment.newInstance(stockId);
    }

}
