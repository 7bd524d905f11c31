/*
 * Renders each Values as a FlowLayout tag: white text on the down background when selected, and
 * normal text colour on the up background otherwise. A new TextView is inflated on every call.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class PropertyMainBusinessAdapter extends TagAdapter<Values> {

    private Context context;

    public PropertyMainBusinessAdapter(Context context, List<Values> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Values values) {
        // Inflated against the parent for layout params but not attached; the caller adds the
        // returned view.
        TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_property, parent, false);
        if(values.isSelect()) {
            tvName.setTextColor(context.getResources().getColor(R.color.white));
            tvName.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.text_normal));
            tvName.setBackgroundResource(R.drawable.bg_property_up);
        }
        tvName.setText(values.getKeyName());
        return tvName;
    }
}
