/*
 * Shows the screen that follows a published goods item. Its fragment comes from
 * GoodsPublishSuccessFragment.newInstance, which takes no arguments from the Intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.shop;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsPublishSuccessFragment;

/**
 * 商品发布成功界面
 */
public class GoodsPublishSuccessActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        return GoodsPublishSuccessFragment.newInstance();
    }
}
