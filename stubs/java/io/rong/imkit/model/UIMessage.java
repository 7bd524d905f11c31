package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Working replacement of RongCloud IM kit's UIMessage for this build: a message as shown in a
 * conversation list row.
 */
public class UIMessage extends Message {

    private Message message;

    public UIMessage(Message message) {
        super(message);
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    /** The message this row shows, as kept by the local IM. */
    public Message getMessage() {
        return message;
    }
}
