/*
 * Fills rows of the system-message list. Each row shows the title, the post time reformatted, a
 * label mapped from the module code, the message text and an optional picture. New rows inflate
 * their views once and keep them in a ViewHolder stored as the view tag; recycled rows reuse it. A
 * recycled row still carries the previous message's styling, so getView first applies the unread
 * colours and backgrounds and only then overrides them for read messages. The order of those steps
 * matters.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.system;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.lidroid.xutils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：系统消息列表adapter
 */
public class SystemMessageAdapter extends BaseArrayAdapter<SystemMessage> {
    public SystemMessageAdapter(Context context, List<SystemMessage> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder hd;
        // Inflation and findViewById run only for a new row; a recycled row gets its holder back
        // from the tag set below.
        if (convertView == null) {
            hd = new ViewHolder();
            convertView = inflater.inflate(R.layout.system_message_item, null);
            hd.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            hd.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            hd.tvModule = (TextView) convertView.findViewById(R.id.tv_message_module);
            hd.imgSystem = (ImageView) convertView.findViewById(R.id.img_system_message);
            hd.imgSystemTransparent = (ImageView) convertView.findViewById(R.id.img_system_message_transparent);
            hd.tvDetail = (TextView) convertView.findViewById(R.id.tv_detil);
            hd.rltImg = (LinearLayout) convertView.findViewById(R.id.rlt_img);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }

        SystemMessage item = getItem(position);

        // Reset to the unread colour before the read check further down; without this, a recycled
        // row that last showed a read message would keep grey text.
        hd.tvTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
        hd.tvTitle.setText(item.getTitle());
        try {
            // Input must look like year/month/day hour:minute:second with slashes; the output
            // keeps month-dash-day and hour:minute, dropping year and seconds. On a ParseException
            // the stack trace is printed and tvTime is not updated.
            Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(item.getPostTime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String time = sdf.format(date);
            hd.tvTime.setText(time);
            Logger.d("test-->", "" + time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unread background first; the read branch below swaps it.
        hd.tvModule.setBackgroundResource(R.mipmap.bg_system_informs);
        // equals is called on getModule(), so a null module throws. requireView maps to the
        // purchase label, productView to product, shopView to merchant and eventView to event; any
        // other code falls back to the system label.
        if (item.getModule().equals("requireView")) {
            hd.tvModule.setText("采购");
        } else if (item.getModule().equals("productView")) {
            hd.tvModule.setText("产品");
        } else if (item.getModule().equals("shopView")) {
            hd.tvModule.setText("商家");
        } else if (item.getModule().equals("eventView")) {
            hd.tvModule.setText("活动");
        } else {
            hd.tvModule.setText("系统");
        }

        hd.tvDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
        hd.tvDetail.setText(item.getMsgContent());
        hd.imgSystemTransparent.setVisibility(View.GONE);

        // A new BitmapUtils is created on every getView call, with the app logo shown when a load
        // fails.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);

        // With no picture the whole image container is hidden. Otherwise it is made visible again,
        // which a recycled row that hid it needs.
        if (TextUtils.isEmpty(item.getImg())) {
            hd.rltImg.setVisibility(View.GONE);
        } else {
            hd.rltImg.setVisibility(View.VISIBLE);
            bitmapUtils.display(hd.imgSystem, TextUtils.isEmpty(item.getImg()) ? "" : item.getImg());
        }

        //已读
        if (item.getIsRead() == 1) {
            hd.tvTitle.setTextColor(context.getResources().getColor(R.color.color_acacac));
            hd.tvModule.setBackgroundResource(R.mipmap.bg_system_informs_read);
            hd.tvDetail.setTextColor(context.getResources().getColor(R.color.color_acacac));
            hd.imgSystemTransparent.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvModule;
        ImageView imgSystem;
        ImageView imgSystemTransparent;
        TextView tvDetail;
        LinearLayout rltImg;
    }
}
