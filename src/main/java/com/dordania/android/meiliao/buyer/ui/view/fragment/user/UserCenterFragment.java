/*
 * Account hub with rows for stock, samples, online orders, and goods and shop favourites. Every
 * click first checks login in HLApplication: when logged out, a dialog offers login through
 * isLogin(201, null); when logged in, the row's action runs, some of them through isLogin with a
 * request code. onActivityResult replays the stock and favourites actions when a RESULT_OK result
 * arrives under codes 205, 202 or 203. The stock action sets StockMainFragment.isFirst, broadcasts
 * HLIntent.jumptostock() and clicks MainFragment's static stock tab.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.UserSamplectivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.ll_my_stock)
    private LinearLayout myStock;
    @InjectView(id = R.id.ll_my_sample)
    private LinearLayout mySample;
    @InjectView(id = R.id.lyt_goods_collect)
    private LinearLayout lytGoodsClc;
    @InjectView(id = R.id.lyt_shop_collect)
    private LinearLayout lytShopClc;

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.me);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_center_new;
    }

    @Override
    public void initView() {
        myStock.setOnClickListener(this);
        mySample.setOnClickListener(this);
        lytGoodsClc.setOnClickListener(this);
        lytShopClc.setOnClickListener(this);
        // The online-trade row is looked up by id here rather than injected, and shares the same
        // click handler.
        findViewById(R.id.ll_online_business).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // These codes match the isLogin calls in onClick, so each case repeats the action
                // of the row that started it; 201 from the login dialog has no case and ends in
                // default.
                case 202:
                    jumpToAct(GoodsCollectActivity.class, null);
                    break;
                case 203:
                    jumpToAct(ShopCollectActivity.class, null);
                    break;
                case 205:
                    // Same three steps as the stock row: set the flag, broadcast, then switch tabs
                    // through MainFragment's static rbStock button.
                    StockMainFragment.isFirst = true;
                    context.sendBroadcast(HLIntent.jumptostock());
                    MainFragment.rbStock.performClick();
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        // Any row click while logged out only shows this dialog; no row action runs in this
        // branch.
        if (!HLApplication.getInstance().isLogin()) {
            new CustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.exit_point_title))
                    .setMsg(ResUtile.X2RString(R.string.discovery_no_login)+"?")
                    .setConfirmButton(ResUtile.X2RString(R.string.login))
                    .setCancelButton(ResUtile.X2RString(R.string.cancel))
                    .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSure(Dialog dialog) {
                            // Login is started through isLogin with request code 201 before the
                            // dialog is dismissed.
                            isLogin(201, null);
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // Only the online-trade row uses this bundle, marking the orders screen as the buyer
            // side with key saler.or.buyer.
            Bundle orders = new Bundle();
            switch (v.getId()) {
                case R.id.ll_my_stock:
                    // Stock and both favourites rows pass through isLogin with their request
                    // codes, while samples and online trade open directly.
                    if (isLogin(205, null)) {
                        StockMainFragment.isFirst = true;
                        context.sendBroadcast(HLIntent.jumptostock());
                        MainFragment.rbStock.performClick();
                    }
                    break;
                case R.id.ll_my_sample:
                    jumpToAct(UserSamplectivity.class,null);
                    break;
                case R.id.ll_online_business://在线交易
                    orders.putString("saler.or.buyer","buyer");
                    jumpToAct(OrdersManageActivity.class, orders);
                    break;

                case R.id.lyt_goods_collect:
                    // 判斷登入登出
                    if (isLogin(202, null)) {
                        jumpToAct(GoodsCollectActivity.class, null);
                    }
                    break;
                case R.id.lyt_shop_collect:
                    // 判斷登入登出
                    if (isLogin(203, null)) {
                        jumpToAct(ShopCollectActivity.class, null);
                    }
                    break;

            }
        }
    }
}
