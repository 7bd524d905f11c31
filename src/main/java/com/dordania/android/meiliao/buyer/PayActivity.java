/*
 * Starts a WeChat app payment from the prepay data passed in the intent and turns its outcome into
 * a single report. onCreate signs and sends a PayReq, and handleIntent passes any WeChat reply to
 * onResp. onNewIntent does the same when the reply comes back to this instance. The waiting and
 * leftForWechat flags let onResume treat a return from WeChat with no reply as a cancel. report
 * runs at most once: it picks broadcasts and result screens by the application's pay type, sets
 * the activity result and finishes.
 */
package com.dordania.android.meiliao.buyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dlit.tool.app.DLitApplication;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogPayResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertPayResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付：取 extra "payBean"（服务器下单返回的预支付参数），用 appKey 给 APP 调起参数签名，
 * 发 PayReq 给微信；微信的结果由 IWXAPI.handleIntent 交回本页 onResp（也是微信回调的入口）。
 * 只有微信回答成功（errCode 0）才算支付成功，其余都按未支付处理。
 * 结果：认证费（payType -1）成功时发 "com.lqj.paysuccess" 广播并打开认证支付结果页；
 * 订单/拿样成功时置 HLConstant.isPaySuccess 并刷新订单列表；订单的结果都用
 * DialogPayResultActivity 显示（code 0 成功、-1 失败、-2 取消），认证费未付时只提示。本页同时 setResult：RESULT_OK 表示已支付，
 * extra "code" 为微信的 errCode。
 */
public class PayActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Key of the serialized PayBean read in onCreate. Without it, or without an app id or prepay
     * id inside it, the page reports CODE_FAILURE at once.
     */
    public static final String EXTRA_PAY_BEAN = "payBean";
    public static final String EXTRA_CODE = "code";
    /** 认证支付成功的广播，ShopEditApproveFragment 收听 */
    public static final String ACTION_PAY_SUCCESS = "com.lqj.paysuccess";

    /**
     * onResp compares WeChat's errCode directly with these, so 0 and -2 pass through unchanged and
     * any other value becomes CODE_FAILURE. DialogPayResultActivity and the caller receive the
     * same numbers.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_CANCEL = -2;

    /**
     * Created only after the bean passed its checks, so it stays null on the early failure path;
     * onNewIntent tests for that.
     */
    private IWXAPI api;
    private PayBean payBean;
    /** 已调起微信，等待结果 */
    private boolean waiting;
    /** 调起后本页是否离开过前台（去了微信） */
    private boolean leftForWechat;
    /**
     * Set by the first report, so a reply that arrives after onResume has already reported a
     * cancel, or the reverse, does not open a second screen or finish twice.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish removes the page from the application's list, so every exit has to go through
        // finish, which report does.
        DLitApplication.getInstance().addActivity(this);
        payBean = (PayBean) getIntent().getSerializableExtra(EXTRA_PAY_BEAN);
        if (payBean == null || payBean.getAppId() == null || payBean.getPrePayId() == null) {
            Logger.d("PayActivity", "no prepay data");
            // The failure still goes through report, so the caller gets RESULT_CANCELED with code
            // -1 and the pay type decides between a toast and the result dialog.
            report(CODE_FAILURE);
            return;
        }
        api = WXAPIFactory.createWXAPI(this, payBean.getAppId());
        api.registerApp(payBean.getAppId());
        // Only a fresh start sends the request. After the activity is recreated the request is
        // already out, and sending it again would start a second payment, so the page only waits.
        if (savedInstanceState == null) {
            // sendReq returning false means the request was not handed over and no reply will
            // come, so the page fails now instead of waiting.
            if (!api.sendReq(buildPayReq(payBean))) {
                report(CODE_FAILURE);
                return;
            }
        }
        // Set before WeChat comes to the front, so the onPause it causes marks leftForWechat.
        waiting = true;
        // If the launching intent itself carries a WeChat response, this passes it to onResp;
        // otherwise no callback runs.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent rather than the one that launched the page.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause before the request went out does not count as a trip to WeChat.
        if (waiting) {
            leftForWechat = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信回来却没有结果：按用户取消处理（未支付）
        if (waiting && leftForWechat) {
            report(CODE_CANCEL);
        }
    }

    /**
     * APP 调起支付的参数：package 固定 Sign=WXPay，时间戳为当前秒数，签名用 appKey 重新计算
     */
    static PayReq buildPayReq(PayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getMchId();
        req.prepayId = bean.getPrePayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNonce_str();
        // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000". It is taken fresh
        // here, so the signature has to be computed after it.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = bean.getOutTradeNo();
        // A non-empty appKey means the signature is computed here over the fields just set.
        // Otherwise the sign that came with the bean is sent unchanged.
        if (bean.getAppKey() != null && bean.getAppKey().length() > 0) {
            req.sign = appSign(req, bean.getAppKey());
        } else {
            req.sign = bean.getSign();
        }
        return req;
    }

    /**
     * 微信 APP 支付签名：参数按名字排序拼成 k=v&...&key=appKey，取 MD5 大写
     */
    static String appSign(PayReq req, String appKey) {
        // Field names appear in ascending order, with key appended last. String concatenation
        // writes a null field as the text "null".
        String s = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + appKey;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two upper-case hex digits. Byte -1
                // gives "FF" and 10 gives "0A", so the 16-byte MD5 digest yields 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are always available on the Java platform, so these catches only turn
            // checked exceptions into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies of other types are ignored and the page keeps waiting.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        Logger.d("PayActivity", "errCode=" + resp.errCode);
        if (resp.errCode == CODE_SUCCESS) {
            report(CODE_SUCCESS);
        } else if (resp.errCode == CODE_CANCEL) {
            report(CODE_CANCEL);
        } else {
            report(CODE_FAILURE);
        }
    }

    /**
     * 报告结果并结束本页；只报告一次
     */
    private void report(int code) {
        if (finished) {
            return;
        }
        finished = true;
        // Cleared so that a later onResume does not report again.
        waiting = false;
        boolean paid = code == CODE_SUCCESS;
        // The pay type comes from the application state. -1 marks the shop certification fee, and
        // any other value is passed to the order list refresh broadcast.
        int payType = HLApplication.getInstance().getPayType();
        if (paid) {
            if (payType == -1) {
                // 店铺认证费
                sendBroadcast(new Intent(ACTION_PAY_SUCCESS));
                startActivity(new Intent(this, ShopCertPayResultActivity.class));
            } else {
                HLConstant.isPaySuccess = true;
                // Tells the order list for this pay type to reload now that the order is paid.
                sendBroadcast(HLIntent.onRefreshList(payType));
                startResultDialog(code);
            }
        } else if (payType == -1) {
            // 认证费未付：提示后回到认证支付页，可再次支付
            Toast.makeText(this, ResUtile.X2RString(code == CODE_CANCEL ? R.string.pay_cancel : R.string.pay_failure),
                    Toast.LENGTH_SHORT).show();
        } else {
            startResultDialog(code);
        }
        // The result is set for every outcome, including the early failures in onCreate; RESULT_OK
        // is used only with code 0.
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, code);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    private void startResultDialog(int code) {
        Intent intent = new Intent(this, DialogPayResultActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Done after super.finish, so the page leaves the application's list however it ends.
        DLitApplication.getInstance().removeActivity(this);
    }
}
