/*
 * Shown after goods are published, it offers three buttons: open goods management, publish another
 * item, or return to the main screen. The buttons are wired in initView to the fragment's own
 * onClick. Each branch starts the chosen activity through jumpToAct and then calls onFinish to
 * close this screen. The fragment reads no arguments, and newInstance gives it an empty bundle.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class GoodsPublishSuccessFragment extends BaseFragment {

    @InjectView(id = R.id.btn_chakan_goods_publish_success)
    private Button btn_chakan_goods_publish_success;
    @InjectView(id = R.id.btn_continu_goods_publish_success)
    private Button btn_continu_goods_publish_success;
    @InjectView(id = R.id.btn_shouye_goods_publish_success)
    private Button btn_shouye_goods_publish_success;

    /**
     * The argument bundle is empty, so every instance starts the same way.
     */
    public static GoodsPublishSuccessFragment newInstance() {
        Bundle args = new Bundle();
        GoodsPublishSuccessFragment fragment = new GoodsPublishSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.goods_publish_success;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.add_goods);
    }

    @Override
    public void initView() {
        btn_chakan_goods_publish_success.setOnClickListener(this);
        btn_continu_goods_publish_success.setOnClickListener(this);
        btn_shouye_goods_publish_success.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // This empty bundle is passed to the publish and main screens, while the management screen
        // is given null instead.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.btn_chakan_goods_publish_success:
                // Each choice starts its activity before calling onFinish, so the success screen
                // closes only after the next screen has been launched.
                jumpToAct(GoodsManageActivity.class, null);
                onFinish();
                break;
            case R.id.btn_continu_goods_publish_success:
                jumpToAct(GoodsPublishActivity.class, args);
                onFinish();
                break;
            case R.id.btn_shouye_goods_publish_success:
                jumpToAct(MainActivity.class, args);
                onFinish();
                break;
        }
    }
}
