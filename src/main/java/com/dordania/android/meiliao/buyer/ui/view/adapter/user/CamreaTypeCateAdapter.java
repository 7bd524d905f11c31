/*
 * Horizontal category strip that marks rows by name, not by index. Every row whose category name
 * equals type is drawn in R.color.red, and the rest in R.color.white. setType also scrolls the
 * given MyHorizontalListView to the first matching row.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.widget.view.MyHorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;

import java.util.List;

/**
 * 拍照页底部的类目横条：按类目名标记当前拍照类型，并把横条滚到该项
 */
public class CamreaTypeCateAdapter extends BaseArrayAdapter<Category> {

    private MyHorizontalListView listView;

    /**
     * 当前类型（类目名）
     */
    private String type;

    public CamreaTypeCateAdapter(Context context, List<Category> items, MyHorizontalListView listView) {
        super(context, items);
        this.listView = listView;
    }

    /**
     * 设置当前类型；类目里有同名项时横条滚到该项
     */
    public void setType(String type) {
        this.type = type;
        // The type is stored even when the scroll is skipped, so a null type leaves every row
        // unmarked.
        if (type == null || listView == null) {
            return;
        }
        // Stops at the first match, so with duplicate names the strip scrolls to the first one,
        // yet getView colours every row with that name. Nothing here refreshes the rows.
        for (int i = 0; i < getCount(); i++) {
            if (type.equals(getItem(i).getCategoryName())) {
                listView.setSelection(i);
                break;
            }
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_camera_type_cate, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        String name = getItem(position).getCategoryName();
        tvName.setText(name);
        // A row with a null name is never selected, even when type is also null.
        boolean selected = name != null && name.equals(type);
        tvName.setTextColor(context.getResources().getColor(selected ? R.color.red : R.color.white));
        return convertView;
    }
}
