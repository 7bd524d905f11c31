/*
 * Feeds a list widget with service-note rows, pairing the name at each index of one list with the
 * note at the same index of a second list. The row count comes from the name list alone, so the
 * note list must be at least as long. getView inflates a row only when no recycled view is given,
 * keeps its child views in a holder stored as the view tag, and rewrites both texts on every call.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

import java.util.List;

/**
 * 服务说明卡片展示适配器
 */
public class ServiceNoteAdapter extends BaseAdapter {
    /**
     * Row titles; its size sets how many rows the list shows.
     */
    List<String> textName;
    /**
     * Row notes, read at the same position as textName.
     */
    List<String> textNote;
    private Context context;

    public ServiceNoteAdapter(Context context, List<String> textName, List<String> textNote) {
        this.context = context;

        this.textName = textName;
        this.textNote = textNote;
    }

    @Override
    public int getCount() {
        return textName.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the item layout's root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_note_list, null);
            holder = new ViewHolder();
            initView(convertView, holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows its previous text, so both fields are set on every bind, not
        // only on first inflation.
        holder.tvCertName.setText(textName.get(position));
        holder.tvCertNote.setText(textNote.get(position));
        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.detailCert = (ImageView) convertView.findViewById(R.id.img_detail_cert);
        holder.tvCertName = (TextView) convertView.findViewById(R.id.tv_detail_cert_name);
        holder.tvCertNote = (TextView) convertView.findViewById(R.id.tv_detail_cert_note);
        convertView.setTag(holder);
    }

    private class ViewHolder {
        ImageView detailCert;
        TextView tvCertName;
        TextView tvCertNote;
    }
}
