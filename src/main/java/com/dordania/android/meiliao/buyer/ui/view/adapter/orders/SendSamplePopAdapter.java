/*
 * Shows a list of strings in a popup and marks one chosen row with a right-side image. setlectPos
 * stores the chosen index, and getView compares each row's position with it. Callers have to
 * refresh the list after setlectPos for the mark to move, because the setter does not notify.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public class SendSamplePopAdapter extends BaseArrayAdapter<String> {
    /**
     * The marked index starts at 0, so the first row is marked until setlectPos gives another
     * value.
     */
    private int position;
    private List<String> data;

    public SendSamplePopAdapter(Context context, List<String> strDatas) {
        super(context, strDatas);
        this.data = strDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.send_sample_pop_item, null);
            holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility, so a recycled row that was marked before loses its image
        // when it is bound to another position.
        if (this.position == position) {
            holder.imgRight.setVisibility(View.VISIBLE);
        } else {
            holder.imgRight.setVisibility(View.GONE);
        }
        holder.tvItem.setText(getItem(position));
        return convertView;
    }


    public void setlectPos(int position) {
        this.position = position;
    }

    class ViewHolder {
        TextView tvItem;
        ImageView imgRight;
    }
}
