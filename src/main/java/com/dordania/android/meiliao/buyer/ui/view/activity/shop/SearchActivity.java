/*
 * Opens the search screen. A display type, a search type, a shop id, a from-menu flag and an
 * optional keyword are passed from the Intent to SearchFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.SearchFragment;

/**
 * 搜索activity
 */
public class SearchActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // Defaults when extras are absent: type 0, search type 2, shop id HLConstant._ID and
        // from-menu false. The keyword stays null.
        int type = getIntent().getIntExtra("searchFragment.type", 0);
        boolean fromMenu = getIntent().getBooleanExtra("categoryFragment.from_menu", false);
        int searchType = getIntent().getIntExtra("searchFragment.search_type", 2);
        int shopId = getIntent().getIntExtra("searchFragment.shopId", HLConstant._ID);
        String keyword = getIntent().getStringExtra("search.keyword");
        return SearchFragment.newInstance(type, searchType, shopId, fromMenu, keyword);
    }

}
