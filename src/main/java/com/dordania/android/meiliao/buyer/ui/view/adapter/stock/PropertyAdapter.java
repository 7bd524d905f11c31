/*
 * Renders each Values as one tag in a FlowLayout: red text on the down background when selected,
 * and grey text on the up background otherwise. A new TextView is inflated on every call, with no
 * view recycling.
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

public class PropertyAdapter extends TagAdapter<Values> {

    private Context context;

    public PropertyAdapter(Context context, List<Values> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Values values) {
        // attachToRoot false leaves adding the view to the caller while still using the parent to
        // build its layout params.
        TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_property, parent, false);
        if(values.isSelect()) {
            tvName.setTextColor(context.getResources().getColor(R.color.red));
            tvName.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.color_666666));
            tvName.setBackgroundResource(R.drawable.bg_property_up);
        }
        tvName.setText(values.getKeyName());
        return tvName;
    }
}
