/*
 * Opens the spec settings screen, passing a category id, a category JSON string and a colour-size
 * string from the Intent to NormsSetFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.NormsSetFragment;

/**
 * 规格设置activity
 */
public class NormsSetActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // The category id is stored under the "price.inventory.set" key and defaults to 1 when
        // absent. The two strings stay null if missing.
        int categoryId = getIntent().getIntExtra("price.inventory.set", 1);
        String JSON_CATEGORY = getIntent().getStringExtra("Data.Inventory.Set");
        String NORME_COLOR_SIZE = getIntent().getStringExtra("norme.color.size");
        return NormsSetFragment.newInstance(categoryId, JSON_CATEGORY, NORME_COLOR_SIZE);
    }
}
