package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Working replacement of RongCloud IM kit's InputProvider for this build: an input of the
 * conversation screen, working in the conversation that screen shows.
 */
public abstract class InputProvider {

    /** A button of the conversation screen's extension row. */
    public abstract static class ExtendProvider extends InputProvider {

        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract CharSequence getPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }

    private RongContext context;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** Set by the conversation screen the provider is shown in. */
    public void setCurrentConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Every result the conversation screen gets is handed to each of its providers. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Sends a message into the current conversation. */
    protected void publish(MessageContent content) {
        RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
        if (client != null && targetId != null) {
            client.sendMessage(conversationType, targetId, content, null, null, null, null);
        }
    }
}
