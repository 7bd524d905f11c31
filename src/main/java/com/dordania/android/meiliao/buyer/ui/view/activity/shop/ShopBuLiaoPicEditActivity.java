/*
 * Opens the goods accessory picture editor. Two JSON strings, a select type, an add flag and a
 * goods id are collected from the Intent and passed to ShopBuLiaoPicEditFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopBuLiaoPicEditFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 商品辅料图编辑
 */
public class ShopBuLiaoPicEditActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String dataJson = getIntent().getStringExtra("ShopBuLiaoPicEditFragment.data");
        String selectType = getIntent().getStringExtra("select.type");
        // A missing or empty select type falls back to the shoe_sole string resource, so the
        // fragment never receives null for it.
        if (TextUtils.isEmpty(selectType)) {
            selectType = ResUtile.X2RString(R.string.shoe_sole);
        }
        String dataJson_category = getIntent().getStringExtra("ShopBuLiaoPicEditFragment.category");
        boolean fromAdd = getIntent().getBooleanExtra("ShopBuLiaoPicEditFragment.goods_add", false);
        Integer goodsId = getIntent().getIntExtra("ShopBuLiaoPicEditFragment.goods_id", HLConstant._ID);
        // The category JSON is passed before the data JSON, the reverse of the order they are read
        // in. A missing id becomes HLConstant._ID and a missing add flag becomes false.
        return ShopBuLiaoPicEditFragment.newInstance(dataJson_category, dataJson, fromAdd, goodsId, selectType);
    }
}
