/*
 * Builds rows for an expandable list of main-business categories. Group and child rows both
 * inflate `item_category_main_business`. A selected group swaps its icon for the "_1.png" variant,
 * shows the triangle marker and turns its text red. An unselected group shows the plain icon with
 * dark grey text. A child shows red text when multi-selected and a check image when selected.
 * Every bind derives the row state from the current `Category` flags.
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

public class CategoryMainBusinessAdapter extends BaseExpendAdapter<Category, Category> {

    public CategoryMainBusinessAdapter(Context context, List<Category> group, List<List<Category>> child) {
        super(context, group, child);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Hd hd = null;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_category_main_business, null);
            hd.sanjiao_img = (ImageView) convertView.findViewById(R.id.sanjiao_img);
            hd.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            hd.lytRoot = (LinearLayout) convertView.findViewById(R.id.lyt_root);
            hd.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            hd.lytParent = (LinearLayout) convertView.findViewById(R.id.lyt_parent);

            // Done only when the row is first inflated; group rows never change these afterwards,
            // so the setting survives recycling.
            hd.imgSelect.setVisibility(View.GONE);
            hd.imgHead.setVisibility(View.VISIBLE);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        Category category = getGroup(groupPosition);

        hd.tvName.setText(category.getCategoryName());
        // The loader instance is created fresh per bind.
        BitmapUtils bmUtils = new BitmapUtils(context);
        // selected icon: same path with the 4-char extension replaced by "_1.png"
        String strLower = category.getCategoryIcon();
        // For example, "icon/meat.jpg" becomes "icon/meat_1.png" when selected, whatever the
        // original extension. Non-null names shorter than 4 characters make `substring` throw. A
        // null name gives null for both paths.
        String str = strLower == null ? null : strLower.substring(0, strLower.length() - 4);

        String strSelect = str == null ? null : str + "_1.png";
        if (category.isSelect()) {
            bmUtils.display(hd.imgHead, strSelect);
            hd.sanjiao_img.setVisibility(View.VISIBLE);
            // Red for the selected group and dark grey (0xff333333) for all others, both fully
            // opaque.
            hd.tvName.setTextColor(0xfff41212);
        } else {
            bmUtils.display(hd.imgHead, category.getCategoryIcon());
            hd.sanjiao_img.setVisibility(View.GONE);
            hd.tvName.setTextColor(0xff333333);
        }
        return convertView;
    }

    /**
     * Child holders never look up `sanjiao_img` or `lytParent`, so those fields stay null even
     * though the layout is the same as the group's.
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
        Category category = getChild(groupPosition, childPosition);

        hd.imgHead.setVisibility(View.VISIBLE);
        // Text colour follows `isMultiSelect` while the check image follows `isSelect`; the two
        // are set independently.
        if (category.isMultiSelect()) {
            hd.tvName.setTextColor(0xfff41212);
        } else {
            hd.tvName.setTextColor(0xff333333);
        }
        hd.tvName.setText(category.getCategoryName());
        if (category.isSelect()) {
            hd.imgSelect.setVisibility(View.VISIBLE);
        } else {
            hd.imgSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Row view cache shared by group rows, which fill all six fields, and child rows, which fill
     * four.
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
