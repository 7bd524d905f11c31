/*
 * Shows browsing-history rows: picture, name, a price or stock line, shop name and visit time.
 * Views are reused through a ViewHolder kept as the row tag. An item whose isProduct is true gets
 * a price line and a shop icon. Any other item gets a stock line with quantity and unit, and a
 * stock icon. The time value is treated as epoch milliseconds and formatted as month-day
 * hour:minute in the device's default time zone.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.user;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：历史浏览适配器
 */
public class BrowseHistoryAdapter extends BaseArrayAdapter<BrowseHistory> {
    public BrowseHistoryAdapter(Context context, List<BrowseHistory> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder hd;
        // Views are looked up only when a new row is inflated; recycled rows read the holder from
        // the tag.
        if (convertView == null) {
            hd = new ViewHolder();
            convertView = inflater.inflate(R.layout.history_item, null);
            hd.imgHistory = (SimpleDraweeView) convertView.findViewById(R.id.im_history);
            hd.tvTitle = (TextView) convertView.findViewById(R.id.tv_history_title);
            hd.tvPrice = (TextView) convertView.findViewById(R.id.tv_history_price);
            hd.time = (DLitTextView) convertView.findViewById(R.id.tv_time);
            hd.shopName = (DLitTextView) convertView.findViewById(R.id.tv_shop_name);
            hd.imgTitle = (ImageView) convertView.findViewById(R.id.img_title);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }

        BrowseHistory item = getItem(position);
        hd.imgHistory.setImageURI(Uri.parse(item.getModelPicUrl()));
        hd.tvTitle.setText(item.getModelName());

        if (item.isProduct()) {
            // Price is compared as the exact string "0", so "0.00" is shown as a normal price; a
            // null price throws. For price 12 and unit kg, the else branch shows "¥ 12", then the
            // order_unit text, then "/kg".
            if (item.getModelPriceNum().equals("0")) {
                hd.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            } else {
                hd.tvPrice.setText("¥ " + item.getModelPriceNum() + ResUtile.X2RString(R.string.order_unit) +  "/" + item.getModelUnit());
            }
            hd.imgTitle.setImageResource(R.mipmap.ic_history_shopimg);
        } else {
            // Stock rows show the stock_ text, then the quantity, a space and the unit, for
            // example the stock_ text followed by "500 kg".
            hd.tvPrice.setText(ResUtile.X2RString(R.string.stock_) + item.getModelPriceNum() + " " + item.getModelUnit());
            hd.imgTitle.setImageResource(R.mipmap.ic_history_stockimg);
        }

        hd.shopName.setText(item.getShopName());
        // The trailing space in the pattern is part of the displayed text.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm ");
        // Date(long) reads the value as milliseconds since the epoch; a value in seconds would
        // show a time close to the epoch start.
        Date curDate = new Date(item.getTime());
        String time = formatter.format(curDate);
        hd.time.setText(time);
        return convertView;
    }

    /**
     * Cached views for one history row.
     */
    private class ViewHolder {
        ImageView imgTitle;
        SimpleDraweeView imgHistory;
        TextView tvTitle;
        TextView tvPrice;
        DLitTextView time;
        DLitTextView shopName;
    }
}
