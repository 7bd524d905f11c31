/*
 * Adapts categories to an expandable list. Group rows show a name and an icon. A selected group
 * gets its alternate "_1.png" icon, a visible triangle marker and red text; others get the plain
 * icon and dark grey text. Child rows show the name in red when multi-selected and a check image
 * when selected, with the two flags applied independently. The row state is entirely rebuilt from
 * the `Category` flags on each bind.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseExpendAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class CategoryGoodsAdapter extends BaseExpendAdapter<Category, Category> {

    public CategoryGoodsAdapter(Context context, List<Category> group, List<List<Category>> child) {
        super(context, group, child);
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Hd hd = null;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_category_goods, null);
            hd.sanjiao_img = (ImageView) convertView.findViewById(R.id.sanjiao_img);
            hd.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.lytRoot = (LinearLayout) convertView.findViewById(R.id.lyt_root);
            hd.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            hd.lytParent = (LinearLayout) convertView.findViewById(R.id.lyt_parent);

            // Set once at inflation; nothing later changes these two, so recycled group rows keep
            // them.
            hd.imgSelect.setVisibility(View.GONE);
            hd.imgHead.setVisibility(View.VISIBLE);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        Category e = getGroup(groupPosition);

        hd.tvName.setText(e.getCategoryName());
        // A new loader is created on each bind.
        BitmapUtils bmUtils = new BitmapUtils(context);
        // selected icon: same path with the 4-char extension replaced by "_1.png"
        String strLower = e.getCategoryIcon();
        // For example, "img/fruit.png" becomes "img/fruit" and then "img/fruit_1.png". A non-null
        // icon needs at least 4 characters for `substring`. A null icon yields a null path for
        // both display calls.
        String str = strLower == null ? null : strLower.substring(0, strLower.length() - 4);

        String strSelect = str == null ? null : str + "_1.png";
        if (e.isSelect()) {
            bmUtils.display(hd.imgHead, strSelect);
            hd.sanjiao_img.setVisibility(View.VISIBLE);
            // Opaque ARGB colours: red for the selected group, dark grey (0xff333333) otherwise.
            hd.tvName.setTextColor(0xfff41212);
        } else {
            bmUtils.display(hd.imgHead, e.getCategoryIcon());
            hd.sanjiao_img.setVisibility(View.GONE);
            hd.tvName.setTextColor(0xff333333);
        }
        return convertView;
    }


    /**
     * Child holders never look up `sanjiao_img` or `lytParent`, so those stay null in child rows.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Hd hd = null;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_category_main_business, null);
            hd.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.lytRoot = (LinearLayout) convertView.findViewById(R.id.lyt_root);
            hd.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);

            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        Category e = getChild(groupPosition, childPosition);
        hd.imgHead.setVisibility(View.VISIBLE);
        // Multi-select only tints the text, while `isSelect` only toggles the check image, so a
        // row can show either, both or neither.
        if (e.isMultiSelect()) {
            hd.tvName.setTextColor(0xfff41212);
        } else {
            hd.tvName.setTextColor(0xff333333);
        }
        hd.tvName.setText(e.getCategoryName());
        if (e.isSelect()) {
            hd.imgSelect.setVisibility(View.VISIBLE);
        } else {
            hd.imgSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches row views; group rows fill every field, child rows four of them.
     */
    public class Hd {
        ImageView imgHead;
        TextView tvName;
        LinearLayout lytRoot;
        LinearLayout lytParent;
        ImageView imgSelect;
        ImageView sanjiao_img;
    }

}
