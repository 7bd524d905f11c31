/*
 * Opens the price and inventory settings screen, forwarding a category id and a category JSON
 * string from the Intent to PriceInventoryFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.PriceInventoryFragment;

/**
 * 商品价格库存设置activity
 */
public class PriceInventoryActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // Uses the same extra keys that NormsSetActivity reads. The id defaults to 1 when absent,
        // and the JSON stays null.
        int categoryId = getIntent().getIntExtra("price.inventory.set", 1);
        String JSON_CATEGORY = getIntent().getStringExtra("Data.Inventory.Set");
        return PriceInventoryFragment.newInstance(categoryId, JSON_CATEGORY);
    }
}
