/*
 * Subclasses the Rong message list adapter and overrides bindView with a body that does no work
 * for any message, CustomizeMessage included.
 */
package com.dordania.android.meiliao.buyer.util.rong;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 描述: 自定义消息列表适配器
 */
public class RongMessageListAdapter extends MessageListAdapter {

    public RongMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        if (data.getContent() instanceof CustomizeMessage) {
        }
    }

}
