package io.rong.notification;

import io.rong.imlib.model.Conversation;

/**
 * Working replacement of RongCloud IM's PushNotificationMessage for this build: what a push about
 * a new chat message carries.
 */
public class PushNotificationMessage {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderName;
    private String pushContent;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String targetId,
                                   String senderName, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderName = senderName;
        this.pushContent = pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
