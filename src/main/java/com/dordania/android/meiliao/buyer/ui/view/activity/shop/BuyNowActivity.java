/*
 * Opens order confirmation by reading the order list JSON ("closing.orders.list") and a shopping
 * type from the intent, then handing both to OrderConfirmationFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.OrderConfirmationFragment;

public class BuyNowActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String ordersJson = getIntent().getStringExtra("closing.orders.list");
        // A missing "shopping.type" extra falls back to 0.
        int shoppingType = getIntent().getIntExtra("shopping.type", 0);
        return OrderConfirmationFragment.newInstance(ordersJson,shoppingType);
    }
}
