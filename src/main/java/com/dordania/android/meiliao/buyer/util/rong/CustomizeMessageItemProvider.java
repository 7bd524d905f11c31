/*
 * Draws a CustomizeMessage card in a conversation. newView inflates the layout once and keeps its
 * views in an Hd holder set as the view's tag; bindView reads that tag back, so it only works on
 * views that newView made. getContentSummary gives the list text.
 */
package com.dordania.android.meiliao.buyer.util.rong;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 会话里 CustomizeMessage（商品/采购卡片）的显示：图片、标题、价格与"发送"提示；
 * 自己发的用右侧气泡，收到的用左侧气泡。会话列表里的摘要为卡片标题。
 */
@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        Hd hd = new Hd();
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_msg_layout, null);
        hd.tvSend = (TextView) view.findViewById(R.id.tv_send);
        hd.title = (TextView) view.findViewById(R.id.tv_name);
        hd.content = (TextView) view.findViewById(R.id.tv_price);
        hd.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        hd.mLayout = (LinearLayout) view.findViewById(R.id.rlt_goods);
        hd.xian = (ImageView) view.findViewById(R.id.xian);
        // Keeping the looked-up views in the tag spares a findViewById on every bind.
        view.setTag(hd);
        return view;
    }

    @Override
    public void bindView(View view, int position, CustomizeMessage message, UIMessage uiMessage) {
        Hd hd = (Hd) view.getTag();
        // Set on every bind, so the line and the send hint show whatever state the reused view was
        // in.
        hd.xian.setVisibility(View.VISIBLE);
        hd.tvSend.setVisibility(View.VISIBLE);
        hd.title.setText(message.getTitle());
        hd.content.setText(message.getContent());
        // A null URL clears the picture instead of reaching Uri.parse, which would throw on null.
        hd.imgHead.setImageURI(message.getImgUrl() == null ? null : Uri.parse(message.getImgUrl()));
        // Only SEND gets the right-side bubble; every other direction falls to the left one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            hd.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
        } else {
            hd.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
        }
    }

    @Override
    public CharSequence getContentSummary(CustomizeMessage message) {
        // A null title gives a null summary.
        return message.getTitle();
    }

    /**
     * Holds the six views that newView looks up, so bindView can reach them without searching
     * again.
     */
    class Hd {
        TextView tvSend;
        TextView title;
        TextView content;
        SimpleDraweeView imgHead;
        LinearLayout mLayout;
        ImageView xian;
    }
}
