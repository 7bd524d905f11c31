package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Working replacement of RongCloud IM's client for this build: a local IM held in memory for the
 * life of the process. connect() takes the token the app server hands out
 * (rongCloud/CreateToken), of the form "rong:&lt;userId&gt;:&lt;anything&gt;" (see
 * /work/tools/rong-token.md); any other token is refused as incorrect. Every user has a message
 * box: a sent private message is kept in the sender's box and in the receiver's, where it stays
 * unread until the conversation is read. A receiver who is not connected gets it, through the
 * receive listener, when he next connects. Callbacks arrive later on the main thread, as from a
 * real client.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        private int value;
        private String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more received messages follow in this batch. */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    /** One message in one user's box. */
    private static class Entry {
        String owner;
        Message message;
        boolean read;
        boolean delivered;
    }

    private static final String TOKEN_PREFIX = "rong:";
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Entry> BOX = new ArrayList<Entry>();
    private static final Set<String> TOP = new HashSet<String>();
    private static final List<Runnable> WATCHERS = new ArrayList<Runnable>();
    private static int lastId;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private String userId;
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final String user = userOf(token);
        INSTANCE.setStatus(ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    INSTANCE.userId = null;
                    INSTANCE.setStatus(ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                INSTANCE.userId = user;
                INSTANCE.setStatus(ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(user);
                }
                INSTANCE.deliverPending();
            }
        });
        return INSTANCE;
    }

    private static String userOf(String token) {
        if (token == null || !token.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        String rest = token.substring(TOKEN_PREFIX.length());
        int end = rest.indexOf(':');
        String user = end < 0 ? rest : rest.substring(0, end);
        return user.length() == 0 ? null : user;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** For the local IM kit: run after every change of any message box. */
    public static void addMessageWatcher(Runnable watcher) {
        if (!WATCHERS.contains(watcher)) {
            WATCHERS.add(watcher);
        }
    }

    public static void removeMessageWatcher(Runnable watcher) {
        WATCHERS.remove(watcher);
    }

    public String getCurrentUserId() {
        return userId;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        userId = null;
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    private void setStatus(final ConnectionStatus s) {
        status = s;
        post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onChanged(s);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback,
                            ResultCallback<Message> resultCallback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback, resultCallback);
    }

    /**
     * Keeps the message in the sender's box as sent, and a private or customer-service message
     * also in the target user's box, unread.
     */
    public Message sendMessage(Message message, String pushContent, String pushData,
                               final SendMessageCallback callback, final ResultCallback<Message> resultCallback) {
        if (message == null || message.getConversationType() == null || message.getTargetId() == null
                || message.getContent() == null || userId == null) {
            final ErrorCode code = userId == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR;
            post(new Runnable() {
                @Override
                public void run() {
                    if (resultCallback != null) {
                        resultCallback.onError(code);
                    }
                    if (callback != null) {
                        callback.onError(0, code);
                    }
                }
            });
            return message;
        }
        final Message mine = save(userId, message.getConversationType(), message.getTargetId(), userId,
                message.getContent(), true);
        mine.setSentStatus(Message.SentStatus.SENT);
        mine.setExtra(message.getExtra());
        Conversation.ConversationType type = message.getConversationType();
        if (type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.CUSTOMER_SERVICE) {
            save(message.getTargetId(), type, userId, userId, message.getContent(), false)
                    .setExtra(message.getExtra());
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onSuccess(mine);
                }
                if (callback != null) {
                    callback.onSuccess(mine.getMessageId());
                }
            }
        });
        changed();
        deliverPending();
        return mine;
    }

    private Message save(String owner, Conversation.ConversationType type, String targetId, String sender,
                         MessageContent content, boolean read) {
        Message m = Message.obtain(targetId, type, content);
        m.setMessageId(++lastId);
        m.setSenderUserId(sender);
        boolean own = sender != null && sender.equals(owner);
        m.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(own ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        m.setSentTime(System.currentTimeMillis());
        m.setReceivedTime(m.getSentTime());
        Entry e = new Entry();
        e.owner = owner;
        e.message = m;
        e.read = read || own;
        e.delivered = read || own;
        BOX.add(e);
        return m;
    }

    /** Hands the connected user's received, not yet delivered messages to the receive listener. */
    private void deliverPending() {
        final List<Message> pending = new ArrayList<Message>();
        for (Entry e : BOX) {
            if (userId != null && userId.equals(e.owner) && !e.delivered) {
                e.delivered = true;
                pending.add(e.message);
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pending.size(); i++) {
                    if (receiveListener != null) {
                        receiveListener.onReceived(pending.get(i), pending.size() - 1 - i);
                    }
                }
            }
        });
        changed();
    }

    /** Newest first, at most count, of the connected user's messages in this conversation. */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<Message>();
        for (int i = BOX.size() - 1; i >= 0 && list.size() < count; i--) {
            Entry e = BOX.get(i);
            if (mine(e, type, targetId)) {
                list.add(e.message);
            }
        }
        return list;
    }

    private boolean mine(Entry e, Conversation.ConversationType type, String targetId) {
        return userId != null && userId.equals(e.owner) && e.message.getConversationType() == type
                && e.message.getTargetId().equals(targetId);
    }

    /** Removes the connected user's messages with these ids; other ids (such as 0) are skipped. */
    public boolean deleteMessages(int[] messageIds) {
        if (messageIds == null || userId == null) {
            return false;
        }
        Set<Integer> ids = new HashSet<Integer>();
        for (int id : messageIds) {
            ids.add(id);
        }
        for (int i = BOX.size() - 1; i >= 0; i--) {
            Entry e = BOX.get(i);
            if (userId.equals(e.owner) && ids.contains(e.message.getMessageId())) {
                BOX.remove(i);
            }
        }
        changed();
        return true;
    }

    /** Puts a message in the connected user's own box only; nothing is sent. */
    public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                 MessageContent content, final ResultCallback<Message> callback) {
        if (userId == null || type == null || targetId == null || content == null) {
            final ErrorCode code = userId == null ? ErrorCode.RC_NET_UNAVAILABLE : ErrorCode.PARAMETER_ERROR;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(code);
                    }
                }
            });
            return null;
        }
        final Message m = save(userId, type, targetId, senderUserId, content, true);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }
        });
        changed();
        return m;
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
                                     final ResultCallback<Boolean> callback) {
        boolean found = false;
        for (Entry e : BOX) {
            if (userId != null && userId.equals(e.owner) && e.message.getMessageId() == messageId) {
                e.message.setSentStatus(sentStatus);
                found = true;
            }
        }
        answer(callback, found);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        String key = userId + "|" + type + "|" + targetId;
        if (top) {
            TOP.add(key);
        } else {
            TOP.remove(key);
        }
        answer(callback, userId != null);
    }

    private void answer(final ResultCallback<Boolean> callback, final boolean result) {
        changed();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** The connected user's conversations: pinned first, then the newest. */
    public List<Conversation> getConversationList() {
        Map<String, Conversation> map = new LinkedHashMap<String, Conversation>();
        for (int i = BOX.size() - 1; i >= 0; i--) {
            Message m = BOX.get(i).message;
            String key = userId + "|" + m.getConversationType() + "|" + m.getTargetId();
            if (userId != null && userId.equals(BOX.get(i).owner) && !map.containsKey(key)) {
                map.put(key, new Conversation(m.getConversationType(), m.getTargetId(), m,
                        getUnreadCount(m.getConversationType(), m.getTargetId()), TOP.contains(key)));
            }
        }
        List<Conversation> list = new ArrayList<Conversation>(map.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return b.getLatestMessageId() - a.getLatestMessageId();
            }
        });
        return list;
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int n = 0;
        for (Entry e : BOX) {
            if (mine(e, type, targetId) && !e.read) {
                n++;
            }
        }
        return n;
    }

    public int getTotalUnreadCount() {
        int n = 0;
        for (Entry e : BOX) {
            if (userId != null && userId.equals(e.owner) && !e.read) {
                n++;
            }
        }
        return n;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean any = false;
        for (Entry e : BOX) {
            if (mine(e, type, targetId) && !e.read) {
                e.read = true;
                any = true;
            }
        }
        if (any) {
            changed();
        }
        return userId != null;
    }

    private static void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable w : new ArrayList<Runnable>(WATCHERS)) {
                    w.run();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
