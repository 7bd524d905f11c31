package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.RichContentMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Working replacement of RongCloud IM kit's RongIM for this build: the kit over the local IM
 * (io.rong.imlib.RongIMClient). It keeps the registered message types, their item providers, the
 * input extensions per conversation type, the user-info cache and the app's listeners, and opens
 * a conversation by the implicit intent rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&title=..
 * (the app's ConversationActivity answers it).
 */
public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        /** errorCode is null when the message went out. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }

    private static RongIM instance;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> TEMPLATES =
            new HashMap<Class<?>, IContainerItemProvider.MessageProvider>();
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> EXTENSIONS =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
    private static final List<Class<? extends MessageContent>> TYPES = new ArrayList<Class<? extends MessageContent>>();
    private static final Map<String, UserInfo> USERS = new HashMap<String, UserInfo>();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static ConversationBehaviorListener behaviorListener;

    private RongIMClientWrapper client;
    private OnSendMessageListener sendMessageListener;
    private UserInfo currentUserInfo;

    /** Null until init has run. */
    public static RongIM getInstance() {
        return instance;
    }

    /** The local IM needs no app key; it is not checked. */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
        if (instance == null) {
            instance = new RongIM();
            // Only the rich-content provider is registered by default here, while the RongCloud
            // kit also registers its own providers for text, image and voice messages, so this
            // stub has no templates for those types and getContentSummary falls back to its
            // instanceof branches for them.
            registerMessageTemplate(new RichContentMessageItemProvider());
        }
    }

    public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                instance.client = null;
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                instance.client = new RongIMClientWrapper();
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
        return instance;
    }

    /** The connected client, or null when not connected. */
    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void disconnect() {
        client = null;
        RongIMClient.getInstance().disconnect();
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public OnSendMessageListener getSendMessageListener() {
        return sendMessageListener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            USERS.put(userInfo.getUserId(), userInfo);
        }
    }

    /** From the cache, else from the app's provider (kept when the app asked for caching). */
    public static UserInfo getUserInfo(String userId) {
        UserInfo info = USERS.get(userId);
        if (info == null && userInfoProvider != null && userId != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                USERS.put(userId, info);
            }
        }
        return info;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!TYPES.contains(type)) {
            TYPES.add(type);
        }
    }

    /** The provider's @ProviderTag names the message class it draws. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        TEMPLATES.put(tag.messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return TEMPLATES.get(type);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        EXTENSIONS.put(type, providers);
    }

    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] providers = EXTENSIONS.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    /** One line telling what a message holds, for lists. */
    @SuppressWarnings("unchecked")
    public static CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = content == null ? null : TEMPLATES.get(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            return summary == null ? "" : summary;
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音]";
        } else if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle();
        }
        return "";
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }
}
