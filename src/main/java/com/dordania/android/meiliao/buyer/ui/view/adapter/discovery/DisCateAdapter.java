/*
 * Renders each Category as a name plus an underline view, reusing rows through a holder kept in
 * the view tag. The row at index pos gets R.color.red text and a visible line, and every other row
 * gets R.color.color_333333 and a hidden line.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.discovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;

import java.util.List;

/**
 * 发现页顶部横向分类条，选中项文字变红并显示下划线
 */
public class DisCateAdapter extends BaseArrayAdapter<Category> {

    /**
     * 选中的位置，默认第一项（全部）
     */
    private int pos = 0;

    public DisCateAdapter(Context context, List<Category> items) {
        super(context, items);
    }

    /**
     * Only stores the index, and rows show it once getView runs again, for example after
     * notifyDataSetChanged. An index outside the list marks no row.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_dis_cate, null);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        hd.tvName.setText(getItem(position).getCategoryName());
        // Both branches set the colour and the line visibility, because a recycled row keeps the
        // state of the item it showed before.
        if (position == pos) {
            hd.tvName.setTextColor(context.getResources().getColor(R.color.red));
            hd.line.setVisibility(View.VISIBLE);
        } else {
            hd.tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
            // INVISIBLE rather than GONE keeps the line's space, so selected and plain rows keep
            // one height.
            hd.line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class Hd {
        TextView tvName;
        View line;
    }
}
