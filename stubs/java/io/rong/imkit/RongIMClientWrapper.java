package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * Working replacement of RongCloud IM kit's client wrapper for this build: the connected client
 * as the kit hands it out; a message sent through it passes the kit's send listener
 * (RongIM.OnSendMessageListener) before and after going to the local IM.
 */
public class RongIMClientWrapper {

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** The send listener may change the message, or return null to drop it. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        final RongIM.OnSendMessageListener listener = RongIM.getInstance().getSendMessageListener();
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message[] saved = {message};
        saved[0] = RongIMClient.getInstance().sendMessage(message, pushContent, pushData,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (listener != null) {
                            listener.onSent(saved[0], null);
                        }
                        if (callback != null) {
                            callback.onSuccess(messageId);
                        }
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        if (listener != null) {
                            // Every send failure reaches the listener as UNKNOWN in this stub,
                            // whatever the error code. The kit instead reports blacklist,
                            // discussion and group rejections as REJECTED_BY_BLACKLIST,
                            // NOT_IN_DISCUSSION and NOT_IN_GROUP.
                            listener.onSent(saved[0], RongIM.SentMessageErrorCode.UNKNOWN);
                        }
                        if (callback != null) {
                            callback.onError(messageId, errorCode);
                        }
                    }
                }, resultCallback);
    }

    public List<Conversation> getConversationList() {
        return RongIMClient.getInstance().getConversationList();
    }

    public int getTotalUnreadCount() {
        return RongIMClient.getInstance().getTotalUnreadCount();
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().getUnreadCount(type, targetId);
    }
}
