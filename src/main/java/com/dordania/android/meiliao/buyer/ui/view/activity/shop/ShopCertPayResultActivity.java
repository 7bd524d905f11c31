/*
 * Returns a fresh ShopCertPayResultFragment from its no-argument newInstance factory as the
 * fragment that BaseActivity's createFragment hook asks for.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCertPayResultFragment;

public class ShopCertPayResultActivity extends BaseActivity {
    @Override
    public Fragment createFragment() {
        int shopId = getIntent().getIntExtra("ShopCertPayResultFragment.id", HLConstant._ID);
        return ShopCertPayResultFragment.newInstance();
    }
}
