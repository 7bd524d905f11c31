/*
 * Renders search history entries as tags in a FlowLayout, with one TextView per Values item,
 * styled by its selected flag.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 搜索的历史记录
 *
 */

public class HistoryAdapter extends TagAdapter<Values> {

    private Context context;

    public HistoryAdapter(Context context, List<Values> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Values value) {
        // A new TextView is inflated on every call. Passing parent with false takes layout params
        // from the FlowLayout without attaching the view.
        TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_property, parent, false);

        // Selected entries get white text on bg_property_down; the others get normal text on
        // bg_property_up.
        if (value.isSelect()) {
            tvName.setTextColor(context.getResources().getColor(R.color.white));

            tvName.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.text_normal));
            tvName.setBackgroundResource(R.drawable.bg_property_up);
        }
        tvName.setText(value.getKeyName());
        return tvName;
    }
}
