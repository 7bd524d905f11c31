package io.rong.imlib.model;

/**
 * Working replacement of RongCloud IM's Message for this build: one message as kept in a user's
 * message box by the local IM (io.rong.imlib.RongIMClient).
 */
public class Message {

    public enum MessageDirection {
        SEND, RECEIVE
    }

    /**
     * Unlike the SDK's enums, this one and MessageDirection carry no numeric code, so there is no
     * lookup between a stored integer and a status.
     */
    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED, READ, DESTROYED
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private SentStatus sentStatus;
    private long sentTime;
    private long receivedTime;
    private MessageContent content;
    private String extra;

    public Message() {
    }

    /** Copies every field of the given message. */
    public Message(Message m) {
        conversationType = m.conversationType;
        targetId = m.targetId;
        messageId = m.messageId;
        messageDirection = m.messageDirection;
        senderUserId = m.senderUserId;
        sentStatus = m.sentStatus;
        sentTime = m.sentTime;
        receivedTime = m.receivedTime;
        content = m.content;
        extra = m.extra;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /** The other party of the conversation (for a received private message, its sender). */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    /** The message's own local extra (not its content's); null unless set. */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
