/*
 * Collects five Intent extras (data, select type, category, goods_add flag and goods id) and
 * passes them to ShopPicEditFragment.newInstance, first replacing an empty select type with a
 * string resource.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopPicEditFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class ShopPicEditActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String data = getIntent().getStringExtra("shopPicEditFragment.data");
        String type = getIntent().getStringExtra("select.type");
        // When TextUtils.isEmpty reports the type empty, the text of R.string.shoe_sole, resolved
        // through ResUtile.X2RString, is sent to the fragment in its place.
        if (TextUtils.isEmpty(type)) type = ResUtile.X2RString(R.string.shoe_sole);
        String category = getIntent().getStringExtra("shopPicEditFragment.category");
        boolean goods_add = getIntent().getBooleanExtra("shopPicEditFragment.goods_add", false);
        Integer goods_id = getIntent().getIntExtra("shopPicEditFragment.goods_id", HLConstant._ID);
        // The argument order differs from the order the extras are read: category comes first and
        // type comes last.
        return ShopPicEditFragment.newInstance(category, data, goods_add, goods_id, type);
    }
}
