package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * Working replacement of RongCloud IM kit's conversation screen for this build: the messages of
 * the conversation named by its URI (rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..),
 * oldest first, a text input with a send button and the extension buttons set for the
 * conversation type. Showing it marks the conversation read.
 */
public class ConversationFragment extends Fragment {

    private Conversation.ConversationType type;
    private String targetId;
    private Uri uri;
    private MessageListAdapter adapter;
    private ListView listView;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        adapter = new MessageListAdapter(getActivity());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        for (final InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(type)) {
            provider.setCurrentConversation(this, type, targetId);
            Button button = new Button(getActivity());
            button.setText(provider.getPluginTitle(getActivity()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(v);
                }
            });
            bar.addView(button);
        }
        final EditText input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
                if (text.length() > 0 && client != null) {
                    client.sendMessage(type, targetId, TextMessage.obtain(text), null, null, null, null);
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addMessageWatcher(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.removeMessageWatcher(refresher);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(type)) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void refresh() {
        if (adapter == null || type == null || targetId == null) {
            return;
        }
        List<Message> list = RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE);
        adapter.removeAll();
        for (int i = list.size() - 1; i >= 0; i--) {
            adapter.add(UIMessage.obtain(list.get(i)));
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }
}
