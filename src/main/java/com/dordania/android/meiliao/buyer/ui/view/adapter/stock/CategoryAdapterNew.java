/*
 * Flat-list version of the category group row: each item shows the category name, a hidden summary
 * that keeps its space, and the category icon loaded from its URI string, with the row holder
 * reused on recycled views.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;

import java.util.List;

public class CategoryAdapterNew extends BaseArrayAdapter<Category> {


    /**
     * The same list given to the base adapter, read here directly by position.
     */
    private List<Category> group;

    public CategoryAdapterNew(Context context, List<Category> group) {
        super(context, group);
        this.group = group;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.list_group_item, null);
            hd.groupTag = (TextView) convertView.findViewById(R.id.title);
            hd.sumTitle = (TextView) convertView.findViewById(R.id.sumtitle);
            hd.cateIcon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        hd.groupTag.setText(group.get(position).getCategoryName());
        hd.sumTitle.setVisibility(View.INVISIBLE);
        // Precondition: every category's icon string must be non-null, since it is passed straight
        // to `Uri.parse`.
        hd.cateIcon.setImageURI(Uri.parse(group.get(position).getCategoryIcon()));
        return convertView;
    }

    /**
     * Caches the row's three views so recycled rows skip `findViewById`.
     */
    public class Hd {
        TextView groupTag;
        TextView sumTitle;
        SimpleDraweeView cateIcon;
    }
}
