/*
 * Builds a ConversationFragment from the data URI of the launching intent. The last path segment
 * gives the conversation type, the targetId query parameter may pack three slash-separated parts,
 * and the title parameter carries a display name plus extra detail.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.user;

import android.support.v4.app.Fragment;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.ConversationFragment;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        // getData() must be non-null, so this activity only works when launched with a URI.
        String targetId = getIntent().getData().getQueryParameter("targetId");
        // Upper-cased so it can be compared with type names, e.g. a last segment of system becomes
        // SYSTEM.
        String type = getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault());
        String title = getIntent().getData().getQueryParameter("title");
        String extra = "";
        String extraDetail = "";
        // Default length 3 means an empty targetId still takes the three-part branch, with all
        // three parts null.
        String[] strs = new String[3];
        if (TextUtils.isNotEmpty(targetId)) {
            strs = targetId.split("/");
        }
        if (TextUtils.isNotEmpty(title)) {
            // title holds the nick and the goods json, joined by "SEPARATE_HL"
            String[] titles = title.split("SEPARATE_HL");
            if (CollectsUtil.isNotEmpty(titles)) {
                extra = titles[0];
                if (titles.length > 1)
                    extraDetail = titles[1];
            }
        }
        // System conversations drop the title's name and show a fixed label.
        if (Conversation.ConversationType.SYSTEM.getName().equalsIgnoreCase(type)) {
            extra = "系统消息";
        }
        Fragment fragment;
        // For example, a/b/c splits into three parts; a targetId without a slash gives one part
        // and goes to the else branch with "purchase".
        if (strs.length == 3) {
            fragment = ConversationFragment.newInstance(strs[0], strs[1], strs[2], extra, type, extraDetail);
        } else {
            fragment = ConversationFragment.newInstance(targetId, "purchase", "", extra, type, extraDetail);
        }
        return fragment;
    }
}
