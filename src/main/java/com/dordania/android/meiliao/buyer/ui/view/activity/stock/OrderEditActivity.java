/*
 * Opens the order editor, passing the stock id and order id taken from the intent extras to
 * OrderEditFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.OrderEditFragment;

public class OrderEditActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // A missing id extra yields HLConstant._ID, and the int is autoboxed into an Integer
        // before it is passed on.
        Integer stockId = getIntent().getIntExtra("orderEditFragment.stock_id", HLConstant._ID);
        Integer orderId = getIntent().getIntExtra("orderEditFragment.order_id", HLConstant._ID);
        return OrderEditFragment.newInstance(stockId, orderId);
    }

}
