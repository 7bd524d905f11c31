/*
 * Opens the stock search results, gathering the keyword, category JSON, filter condition, result
 * type, search type and push flag from the intent for StockResultFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;

public class StockResultActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {

        String keyWord = getIntent().getStringExtra(StockResultFragment.EXTRA_KEY);
        String jsonCategory = getIntent().getStringExtra(StockResultFragment.EXTRA_CATEGORY);
        // Category and condition are turned from null into an empty string before reaching the
        // fragment, while the keyword passes through as read and may stay null.
        if(jsonCategory == null){
            jsonCategory = "";
        }
        String condition = getIntent().getStringExtra(StockResultFragment.EXTRA_CONDITION);
        if(condition == null){
            condition = "";
        }
        // Defaults when absent: type 0, search type 2, push flag false.
        int type = getIntent().getIntExtra(StockResultFragment.EXTRA_TYPE, 0);
        int searchType = getIntent().getIntExtra(StockResultFragment.EXTRA_SEARCH_TYPE, 2);

        return StockResultFragment.newInstance(keyWord, jsonCategory, type, searchType, condition,
                getIntent().getBooleanExtra(StockResultFragment.FROM_PUSH, false));
    }

}
