package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * Working replacement of RongCloud IM kit's IContainerItemProvider for this build: draws one item
 * of a kit list.
 */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View view, int position, T data);

    /**
     * Draws the messages of one content type (named by the provider's @ProviderTag) in a
     * conversation; registered with RongIM.registerMessageTemplate.
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @SuppressWarnings("unchecked")
        @Override
        public final void bindView(View view, int position, UIMessage data) {
            bindView(view, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View view, int position, K content, UIMessage message);

        /** One line telling what the message holds, for the conversation list. */
        public abstract CharSequence getContentSummary(K content);

        /** Called on a tap the app's ConversationBehaviorListener left unhandled. */
        public void onItemClick(View view, int position, K content, UIMessage message) {
        }
    }
}
