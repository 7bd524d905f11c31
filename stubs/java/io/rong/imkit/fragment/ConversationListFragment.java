package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement of RongCloud IM kit's conversation list for this build: the connected
 * user's conversations (pinned first, then newest), each with its newest message and unread
 * count; a tap opens the conversation.
 */
public class ConversationListFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    private List<Conversation> conversations = new ArrayList<Conversation>();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), title(c));
            }
        });
        return listView;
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

    private String title(Conversation c) {
        UserInfo user = RongIM.getUserInfo(c.getTargetId());
        return user != null && user.getName() != null ? user.getName() : c.getTargetId();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        conversations = RongIMClient.getInstance().getConversationList();
        adapter.clear();
        for (Conversation c : conversations) {
            String unread = c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "";
            adapter.add(title(c) + unread + "\n" + RongIM.getContentSummary(c.getLatestMessage()));
        }
        adapter.notifyDataSetChanged();
    }
}
