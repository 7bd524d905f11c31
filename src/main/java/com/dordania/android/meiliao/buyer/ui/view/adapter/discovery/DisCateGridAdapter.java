/*
 * Grid form of the category strip. Each cell is a single TextView, stored as the view tag itself
 * instead of a holder, and the cell at index pos is drawn as selected. setPos only stores the
 * index, and cells change on the next getView.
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
 * 发现页分类弹窗里的网格，选中格子高亮
 */
public class DisCateGridAdapter extends BaseArrayAdapter<Category> {

    /**
     * 选中的位置，默认第一项（全部）
     */
    private int pos = 0;

    public DisCateGridAdapter(Context context, List<Category> items) {
        super(context, items);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dis_cate_grid, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(getItem(position).getCategoryName());
        // 选中的格子红字，其余深灰
        tvName.setSelected(position == pos);
        tvName.setTextColor(context.getResources().getColor(position == pos ? R.color.red : R.color.color_333333));
        return convertView;
    }
}
