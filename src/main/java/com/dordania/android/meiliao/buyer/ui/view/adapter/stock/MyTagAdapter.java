/*
 * Turns a list of categories into tag views for a flow layout, highlighting the tag at `pos` with
 * red text and the "down" background and giving all others grey text and the "up" background.
 * `pos` defaults to 0, so the first tag is highlighted until `selectPos` is called. A new
 * highlight shows only after the layout asks for views again, for example through
 * `notifyDataChanged`.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class MyTagAdapter extends TagAdapter {
    private int pos;
    private Context context;
    /**
     * The same list passed to the parent adapter, kept here for typed access by position.
     */
    List<Category> data;

    public MyTagAdapter(List<Category> datas, Context context) {
        super(datas);
        this.context = context;
        this.data = datas;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Object o) {
        TextView tagname = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tag_item, parent, false);

        tagname.setText(data.get(position).getCategoryName());
        // highlight the selected tag
        if (position == pos) {
            tagname.setTextColor(context.getResources().getColor(R.color.red));
            tagname.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tagname.setTextColor(context.getResources().getColor(R.color.color_5e5e5e));
            tagname.setBackgroundResource(R.drawable.bg_property_up);
        }
        return tagname;
    }

    /**
     * Only stores the index; the caller must refresh the layout for the change to appear.
     */
    public void selectPos(int p) {
        this.pos = p;
    }

    public void updateView() {
    }
}
