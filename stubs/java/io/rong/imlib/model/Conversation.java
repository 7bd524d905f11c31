package io.rong.imlib.model;

/**
 * Working replacement of RongCloud IM's Conversation for this build: one entry of the local IM's
 * conversation list (its newest message and how many received messages are unread).
 */
public class Conversation {

    public enum ConversationType {
        /**
         * This stub has only these six types. The SDK's enum also has NONE and the public-service
         * types, so code that names those will not build against this stub.
         */
        PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"), CHATROOM(4, "chatroom"),
        CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system");

        private int value;
        private String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** Lower-case name, as used in conversation URIs ("private", "customer_service"). */
        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private Message latestMessage;
    private int unreadMessageCount;
    private boolean top;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage,
                        int unreadMessageCount, boolean top) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public int getLatestMessageId() {
        return latestMessage == null ? 0 : latestMessage.getMessageId();
    }

    public String getSenderUserId() {
        return latestMessage == null ? null : latestMessage.getSenderUserId();
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }
}
