/*
 * Shows a user-center screen. Its header holds the signed-in user's nickname, phone and avatar,
 * and its lower container ft_switch swaps between a buyer panel and a seller panel kept in
 * fragmentMap. initView wires the row clicks and the unread marker. initData builds both panels,
 * picks the first one from the static HLConstant.isJump flag and fills the header through
 * loadInfo. Broadcasts set up in initBroadReceiver refresh the header, light the marker or
 * reselect a panel, while clicks made while signed out only raise a login prompt. The version row
 * starts an update check whose callbacks lead through update, download-progress and install steps.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryRssActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MessageCenterActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.AboutActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.ConversationListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FeedBackActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UserInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UserSetActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.UserFragment;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.version.VersionUtil;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.DlgProgress;
import com.dordania.android.meiliao.buyer.widget.UpdateDialog;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

public class UserCenterMainFragment extends BaseFragment {
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;

    @InjectView(id = R.id.lyt_back)
    private LinearLayout lytBack;

    @InjectView(id = R.id.kefu_lyt)
    private LinearLayout kefu_lyt;

    @InjectView(id = R.id.lyt_saler)
    private LinearLayout lytSaler;

    @InjectView(id = R.id.lyt_user_info)
    private LinearLayout lytInfo;

    @InjectView(id = R.id.lyt_buyer)
    private LinearLayout lytBuyer;

    @InjectView(id = R.id.lyt_message)
    private LinearLayout lytMessage;

    @InjectView(id = R.id.lyt_version)
    private LinearLayout lytVersion;

    @InjectView(id = R.id.tv_version)
    private TextView tvVersion;

    @InjectView(id = R.id.lyt_feed_back)
    private LinearLayout lytFeedBack;

    @InjectView(id = R.id.lyt_set)
    private LinearLayout lytSet;

    @InjectView(id = R.id.lyt_about)
    private LinearLayout lytAbout;

    @InjectView(id = R.id.img_notice)
    private ImageView imgNotice;

    @InjectView(id = R.id.lyt_rss)
    private LinearLayout lyt_rss;


    @InjectView(id = R.id.lyt_test_weixin)
    private LinearLayout lyt_test_weixin;


    /**
     * Built once in initView and reused for every version check; it is shown before the check
     * starts and dismissed first thing in MyCPCheckUpdateCallback, so it stays up until the update
     * service answers.
     */
    private LoadingDialog dialog;

    /**
     * Request code for UserInfoActivity; onActivityResult also matches the literal codes 208, 207
     * and 2, so this value has to stay distinct from those.
     */
    public static final int REQUEST_USERINFO = 0x04;

    /**
     * Both are reassigned before each panel switch because a FragmentTransaction can be committed
     * only once; they come from the activity's support manager, not from a child manager of this
     * fragment.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;

    /**
     * Key 0 holds the buyer panel (UserCenterFragment) and key 1 the seller panel
     * (SalerUserCenterFragment). Both are built once in initData and reused on every switch, so a
     * panel keeps its instance across toggles.
     */
    private Map<Integer, Fragment> fragmentMap;


    @Override
    public int getLayoutResId() {
        return R.layout.user_main_view;
    }

    @Override
    public void initView() {
        lyt_rss.setOnClickListener(this);
        kefu_lyt.setOnClickListener(this);
        lyt_test_weixin.setOnClickListener(this);
        lytFeedBack.setOnClickListener(this);
        lytAbout.setOnClickListener(this);
        lytVersion.setOnClickListener(this);
        lytSet.setOnClickListener(this);
        lytBuyer.setOnClickListener(this);
        lytSaler.setOnClickListener(this);
        lytInfo.setOnClickListener(this);
        lytBack.setOnClickListener(this);
        lytMessage.setOnClickListener(this);
        // NOTICE is an application-wide unread count: any value above zero shows the marker, and
        // zero or below hides it.
        if (HLApplication.getInstance().NOTICE > 0) {
            imgNotice.setVisibility(View.VISIBLE);
        } else {
            imgNotice.setVisibility(View.GONE);
        }
        findViewById(R.id.help).setOnClickListener(this);
        dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.detection)).create();

    }

    @Override
    public void initData() {
        // Both panels exist before the first transaction, so the later lookups by key 0 and 1 in
        // the broadcast and click handlers always find an instance to check with isAdded.
        fragmentMap = new HashMap<>();
        fragmentMap.put(0, new UserCenterFragment());
        fragmentMap.put(1, new SalerUserCenterFragment());
        fm = activity.getSupportFragmentManager();
        ft = fm.beginTransaction();
        // isJump is a static one-shot flag: true opens the seller panel and highlights lytSaler,
        // false opens the buyer panel and highlights lytBuyer; it is reset below so the next build
        // defaults to buyer.
        if (HLConstant.isJump) {
            ft.replace(R.id.ft_switch, fragmentMap.get(1));
            lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));
            lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));

        } else {
            ft.replace(R.id.ft_switch, fragmentMap.get(0));
            lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));
            lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));
        }
        HLConstant.isJump = false;
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of that change being lost if the state is restored.
        ft.commitAllowingStateLoss();
        loadInfo();
        tvVersion.setText(VersionUtil.getVersion(context));
    }


    /**
     * Signed in, the header takes the nickname, mobile and face from HLApplication; signed out,
     * the name row is hidden, the phone slot shows the not-logged-in text and the bundled avatar
     * is used. Called from initData and from the login, profile, register and password broadcasts.
     */
    private void loadInfo() {
        if (HLApplication.getInstance().isLogin()) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(HLApplication.getInstance().userNick());
            tvPhone.setText(HLApplication.getInstance().userMobile());
            String url = HLApplication.getInstance().userFace();

            // fall back to the bundled default avatar when no face url is set
            Uri uri = null;
            if (TextUtils.isEmpty(url))
                uri = Uri.parse("res://com.dordania.android.meiliao.buyer/2130903135");
            else
                uri = Uri.parse(url);

            // SimpleDraweeView loads the URI asynchronously, so the old image or placeholder can
            // show briefly until the new one arrives.
            imgHead.setImageURI(uri);
        } else {
            tvName.setVisibility(View.GONE);
            tvPhone.setText(ResUtile.X2RString(R.string.not_logined));
            imgHead.setImageURI(Uri.parse("res://com.dordania.android.meiliao.buyer/2130903135"));
        }
    }

    @Override
    public void initBroadReceiver() {
        // Each receiver is handed to putBroadcastReceiver together with the HLAction it answers;
        // the first three only re-read the user state into the header.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadInfo();
            }
        }, HLAction.LOGIN);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadInfo();
            }
        }, HLAction.UPDATE_INFO);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadInfo();
            }
        }, HLAction.REGISTER);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The stored user is cleared before the refresh, so loadInfo takes its signed-out
                // branch after a password change.
                HLApplication.getInstance().setUser(null);
                loadInfo();
            }
        }, HLAction.UPDATE_PWD);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The marker is lit only while no ConversationListActivity exists; when it is lit,
                // isKF is set to false as well.
                if (!HLApplication.getInstance().existsActivity(ConversationListActivity.class)) {
                    imgNotice.setVisibility(View.VISIBLE);
                    HLApplication.getInstance().isKF = false;
                }
            }
        }, HLAction.RECEIVER_IM);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same choice as in initData, but each replace is skipped when the target panel is
                // already added, and an empty transaction is still committed. While signed out the
                // login prompt is shown instead, and isJump keeps its value.
                fm = activity.getSupportFragmentManager();
                ft = fm.beginTransaction();
                if (HLApplication.getInstance().isLogin()) {
                    if (HLConstant.isJump) {
                        if (!fragmentMap.get(1).isAdded())
                            ft.replace(R.id.ft_switch, fragmentMap.get(1));
                        lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));
                        lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));
                    } else {
                        if (!fragmentMap.get(0).isAdded())
                            ft.replace(R.id.ft_switch, fragmentMap.get(0));
                        lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));
                        lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));
                    }
                    HLConstant.isJump = false;
                    ft.commitAllowingStateLoss();
                } else {

                    new CustomDialog.Builder(context)
                            .setTitle(ResUtile.X2RString(R.string.login_dialog_title))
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
                                    // The boolean result of isLogin is not used here, unlike in
                                    // onClick where it decides whether navigation happens.
                                    isLogin(201, null);
                                    dialog.dismiss();
                                }
                            }).create().show();

                }
            }
        }, HLAction.OPEN_SHOP);
    }


    /**
     * Runs on every start, so a signed-out user sees this prompt again each time the fragment
     * returns to the foreground, not just on first display.
     */
    @Override
    public void onStart() {
        super.onStart();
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
                    }).create().show();
        }
    }

    @Override
    public void onClick(View v) {

        // Every click passes this gate first: while signed out, any wired row only shows the login
        // prompt and none of the cases below run.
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
                    }).create().show();
        } else {
            // A fresh transaction is started for each click, but only the buyer and seller rows
            // commit it; the other cases leave it unused.
            fm = activity.getSupportFragmentManager();
            ft = fm.beginTransaction();
            // Only the lyt_rss case fills these extras.
            Bundle args = new Bundle();
            switch (v.getId()) {


                // Raises the static StockMainFragment.isFirst flag, then returns to the home tab
                // by clicking the static rbHome button on MainFragment.
                case R.id.lyt_back:
                    StockMainFragment.isFirst = true;
                    MainFragment.rbHome.performClick();

                    break;
                case R.id.kefu_lyt:
                    jumpToAct(FeedBackActivity.class, null);
                    break;

                case R.id.lyt_saler:
                    if (HLApplication.getInstance().isLogin()) {
                        // The isAdded check keeps the seller panel from being replaced by itself
                        // when it is already showing; the two row colours are swapped either way.
                        if (!fragmentMap.get(1).isAdded())
                            ft.replace(R.id.ft_switch, fragmentMap.get(1));
                        ft.commitAllowingStateLoss();
                        lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));
                        lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));

                    } else {
                        new CustomDialog.Builder(context)
                                .setTitle(ResUtile.X2RString(R.string.login_dialog_title))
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
                                }).create().show();
                    }

                    break;
                case R.id.lyt_user_info:
                    // The jump happens only when isLogin(201, null) returns true; an OK result
                    // from UserInfoActivity comes back under REQUEST_USERINFO.
                    if (isLogin(201, null)) {
                        Intent intent = new Intent(getActivity(),
                                UserInfoActivity.class);
                        jumpToActForResult(intent, REQUEST_USERINFO);
                    }
                    break;

                case R.id.lyt_buyer:
                    // Mirror of the seller case: the buyer panel is put in only when it is not
                    // already added, and lytBuyer takes the pressed colour.
                    if (!fragmentMap.get(0).isAdded())
                        ft.replace(R.id.ft_switch, fragmentMap.get(0));
                    ft.commitAllowingStateLoss();
                    lytBuyer.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_press));
                    lytSaler.setBackgroundColor(getActivity().getResources().getColor(R.color.color_user_no_press));
                    break;
                case R.id.lyt_message:
                    // The unread count is cleared and the marker hidden right away, without
                    // waiting for the message center to report back.
                    jumpToAct(MessageCenterActivity.class, null);
                    HLApplication.getInstance().NOTICE = 0;
                    imgNotice.setVisibility(View.GONE);
                    break;
                case R.id.lyt_version:
                    dialog.show();
                    // The result arrives through MyCPCheckUpdateCallback, which also closes the
                    // loading dialog shown just above.
                    BDAutoUpdateSDK.cpUpdateCheck(context, new MyCPCheckUpdateCallback());
                    break;

                case R.id.lyt_feed_back:
                    // Uses request code 208, whose case in onActivityResult repeats these same
                    // steps: clear NOTICE, set isKF to true and open the customer-service chat.
                    if (isLogin(208, null)) {
                        jumpTokf();
                        HLApplication.getInstance().NOTICE = 0;
                        HLApplication.getInstance().isKF = true;
                    }
                    break;
                case R.id.lyt_about:
                    jumpToAct(AboutActivity.class, null);
                    break;

                case R.id.lyt_rss:

                    // The extras ask CategoryRssActivity for goods type 6 in add mode; its OK
                    // reply returns under request code 2.
                    args.putInt("CategoryRssFragment.goods_type", 6);
                    args.putBoolean("CategoryRssFragment.goods_add", true);

                    jumpToActForResult(CategoryRssActivity.class, args, 2);
                    break;

                case R.id.lyt_set:
                    jumpToAct(UserSetActivity.class, null);
                    break;
                case R.id.lyt_test_weixin:

                    Logger.d("", "lyt_test_weixin");
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_USERINFO: {
                    // The name is replaced only when a non-empty nickname is stored, so an empty
                    // one keeps the text already shown.
                    if (TextUtils.isNotEmpty(HLApplication.getInstance().userNick())) {
                        tvName.setText(HLApplication.getInstance().userNick());
                    }
                    break;

                }
                case 208: {

                    // Handles the same steps as the feedback row, and also hides the marker, which
                    // the click path does not do.
                    HLApplication.getInstance().NOTICE = 0;
                    HLApplication.getInstance().isKF = true;
                    jumpTokf();
                    imgNotice.setVisibility(View.GONE);
                    break;

                }

                case 207: {

                    // Opens the message center, clears the count and sets isKF to false, the
                    // opposite of the 208 case.
                    jumpToAct(MessageCenterActivity.class, null);
                    HLApplication.getInstance().NOTICE = 0;
                    HLApplication.getInstance().isKF = false;
                    imgNotice.setVisibility(View.GONE);
                    break;

                }
                case 2:
                    data.getStringExtra("CategoryAddGoodsFragment.out");
                    // The type chosen in CategoryRssActivity is read from the returned intent and
                    // shown as a message.
                    String selectType = data
                            .getStringExtra("select.type");
                    showMessage(selectType);

                    break;
            }
        }
    }

    /**
     * 检测更新回调接口
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        /**
         * Cases are checked in order: a non-empty install path means a package is ready and it is
         * installed at once; otherwise non-null update info opens UpdateDialog; with neither, the
         * newest-version message is shown.
         */
        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            dialog.dismiss();
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                // apk已下载完，可直接安装
                Logger.d("infoForInstall.getInstallPath()-->", infoForInstall.getInstallPath() + "");
                // The install path from infoForInstall is passed straight to the SDK installer,
                // with no dialog shown first.
                BDAutoUpdateSDK.cpUpdateInstall(context,
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                // 检测到新版本，可以根据最新更新的信息提示用户
                UpdateDialog updateDialog = new UpdateDialog.Builder(context)
                        .setInfo(info.getAppChangeLog())
                        .setTitle(info.getAppSname()
                                + "->" + info.getAppVersionName())
                        .setOnClickListener(new UpdateDialog.OnUpdateClickListener() {

                            @Override
                            public void onClick() {
                                // The builder is stored in a field so
                                // UpdateDownloadCallback.onPercent can push progress into it; each
                                // accepted update creates a new builder and dialog that replace
                                // the earlier ones.
                                builder = new DlgProgress.Builder(context);
                                dlgProgress = builder.create();
                                Window dialogWindow = dlgProgress.getWindow();
                                WindowManager.LayoutParams lp = dialogWindow
                                        .getAttributes();
                                // The width is 80 percent of DipUtil.getWidth, truncated by the
                                // int cast; for example, a width of 1081 gives 864.8, stored as
                                // 864.
                                lp.width = (int) (DipUtil.getWidth(context) * 0.8);
                                dialogWindow.setAttributes(lp);
                                dlgProgress.show();
                                // The download reports back through UpdateDownloadCallback, which
                                // moves the progress bar and installs or closes the dialog when
                                // the download ends.
                                BDAutoUpdateSDK.cpUpdateDownload(context, info,
                                        new UpdateDownloadCallback());
                            }
                        }).create();
                // The window parameters are changed after create and before show, so the update
                // dialog opens at the same 80 percent width as the progress dialog.
                Window dialogWindow = updateDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (DipUtil.getWidth(context) * 0.8);
                dialogWindow.setAttributes(lp);

                updateDialog.show();
            } else {
                // Reached when the check returns neither install info nor update info.
                showMessage(ResUtile.X2RString(R.string.newest_version));
            }
        }
    }

    /**
     * Both stay null until the user accepts an update in UpdateDialog, which is why
     * UpdateDownloadCallback checks them for null before use.
     */
    private DlgProgress dlgProgress;
    private DlgProgress.Builder builder;

    /**
     * 接口回调：更新过程事件处理
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String apkPath) {
            // Closes the progress dialog only if one was created and is still showing, then
            // installs the package from the path the SDK reports.
            if (dlgProgress != null && dlgProgress.isShowing())
                dlgProgress.dismiss();
            BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // 更新进度条接口回调
            if (builder != null) {
                // Progress goes to the builder, not to the dialog; if the user never accepted an
                // update, builder is null and the value is dropped.
                builder.setProgress(percent);
            }
        }

        @Override
        public void onFail(Throwable error, String content) {
            // The failure message is shown first, then the progress dialog is closed if it is
            // showing; no retry is started.
            showMessage(ResUtile.X2RString(R.string.failed_to_download));
            if (dlgProgress != null && dlgProgress.isShowing())
                dlgProgress.dismiss();
        }

        @Override
        public void onStop() {

        }
    }

    private void jumpTokf() {
        // When RongIM.getInstance() returns null nothing happens; otherwise a customer-service
        // chat opens from the host activity with a fixed id and title.
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU_ID_PLACEHOLDER", "客服");
    }


}
