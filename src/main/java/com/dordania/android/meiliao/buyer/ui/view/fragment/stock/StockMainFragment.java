/*
 * Top-level supply screen that switches between the all, mine and order child fragments inside
 * R.id.fyt_stock using a radio group. Switching hides the current child and adds or shows the
 * chosen one, so each child keeps its state. The mine and order tabs require login under request
 * codes 205 and 206, and onActivityResult finishes the switch after login. The order tab also
 * requires the user's hasShop flag to be "true"; otherwise a dialog offers shop registration. The
 * static isFirst flag and the JUMPTOSTOCK broadcast let other screens open the mine tab.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 供应全局
 * 所有，我的，订单
 */
public class StockMainFragment extends BaseFragment {

    /**
     * Keys into fragmentMap, passed to changeFragment.
     */
    public static final String  ALL = "StockMainFragment.all";
    public static final String  MINE = "StockMainFragment.mine";
    public static final String  ORDER = "StockMainFragment.order";

    /**
     * Clicked in code to select the mine tab, both on first entry and when JUMPTOSTOCK arrives.
     */
    @InjectView(id = R.id.rb_mine)
    private RadioButton rgMine;
    @InjectView(id = R.id.rg_menu)
    private RadioGroup  rgMenu;

    /**
     * The activity's fragment manager, not a child manager, so the children are added to the
     * activity's fyt_stock container.
     */
    private FragmentManager fm;
    private Map<String, Fragment>   fragmentMap;
    /**
     * The child on screen; null until the first changeFragment call, which is why hiding it is
     * guarded.
     */
    private Fragment                currFragment;

    /**
     * Static, so it is shared by every instance: when it is true during initData, the screen opens
     * on the mine tab, and initData clears it afterwards.
     */
    public static boolean isFirst = false;

    @Override
    public int getLayoutResId() {
        return R.layout.stock_main;
    }

    @Override
    public void initView() {
        fm = activity.getSupportFragmentManager();
        initFragment();
    }

    @Override
    public void initData() {
        // The fragment is switched directly and performClick only checks the button, because the
        // checked-change listener is not attached until after this block.
        if (isFirst) {
            changeFragment(MINE);
            rgMine.performClick();
        } else {
            changeFragment(ALL);
        }
        isFirst = false;
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        changeFragment(ALL);
                        break;
                    case R.id.rb_mine:
                        // If isLogin returns false the tab does not switch here; onActivityResult
                        // completes the switch for request code 205.
                        if (isLogin(205, null)) {
                            changeFragment(MINE);
                        }
                        break;
                    case R.id.rb_order:
                        if (isLogin(206, null)) {
                            // hasShop is a string compared without case, so "TRUE" also opens the
                            // orders, and any other value shows the register prompt.
                            if (HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase
                                    ("true")) {
                                changeFragment(ORDER);
                            } else {
                                jumpToRegisterShop();
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login for 205 opens mine; for 206 the shop flag is checked again, just as
        // on a direct tap.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                changeFragment(MINE);
            }
            if (requestCode == 206) {
                if (HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")) {
                    changeFragment(ORDER);
                } else {
                    jumpToRegisterShop();
                }
            }
        } else {
            if (requestCode == 205) {
                // A failed or cancelled login for 205 puts the check back on "all", so the radio
                // group matches the child that is still showing.
                RadioButton radioButton = (RadioButton) findViewById(R.id.rb_all);
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Does nothing for an unknown key or for the child already shown. For example, ALL then MINE
     * hides All and adds Mine; going back to ALL hides Mine and shows the existing All.
     * commitAllowingStateLoss lets the switch run even after state is saved, at the cost of that
     * transaction being lost if the state is restored.
     */
    private void changeFragment(String type) {
        Fragment fragment = fragmentMap.get(type);
        if (fragment != currFragment && fragment != null) {
            FragmentTransaction ts = fm.beginTransaction();
            if (currFragment != null) {
                ts.hide(currFragment);
            }
            if (!fragment.isAdded()) {
                ts.add(R.id.fyt_stock, fragment);
            } else {
                ts.show(fragment);
            }
            ts.commitAllowingStateLoss();
            currFragment = fragment;
        }
    }

    @SuppressLint("UseSparseArrays")
    private void initFragment(){
        // A new set of children is created every time initView runs.
        fragmentMap = new HashMap<String, Fragment>();
        fragmentMap.put(ALL, new StockListAllFragment());
        fragmentMap.put(MINE, new StockMineFragment());
        fragmentMap.put(ORDER, new StockMineOrderFragment());
    }

    @Override
    public void initBroadReceiver() {
        if (isFirst) {
            isFirst = true;
        }
        // Clears isFirst and clicks the mine button, which goes through the checked-change
        // listener and its login check.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isFirst = false;
                rgMine.performClick();
            }
        }, HLAction.JUMPTOSTOCK);
    }

    //前往完善店铺
    public void jumpToRegisterShop(){
        // Confirming opens RegisterShopActivity for result with request code 303 and passes the
        // user's mobile number; cancelling only closes the dialog.
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.system_prompt))
                .setMsg(ResUtile.X2RString(R.string.you_not_suppliers))
                .setConfirmButton(ResUtile.X2RString(R.string.upgrade_supplier))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        Bundle bundle = new Bundle();
                        bundle.putString("registerShopFragment.phone", HLApplication.getInstance()
                                .getUser_2().getUserMobile());
                        jumpToActForResult(RegisterShopActivity.class, bundle, 303);
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
