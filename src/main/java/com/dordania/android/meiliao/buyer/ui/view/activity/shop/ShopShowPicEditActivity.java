/*
 * Passes a data string, a goods_add flag and a goods id from the launching Intent to
 * ShopShowPicEditFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopShowPicEditFragment;

public class ShopShowPicEditActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // These keys use the capitalised ShopShowPicEditFragment prefix; a missing data extra
        // gives null, a missing flag gives false and a missing goods id gives HLConstant._ID.
        String data = getIntent().getStringExtra("ShopShowPicEditFragment.data");
        boolean goods_add = getIntent().getBooleanExtra("ShopShowPicEditFragment.goods_add", false);
        Integer goods_id = getIntent().getIntExtra("ShopShowPicEditFragment.goods_id", HLConstant._ID);
        return ShopShowPicEditFragment.newInstance(data, goods_add, goods_id);
    }
}
