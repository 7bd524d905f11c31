/*
 * Shows second-level categories as a name plus a check mark. Selection comes from each Category's
 * isSelect flag rather than an index, so several rows can be marked at once. The caller changes
 * selection by editing the items and refreshing the list.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;

import java.util.List;

/**
 * 右侧二级类目列表：名称加选中勾，选中状态取自 Category.isSelect()
 */
public class MyBaseAdapter extends BaseArrayAdapter<Category> {

    public MyBaseAdapter(Context context, List<Category> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_category_main_business, null);
            hd.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        Category e = getItem(position);
        // Hidden on every bind, because the row layout has this image but this list never fills
        // it.
        hd.imgHead.setVisibility(View.GONE);
        hd.tvName.setText(e.getCategoryName());
        // The colours are literal ARGB ints, not resources. Each branch resets both the text
        // colour and the check mark, so recycled rows do not keep another item's state.
        if (e.isSelect()) {
            hd.tvName.setTextColor(0xfff41212);
            hd.imgSelect.setVisibility(View.VISIBLE);
        } else {
            hd.tvName.setTextColor(0xff333333);
            hd.imgSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Hd {
        ImageView imgHead;
        TextView tvName;
        ImageView imgSelect;
    }
}
