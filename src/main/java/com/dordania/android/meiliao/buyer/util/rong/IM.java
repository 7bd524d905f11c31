/*
 * Wraps the Rong IM kit. init sets up the kit and the shared IM instance, the image and camera
 * extensions for private chats, and the custom message type with its view template. connect asks
 * the app server for a Rong token for the user and connects with it; only after a successful
 * connection does it register the IMEvent listeners. The other public methods each check
 * isNotConnect first. When no client exists they show a short toast and return false instead of
 * calling the kit. getInstance returns null until init has run.
 */
package com.dordania.android.meiliao.buyer.util.rong;

import android.content.Context;
import android.net.Uri;

import com.dlit.tool.util.bossonz.T;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class IM {

    private static IM im;
    private Context context;

    public static IM getInstance() {
        // Null until init has been called.
        return im;
    }

    private IM(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // RongContext.init must come before the RongContext.getInstance calls just below, which
        // build the extension providers.
        RongIM.init(context, "YOUR_RONG_APP_KEY");
        RongContext.init(context);
        im = new IM(context);
        // Private conversations offer only the image and camera extensions.
        InputProvider.ExtendProvider[] ep = {new ImageInputProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance())};
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, ep);
        // Registers the custom message class together with the provider that renders it.
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
    }

    /**
     * @Title: connect
     * @Description: IM连接
     */
    public void connect(final Integer userId, final HLRsp<Boolean> rsp) {
        // 获取融云TOKEN
        getToken(userId, new HLRsp<String>() {
            @Override
            public void onSuccess(final JsonData data, String _token) {
                // An empty token skips connecting and reports the server's msg.
                if (TextUtils.isNotEmpty(_token)) {
                    RongIM.connect(_token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            // Both a rejected token and a connect error report the msg from the
                            // token response, not the Rong error code.
                            rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                        }

                        @Override
                        public void onSuccess(String s) {
                            // Each successful connect creates a fresh IMEvent through init,
                            // replacing the instance held before.
                            rsp.onSuccess(null, true);
                            // 注册IM事件监听
                            IMEvent.init(context);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                        }
                    });
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // 网络连接失败
                rsp.onFailure(error);
            }
        });
    }

    /**
     * @Title: startConversation
     * @Description: 跳转到会话
     */
    public boolean startConversation(Context context, String targetId, String nickName) {
        // Same guard as in the other public methods: with no client, a toast is shown and nothing
        // is sent to the kit.
        if (isNotConnect()) {
            T.showShort(ResUtile.X2RString(R.string.qz_sms_connect_fail));
            return false;
        } else {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, nickName);
            return true;
        }
    }

    /**
     * @Title: sendRichContentMessage
     * @Description: 发送富文本消息
     */
    public boolean sendRichContentMessage(String targetId, MessageContent messageContent, RongIMClient.SendMessageCallback callback) {
        if (isNotConnect()) {
            T.showShort(ResUtile.X2RString(R.string.qz_sms_connect_fail));
            return false;
        } else {
            // Returning true only means sendMessage was called; the outcome arrives through
            // callback.
            RongIM.getInstance().getRongIMClient().sendMessage(
                    Conversation.ConversationType.PRIVATE,
                    targetId,
                    messageContent,
                    "",
                    "",
                    callback,
                    null);
            return true;
        }
    }

    /**
     * @Title: refreshUserInfoCache
     * @Description: 刷新用户缓存
     */
    public boolean refreshUserInfoCache(Integer userId, String nickName, String url) {
        if (isNotConnect()) {
            T.showShort(ResUtile.X2RString(R.string.qz_sms_connect_fail));
            return false;
        } else {
            // The integer userId becomes the Rong user id through toString.
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId.toString(), nickName, Uri.parse(url)));
            return false;
        }
    }

    /**
     * @Title: setCurrentUserInfo
     * @Description: 设置当前用户信息
     */
    public boolean setCurrentUserInfo() {
        if (isNotConnect()) {
            T.showShort(ResUtile.X2RString(R.string.qz_sms_connect_fail));
            return false;
        } else {
            // A missing face URL is replaced by an empty string, so Uri.parse always gets a
            // non-null argument.
            String url = TextUtils.isEmpty(HLApplication.getInstance().userFace()) ? "" : HLApplication.getInstance().userFace();
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(HLApplication.getInstance().userId().toString(), HLApplication.getInstance().userNick(), Uri.parse(url)));
            // The support account's user info is cached straight after, with a fixed id, name and
            // local resource.
            RongIM.getInstance().refreshUserInfoCache
                    (new UserInfo("KEFU146223673126847", "客服", Uri.parse("android.resource://" + context.getPackageName() + "/2130903190")));
            return true;
        }
    }


    /**
     * @Title: isNotConnect
     * @Description: 判断是否连接
     */
    public boolean isNotConnect() {
        // Connection is judged only by whether the kit returns a client object, not by any
        // connection status.
        return RongIM.getInstance().getRongIMClient() == null;
    }


    // 断开连接
    public void disconnect() {
        // Any exception from disconnect is caught and printed, so callers never see it.
        try {
            RongIM.getInstance().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: getToken
     * @Description: 获取融云通讯凭证
     */
    private void getToken(Integer userId, final HLRsp<String> rsp) {
        RequestParams params = new RequestParams();
        // Sends the user id along with the current user's face URL and nickname from
        // HLApplication.
        params.add("userId", userId)
                .add("portraitUri", HLApplication.getInstance().userFace())
                .add("name", HLApplication.getInstance().userNick());
        JsonRequest request = new JsonRequest("rongCloud/CreateToken", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Every finished request is treated as success here, whatever its code. A missing
                // token field gives an empty string, which connect then treats as a failure.
                String token = jsonData.optString("token");
                rsp.onSuccess(jsonData, token);
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
            }
        });
        request.setMethod(RequestMethod.POST);
        request.setParams(params);
        request.send();
    }

}
