/*
 * Renders rich content messages in a conversation with the app's own goods-style layout instead of
 * the kit's default. newView inflates the layout and caches its child views in an Hd holder stored
 * as the view's tag. bindView reads that holder back, so it only works on views created by
 * newView.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.RichContentMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class)
public class MyRichContentMessageItemProvider extends RichContentMessageItemProvider {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        Hd hd = new Hd();
        // Inflated with no parent, so the inflater does not apply layout params from the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_msg_layout, null);
        hd.tvSend = (TextView) view.findViewById(R.id.tv_send);
        hd.title = (TextView) view.findViewById(R.id.tv_name);
        hd.content = (TextView) view.findViewById(R.id.tv_price);
        hd.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        hd.mLayout = (LinearLayout) view.findViewById(R.id.rlt_goods);
        hd.xian = (ImageView) view.findViewById(R.id.xian);
        view.setTag(hd);
        return view;
    }

    @Override
    public void bindView(View view, int i, RichContentMessage richContentMessage, UIMessage uiMessage) {
        Hd hd = (Hd) view.getTag();
        // The xian view is hidden on every bind.
        hd.xian.setVisibility(View.GONE);
        hd.title.setText(richContentMessage.getTitle());
        hd.content.setText(richContentMessage.getContent());

        // A null image URL clears the image rather than passing null to Uri.parse.
        hd.imgHead.setImageURI(richContentMessage.getImgUrl() == null ? null : Uri.parse(richContentMessage.getImgUrl()));
        // Sent messages get the right-side bubble, received ones the left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            hd.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
        } else {
            hd.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
        }
    }

    /**
     * Holds the child views found once in newView, so bindView avoids repeated lookups.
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
