package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Working replacement of RongCloud IM kit's MessageListAdapter for this build: the rows of a
 * conversation, each the sender's name over the view the message's item provider draws (or its
 * summary text), with taps handed to the app's ConversationBehaviorListener.
 */
public class MessageListAdapter extends BaseAdapter {

    private static class Holder {
        TextView name;
        View content;
        IContainerItemProvider.MessageProvider provider;
    }

    private Context context;
    private List<UIMessage> messages = new ArrayList<UIMessage>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage message) {
        messages.add(message);
    }

    public void addCollection(Collection<UIMessage> collection) {
        messages.addAll(collection);
    }

    public void removeAll() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = newView(context, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        Holder holder = new Holder();
        holder.provider = RongIM.getMessageTemplate(getItem(position).getContent().getClass());
        holder.name = new TextView(context);
        holder.content = holder.provider != null ? holder.provider.newView(context, row) : new TextView(context);
        row.addView(holder.name);
        row.addView(holder.content);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, final int position, final UIMessage data) {
        final Holder holder = (Holder) view.getTag();
        final UserInfo user = RongIM.getUserInfo(data.getSenderUserId());
        holder.name.setText(user != null && user.getName() != null ? user.getName() : data.getSenderUserId());
        ((LinearLayout) view).setGravity(data.getMessageDirection() == Message.MessageDirection.SEND
                ? Gravity.RIGHT : Gravity.LEFT);
        if (holder.provider != null) {
            holder.provider.bindView(holder.content, position, data);
        } else {
            ((TextView) holder.content).setText(RongIM.getContentSummary(data.getContent()));
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null && user != null) {
                    l.onUserPortraitClick(context, data.getConversationType(), user);
                }
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                boolean handled = l != null && l.onMessageClick(context, v, data.getMessage());
                if (!handled && holder.provider != null) {
                    holder.provider.onItemClick(v, position, data.getContent(), data);
                }
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                return l != null && l.onMessageLongClick(context, v, data.getMessage());
            }
        });
    }
}
