/*
 * Builds ShopCertPayFragment from two Intent extras, a serialized PayBean and a shop id, through
 * the fragment's newInstance factory.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCertPayFragment;

public class ShopCertPayActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        // A missing extra yields null, which is passed on as is; the cast throws
        // ClassCastException if the extra holds some other Serializable type.
        PayBean data = (PayBean) getIntent().getSerializableExtra("payBean");
        int shopId = getIntent().getIntExtra("ShopCertPayFragment.id", HLConstant._ID);
        return ShopCertPayFragment.newInstance(shopId, data);
    }
}
