/*
 * Shared base for the app's screens, adding per-screen setup on top of DLitBaseActivity. onCreate
 * hands the activity to the HLApplication singleton, loads preferences and applies the stored
 * interface language. onResume and onPause forward each visible period to the JPush and Baidu
 * statistics helpers. A private builder prepares a dialog for a login taken over on another
 * device: confirming signs in again with the stored phone and password, and declining exits the
 * application. The subclasses shown only override createFragment to pick the fragment each screen
 * hosts.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.dlit.tool.ui.base.activity.DLitBaseActivity;
import com.dlit.tool.util.bossonz.T;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultEventBus;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.jpush.JPushHelper;
import com.dordania.android.meiliao.buyer.widget.TipDialog;

import in.srain.cube.request.JsonData;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends DLitBaseActivity{

    @Override
    protected void onResume() {
        // The superclass runs first, so the activity is resumed before the push and statistics
        // helpers record it; onPause makes the matching calls in the same order.
        super.onResume();
        JPushHelper.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.stopSDK(this);
        // The statistics key is set on each creation, ahead of the StatService.onResume call that
        // follows creation.
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");//百度分析Appkey
        // Every created screen is given to the application singleton, which the dialog's cancel
        // path later asks to exit.
        HLApplication.getInstance().addActivity(this);
        // PreferenceUtil must be initialised before the next line reads from it; with no stored
        // value, the default "zh" selects Chinese.
        PreferenceUtil.init(BaseActivity.this);
        switchLanguage(PreferenceUtil.getString("language", "zh"));
    }

    /**
     * Applies a language code to this activity's Resources and saves it under "language". Only
     * "en" selects English; any other code, such as "zh" or "fr", selects simplified Chinese, yet
     * the raw code is what gets saved, so "fr" stays "fr" in preferences. A null code fails at the
     * equals call.
     */
    protected void switchLanguage(String language) {
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        if (language.equals("en")){
            config.locale = Locale.ENGLISH;
        }else{
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        // Pushes the changed locale into the Resources so that resource lookups made after this
        // point use it.
        resources.updateConfiguration(config, dm);
        // Writing the code back makes a value passed in by a subclass the one read on the next
        // onCreate.
        PreferenceUtil.commitString("language",language);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushHelper.onPause(this);
        StatService.onPause(this);
    }

    private class Recv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Builds the dialog without showing it and stores it in the dialog field, with texts taken
     * from string resources, partly through ResUtile.X2RString. Calling it again replaces the
     * previous dialog.
     */
    private void initSingleSignOnDlg() {
        dialog = new TipDialog.Builder(this).setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(getString(R.string.qz_login_other_device))
                .setConfirmButton(ResUtile.X2RString(R.string.exit_yes_btn))
                .setCancelButton(ResUtile.X2RString(R.string.exit_no_btn))
                .setTipClickListener(new TipDialog.Builder.TipClickListener() {
                    // Declining leaves the session ended and shuts the application down through
                    // HLApplication.
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        HLApplication.getInstance().exit();
                    }

                    public void onSure(Dialog dialog) {
                        dialog.dismiss();
                        // Credentials come from the stored SimpleUser; if none is stored, the
                        // dialog just closes and nothing else runs.
                        SimpleUser simpleUser = SimpleUser.onGet(BaseActivity.this);
                        if (null != simpleUser) {
                            IAccountService accountService = new AccountService();
                            // The result of the login comes back through the HLRsp callbacks
                            // below.
                            accountService.login(BaseActivity.this, simpleUser.getPhone(), simpleUser.getPwd(),
                                    true, new HLRsp<UserInfo>() {
                                        public void onSuccess(JsonData data, UserInfo _t) {
                                            // A success response with no parsed user counts as a
                                            // rejected login: the server's "msg" is shown and the
                                            // user is reset as on failure. When a user is
                                            // returned, nothing more happens here.
                                            if (null == _t) {
                                                T.showShort(data.optString("msg"));
                                                // The user is reset to an empty UserInfo before
                                                // HLIntent.updateInfo is broadcast, so anything
                                                // listening sees the signed-out state.
                                                HLApplication.getInstance().setUser(new UserInfo());
                                                sendBroadcast(HLIntent.updateInfo());
                                                // startActivity here is the enclosing activity's
                                                // method, so starting from the application context
                                                // needs no new-task flag.
                                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }

                                        // An HttpError takes the same signed-out path as an empty
                                        // user, showing the error's own message instead of the
                                        // server's "msg".
                                        public void onFailure(HttpError data) {
                                            T.showShort(data.getMsg());
                                            HLApplication.getInstance().setUser(new UserInfo());
                                            sendBroadcast(HLIntent.updateInfo());
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                }).create();
    }

    /**
     * Receives GoodsResultEventBus posts once this activity is registered with EventBus; the body
     * does nothing with them.
     */
    @Subscribe
    public void onEvent(GoodsResultEventBus event) {
    }
    /**
     * Holds the dialog built by initSingleSignOnDlg; it stays null until that method runs.
     */
    private TipDialog dialog;
    private Recv receiver;
}
