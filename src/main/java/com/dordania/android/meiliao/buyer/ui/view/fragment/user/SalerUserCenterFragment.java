/*
 * Seller home page that shows either an "open a shop" block or the seller menu, depending on the
 * user's hasShop flag held in HLApplication. Each clickable view is bound to onClick, which does
 * nothing but show a login prompt while the user is logged out. When logged in, it routes to the
 * matching screen, using the shop id and certification status from HLApplication. onStart
 * refreshes the certification label and can show a one-time prompt after a failed review. A
 * successful return from shop registration switches the page to the seller menu. A share popup
 * lets the shop be shared, and the back key closes that popup first.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleManagementActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.QRCodeDialogActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertBodyActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.SalerMapActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.SampleSetActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.share.ShareItem;
import com.dordania.android.meiliao.buyer.util.share.ShareUtil;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopShare;

/**
 * 商家用户中心
 */
public class SalerUserCenterFragment extends BaseFragment {

    /**
     * Request code used by every path into RegisterShopActivity; onActivityResult checks for it to
     * reveal the seller menu.
     */
    public static final int REQUEST_SALER_USER = 303;
    /**
     * Used only for the QR code dialog. onActivityResult has no case for it, so its result falls
     * to the default branch.
     */
    private static final int REQUEST_DIALOG = 3;
    @InjectView(id = R.id.lyt_add_goods)
    LinearLayout lytAdd;

    @InjectView(id = R.id.lyt_goods_manage)
    LinearLayout lytGoods;

    @InjectView(id = R.id.lyt_shop_view)
    LinearLayout lytView;

    @InjectView(id = R.id.lyt_share)
    LinearLayout lytShare;

    @InjectView(id = R.id.lyt_map_manage)
    LinearLayout lytMap;

    @InjectView(id = R.id.lyt_qr_code)
    LinearLayout lytQRCode;

    @InjectView(id = R.id.lyt_sample_set)
    LinearLayout lytSampleSet;

    @InjectView(id = R.id.lqj_set_cert)
    LinearLayout lqj_set_cert;//申请资质

    @InjectView(id = R.id.layout_user_seller_open_shop)
    LinearLayout lytOpen_view;//开店控件

    @InjectView(id = R.id.layout_user_seller_list)
    LinearLayout layout_user_seller_list;//商家列表 控件

    @InjectView(id = R.id.ll_seller_write_info)
    LinearLayout tvShopinfo;//完善店铺控件
    @InjectView(id = R.id.tv_seller_open_shop)
    TextView tvOpenShop;//立即开店按钮

    @InjectView(id = R.id.seller_ll_shops_data)
    LinearLayout seller_ll_shops_data;//编辑店铺资料

    @InjectView(id = R.id.ll_send_sample_management)
    LinearLayout ll_send_sample_management;//样品管理

    @InjectView(id = R.id.ll_relationship)
    LinearLayout ll_relationship;//签约管理

    @InjectView(id = R.id.cert_text)
    private TextView cert_text;

    /**
     * Created in initView. onKeyBack checks it so that back closes the popup before leaving the
     * page.
     */
    private PopShare popShare;

    @Override
    public int getLayoutResId() {
        return R.layout.saler_user_view;
    }

    @Override
    public void initView() {
        // 根据是否有店铺判断显示哪个控件
        if(TextUtils.isNotEmpty(HLApplication.getInstance().getUser_2().isHasShop())){
            if(HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")){
                // 显示商家列表
                layout_user_seller_list.setVisibility(View.VISIBLE);
                // 开店布局
                lytOpen_view.setVisibility(View.GONE);
            }else {
                // 开店布局
                lytOpen_view.setVisibility(View.VISIBLE);
                // 显示商家列表
                layout_user_seller_list.setVisibility(View.GONE);
            }
        }

        tvOpenShop.setOnClickListener(this);
        tvShopinfo.setOnClickListener(this);
        lytAdd.setOnClickListener(this);
        lytGoods.setOnClickListener(this);
        lytView.setOnClickListener(this);
        lytShare.setOnClickListener(this);
        lytQRCode.setOnClickListener(this);
        lytMap.setOnClickListener(this);
        lytSampleSet.setOnClickListener(this);
        lqj_set_cert.setOnClickListener(this);
        seller_ll_shops_data.setOnClickListener(this);
        ll_send_sample_management.setOnClickListener(this);
        ll_relationship.setOnClickListener(this);
        // Shares to the platform the user picks, using its name, then closes the popup.
        popShare = new PopShare(context, new PopShare.OnShareListener() {
            @Override
            public void onShare(PopShare.SharePlat share) {
                share(share.getName());
                popShare.dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * onStart runs on every return to this page, so the label picks up a status changed on a
     * certification screen. A status of "1" shows approve_body and any other value shows
     * apply_approve.
     */
    @Override
    public void onStart() {
        super.onStart();
        if ("1".equals(HLApplication.getInstance().isCert())) {//审核通过；
            cert_text.setText(context.getString(R.string.approve_body));
        } else {
            cert_text.setText(ResUtile.X2RString(R.string.apply_approve));
        }
        // The failed-review prompt needs three things: a logged-in user, a status of "-1", and
        // JustOnce still true. Both buttons clear JustOnce on the shared application object, so
        // the prompt is not shown again while that flag stays false.
        if (HLApplication.getInstance().isLogin() && "-1".equals(HLApplication.getInstance().isCert()))//审核失败
        {
            if (HLApplication.getInstance().JustOnce) {
                new CustomDialog.Builder(context)
                        .setTitle(context.getString(R.string.approve_dialog_title))
                        .setMsg(context.getString(R.string.approve_dialog_msg))
                        .setConfirmButton(context.getString(R.string.apply_approve))
                        .setCancelButton(ResUtile.X2RString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                HLApplication.getInstance().JustOnce = false;
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                HLApplication.getInstance().JustOnce = false;
                                Bundle args = new Bundle();
                                args.putInt("ShopApproveFragment.id", HLApplication.getInstance().shopId());
                                jumpToAct(ShopApproveActivity.class, args);
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // While logged out, every click shows this dialog no matter which view was tapped.
        // Confirming calls isLogin with request code 201.
        if (!HLApplication.getInstance().isLogin()) {
            new CustomDialog.Builder(context)
                    .setTitle(context.getString(R.string.exit_point_title))
                    .setMsg(ResUtile.X2RString(R.string.discovery_no_login) + "?")
                    .setConfirmButton(ResUtile.X2RString(R.string.login))
                    .setCancelButton(ResUtile.X2RString(R.string.cancel))
                    .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSure(Dialog dialog) {
                            isLogin(201, null);
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            switch (v.getId()) {
                // Both the complete-info row and the open-shop button start registration with the
                // user's mobile, and ask for a result so that onActivityResult can swap the
                // layout.
                case R.id.ll_seller_write_info:
                case R.id.tv_seller_open_shop://开店
                    args.putString(RegisterShopFragment.EXTRA_PHONE, HLApplication.getInstance().getUser_2().getUserMobile());
                    jumpToActForResult(RegisterShopActivity.class, args, REQUEST_SALER_USER);
                    break;
                case R.id.lyt_add_goods:
                    jumpToAct(GoodsPublishActivity.class, args);
                    break;
                case R.id.lyt_goods_manage:
                    jumpToAct(GoodsManageActivity.class, null);
                    break;

                case R.id.lyt_shop_view://店铺查看
                    args.putInt("shopMainFragment.id", HLApplication.getInstance().shopId());
                    args.putInt("userId", HLApplication.getInstance().userId());
                    jumpToAct(ShopMainActivity.class, args);
                    break;
                case R.id.lyt_share:
                    // Anchors the share popup to the page's root view at the bottom edge.
                    popShare.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.lyt_qr_code:
                    args.putString("key", "ShopMainFragment");
                    jumpToActForResult(QRCodeDialogActivity.class, args, REQUEST_DIALOG);
                    break;
                case R.id.lyt_map_manage:
                    jumpToAct(SalerMapActivity.class, null);
                    break;
                case R.id.lyt_sample_set:
                    startActivity(new Intent(getActivity(), SampleSetActivity.class));
                    break;
                case R.id.lqj_set_cert:
                    // Routes by certification status: "1" opens the certificate view, "-1" reopens
                    // the approval form, and any other value opens the first-time application
                    // form. Each receives the shop id.
                    if ("1".equals(HLApplication.getInstance().isCert())) {//审核通过；
                        args.putInt("ShopCertBodyFragment.id", HLApplication.getInstance().shopId());
                        jumpToAct(ShopCertBodyActivity.class, args);
                    } else if ("-1".equals(HLApplication.getInstance().isCert()))//审核失败
                    {
                        //重新验证
                        args.putInt("ShopApproveFragment.id", HLApplication.getInstance().shopId());
                        jumpToAct(ShopApproveActivity.class, args);
                    } else {
                        //未申请材质
                        args.putInt("ShopEditApproveFragment.id", HLApplication.getInstance().shopId());
                        jumpToAct(ShopEditApproveActivity.class, args);
                    }
                    break;

                case R.id.seller_ll_shops_data://跳转到商家资料编辑页面
                    args.putInt("shopEditFragment.id", HLApplication.getInstance().shopId());
                    jumpToAct(ShopEditActivity.class, args);
                    break;
                case R.id.ll_send_sample_management://比样管理
                    // Only users whose hasShop is "true" reach this screen. Anyone else gets the
                    // upgrade dialog from jumpToRegisterShop.
                    if (HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")) {
                        jumpToAct(SendSampleManagementActivity.class, null);
                    } else {
                        jumpToRegisterShop();
                    }
                    break;
                case R.id.ll_relationship://签约管理
                    if (HLApplication.getInstance().getUser_2().isHasShop().equalsIgnoreCase("true")) {
                        args.putString("saler.or.buyer","saler");
                        jumpToAct(SalerOrdersManageActivity.class, null);
                    } else {
                        jumpToRegisterShop();
                    }
                    break;
            }
        }
    }

    /**
     * 跳转商家入驻界面（完善店铺信息）
     */
    public void jumpToRegisterShop() {
        // Asks a user without a shop to become a supplier. Confirming takes the same registration
        // path as the open-shop button, including REQUEST_SALER_USER.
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
                        Bundle args = new Bundle();
                        args.putString(RegisterShopFragment.EXTRA_PHONE, HLApplication.getInstance().getUser_2().getUserMobile());
                        jumpToActForResult(RegisterShopActivity.class, args, REQUEST_SALER_USER);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 分享店铺
     */
    public void share(String platName) {
        // The image URL stays empty unless the shop has a picture.
        String imgUrl = "";
        if (TextUtils.isNotEmpty(HLApplication.getInstance().shopPic())) {
            imgUrl = HLApplication.getInstance().shopPic();
        }
        // Builds the share content from the shop title, the image URL, a description of "主营："
        // followed by the category name, and the path "shop/" followed by the user's shop id.
        ShareItem item = new ShareItem(HLApplication.getInstance().shopTitle(),
                imgUrl,
                "主营：" + HLApplication.getInstance().categoryName(),
                "shop/" + HLApplication.getInstance().getUser_2().getShopId());
        ShareUtil.onShare(platName, item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from registration switches to the seller menu, and it does so without
        // rereading hasShop. Any other request code, or a cancelled result, leaves the layout
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_SALER_USER:
                    // 显示商家列表
                    layout_user_seller_list.setVisibility(View.VISIBLE);
                    // 开店布局
                    lytOpen_view.setVisibility(View.GONE);
                    break;


                default:
                    break;
            }
        }
    }



    @Override
    protected void onKeyBack() {
        // Back closes the share popup when it is showing. Only otherwise does the default back
        // handling run.
        if (popShare != null && popShare.isShowing()) {
            popShare.dismiss();
        } else {
            super.onKeyBack();
        }
    }
}
