/*
 * Receives Rong IM events once IM.connect has created the single instance: push notifications,
 * incoming messages, connection status changes and user info lookups. The constructor registers
 * this object with the kit as user info provider, connection listener and message listener.
 * onReceived reads a product or purchase id from a message's extra text and asks the open
 * ConversationFragment to load that item when the id changes. It then broadcasts an intent for the
 * UI unless the application's isKF flag is set, and pins system conversations to the top. The
 * extra, productId and stockId fields persist between calls.
 */
package com.dordania.android.meiliao.buyer.util.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.ConversationFragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationManager;
import io.rong.notification.PushNotificationMessage;

/**
 * 描述: Rong IM 事件监听
 */
public class IMEvent implements RongIMClient.OnReceivePushMessageListener, RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener, RongIM.UserInfoProvider {

    private static IMEvent instance;
    private Context context;
    private IAccountService accountService;
    private String productId;
    private String stockId;
    private String extra;

    public static IMEvent getInstance() {
        // Null until init has been called.
        return instance;
    }

    private IMEvent(Context context) {
        this.context = context;
        accountService = new AccountService();
        // Registers this object for user info, connection status and incoming messages, both on
        // the client wrapper and on RongIM.
        RongIM.setUserInfoProvider(this, true);
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(this);
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.setOnReceiveMessageListener(this);
    }

    /**
     * @Title: init
     * @Description: 初始化
     */
    public static void init(Context context) {
        instance = new IMEvent(context);
    }

    /**
     * 接收push消息
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        PushNotificationManager.getInstance().onReceivePush(pushNotificationMessage);
        return false;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        Conversation.ConversationType conversationType = message.getConversationType();
        // 判断是否是客服消息
        if (!Conversation.ConversationType.CUSTOMER_SERVICE.equals(conversationType)){
            HLApplication.getInstance().isKF = false;
            MessageContent messageContent = message.getContent();
            String targetId = message.getTargetId();
            String senderId = message.getSenderUserId();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                // extra is read only for text, image, voice and rich content messages; for any
                // other content it keeps the value left by the previous message.
                extra = message.getExtra();
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                extra = message.getExtra();
            } else if (messageContent instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                extra = message.getExtra();
            } else if (messageContent instanceof RichContentMessage) {
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                extra = message.getExtra();
            }

            // Example: extra product-42 splits into product and 42. If 42 differs from the
            // fragment's current ID, details for product 42 are requested for the current user,
            // with this message's target and sender.
            if (TextUtils.isNotEmpty(extra) && extra.contains("product-")) {
                // 商品消息
                productId = ConversationFragment.getInstance().ID;
                String[] array = extra.split("-");
                // A bare product- splits into a single element, because split drops trailing empty
                // strings, and the goods bar is then hidden.
                if (array.length > 1) {
                    if (!array[1].equals(productId)){
                        productId = array[1];
                        // A non-numeric id throws NumberFormatException, which is swallowed, so
                        // nothing is loaded.
                        try {
                            ConversationFragment.getInstance().getSuspMessageDetailforGoods(
                                    context,
                                    HLApplication.getInstance().getUser_2().getUserId(),
                                    Integer.valueOf(productId),targetId,senderId);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                else {
                    ConversationFragment.getInstance().rltGoods.setVisibility(View.GONE);
                }
            } else if (TextUtils.isNotEmpty(extra) && extra.contains("purchase-")) {
                // 需求消息
                stockId = ConversationFragment.getInstance().ID;
                String[] array = extra.split("-");
                if (array.length > 1) {
                    if (!array[1].equals(stockId)){
                        stockId = array[1];
                        try {
                            ConversationFragment.getInstance().getSuspMessageDetailforStock(
                                    context,
                                    HLApplication.getInstance().getUser_2().getUserId(),
                                    Integer.valueOf(stockId),targetId,senderId);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                else {
                    ConversationFragment.getInstance().rltGoods.setVisibility(View.GONE);
                }
            }else {
                // Messages with neither marker clear extra.
                extra = "";
            }
        }

        // UI层处理消息
        Intent intent = HLIntent.onReceivedIM();
        // For customer-service messages isKF keeps whatever value it had, so whether they are
        // broadcast depends on that earlier state.
        if (!HLApplication.getInstance().isKF) {
            context.sendBroadcast(intent); // 客服消息不广播
        }

        // 将系统消息置顶
        if (Conversation.ConversationType.SYSTEM.equals(conversationType)) {
            // The pin request is fire-and-forget: both its success and its error are ignored.
            RongIMClient.getInstance().setConversationToTop(conversationType, message.getTargetId(), true, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }

        // Returns false after every message, whatever branch ran.
        return false;
    }

    /**
     * 消息连接监听
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Only being logged in from another device is acted on; it broadcasts HLIntent.loginOther
        // for the UI to handle.
        switch (connectionStatus) {
            // 其它设备登录本账号
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                context.sendBroadcast(HLIntent.loginOther());
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // Falls back to HLConstant._ID when userId does not parse as an integer, for example an id
        // containing letters.
        Integer id = HLConstant._ID;
        try {
            id = Integer.valueOf(userId);
        } catch (Exception e) {
        }
        com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo userInfo = accountService.getUserInfoByUserId(id);
        UserInfo user = null;
        if (userInfo != null) {
            // 用户存在
            String url = TextUtils.isNotEmpty(userInfo.getUserFace()) ? userInfo.getUserFace() : "";
            user = new UserInfo(userId, userInfo.getNickName(), Uri.parse(url));
        }
        // Null when the account service finds no such user.
        return user;
    }
}
