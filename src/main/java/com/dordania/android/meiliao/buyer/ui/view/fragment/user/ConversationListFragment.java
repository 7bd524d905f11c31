/*
 * Shows the chat list screen: a titled page whose layout container is filled with the Rong IM
 * conversation list fragment when the view is set up.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 会话列表页：标题栏下放融云的会话列表（每个会话的对方、最后一条消息摘要和未读数，
 * 置顶的在前，点开进入会话），与 ConversationFragment 包融云会话页的做法相同。
 */
public class ConversationListFragment extends BaseFragment {

    private io.rong.imkit.fragment.ConversationListFragment listFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.conversation_list;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.conversation_list);
    }

    @Override
    public void initView() {
        listFragment = new io.rong.imkit.fragment.ConversationListFragment();
        // Uses replace rather than add, so a repeated initView swaps the list in
        // flt_conversation_list instead of stacking a second one.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flt_conversation_list, listFragment).commit();
    }

    @Override
    public void initData() {
    }
}
