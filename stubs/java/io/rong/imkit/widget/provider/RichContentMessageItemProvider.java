package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.RichContentMessage;

/**
 * Working replacement of RongCloud IM kit's rich-content item provider for this build: shows the
 * card's title and text.
 */
@ProviderTag(messageContent = RichContentMessage.class)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, RichContentMessage content, UIMessage message) {
        ((TextView) view).setText(content.getTitle() + "\n" + content.getContent());
    }

    @Override
    public CharSequence getContentSummary(RichContentMessage content) {
        return content.getTitle();
    }
}
