/*
 * Drives an expandable category picker. Each group row shows a category name and icon. Each child
 * row shows a tag flow of the group's subcategories and, once the fragment holds a loaded category
 * item, one row of selectable values per property. Tapping a subcategory tag saves the group and
 * tag position in `grouppos`/`pos`, clears the static `CategoryFragment.isMove` flag and calls the
 * fragment presenter's `selectCategory`. Tapping a property value calls `selectValue`. Expanding a
 * group collapses the one expanded before it.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseExpendAdapter;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CategoryAdapter extends BaseExpendAdapter<Category, Category> {

    /**
     * Holder of the most recent child-row bind; the tag click listener reads this field when the
     * tap happens, so it sees whichever holder was bound last.
     */
    private Hd hd = null;
    private Context context;
    CategoryFragment cateFragment;
    /**
     * Group index and tag index of the last tapped subcategory; both start at 0 and are only
     * written by the tag click listener and `selectPos`.
     */
    private int grouppos, pos;
    /**
     * Kept so `getChildView` can hand one group's whole subcategory list to a `MyTagAdapter`.
     */
    private List<List<Category>> child;
    /**
     * When true, expanding a group leaves the fragment's button state alone.
     */
    private boolean isFromMenu;
    /**
     * Starts at 0, so the first expansion of any other group collapses group 0.
     */
    private int lastExpandedGroupPosition;

    /**
     * Leaves `context`, `child` and `cateFragment` null, so views can only be requested from an
     * adapter built with the other constructor.
     */
    public CategoryAdapter() {
    }

    /**
     * The presenter argument is not stored; presenter calls go through `cateFragment.presenter`
     * instead.
     */
    public CategoryAdapter(Context context, List<Category> group, List<List<Category>> child, CategoryPresenter presenter, CategoryFragment cateFragment, boolean isFromMenu) {
        super(context, group, child);
        this.context = context;
        this.child = child;
        this.cateFragment = cateFragment;
        this.isFromMenu = isFromMenu;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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
        hd.groupTag.setText(getGroup(groupPosition).getCategoryName());
        // `INVISIBLE` hides the summary but keeps its space, so titles stay aligned with rows that
        // show one.
        hd.sumTitle.setVisibility(View.INVISIBLE);
        // A null icon string is passed on as a null Uri, which leaves the icon empty.
        String icon = getGroup(groupPosition).getCategoryIcon();
        hd.cateIcon.setImageURI(icon == null ? null : Uri.parse(icon));
        return convertView;
    }


    /**
     * Builds the single content row of a group: the tag flow comes from the group's full child
     * list, not from `childPosition`, and the property block mirrors the fragment's current
     * category item.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.item_property_container2, null);
            hd.Tag = (TagFlowLayout) convertView.findViewById(R.id.fl_property);
            hd.lyt_params1 = (LinearLayout) convertView.findViewById(R.id.lyt_params1);
            hd.lyt_loading = (ImageView) convertView.findViewById(R.id.lyt_loading);
            hd.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        // Started on every bind; it is stopped and hidden only in the branch below, when a
        // category item is loaded and `isMove` is false.
        AnimationDrawable animationDrawable = (AnimationDrawable) hd.lyt_loading.getDrawable();
        animationDrawable.start();
        // A fresh tag adapter per bind, so the highlighted tag must be reapplied each time.
        MyTagAdapter adapter = new MyTagAdapter(child.get(groupPosition), context);
        hd.Tag.setAdapter(adapter);
        // Only the last tapped group gets the saved position; other groups keep `MyTagAdapter`'s
        // default of 0, so their first tag is highlighted.
        if (groupPosition == grouppos) {
            adapter.selectPos(pos);
        }
        adapter.notifyDataChanged();
        if (cateFragment.categoryItem != null && !CategoryFragment.isMove) {
            // Cleared first because recycled rows still hold the property views of their earlier
            // bind; without it rows would pile up.
            hd.lyt_params1.removeAllViews();
            if (CollectsUtil.isNotEmpty(cateFragment.categoryItem.getProps())) {
                for (final Property e : cateFragment.categoryItem.getProps()) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_property_container, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                    TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.fl_property);
                    tvName.setText(e.getPropertyName());
                    final PropertyAdapter propertyAdapter = new PropertyAdapter(context, e.getValues());
                    flowLayout.setAdapter(propertyAdapter);
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Sends category id, property id and the tapped value's key id to the
                            // presenter, then redraws so the value's new selection state shows;
                            // returning false does not consume the tap.
                            Values v = (Values) propertyAdapter.getItem(position);
                            cateFragment.presenter.selectValue(cateFragment.categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                            propertyAdapter.notifyDataChanged();
                            return false;
                        }
                    });
                    hd.lyt_params1.addView(view);
                }
            }
            AnimationDrawable animationDrawable2 = (AnimationDrawable) hd.lyt_loading.getDrawable();
            animationDrawable2.stop();
            hd.lyt_loading.setVisibility(View.GONE);
        }
        hd.Tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Shows the loading animation again until a later bind with a loaded item hides
                // it.
                AnimationDrawable animationDrawable2 = (AnimationDrawable) hd.lyt_loading.getDrawable();
                animationDrawable2.start();
                hd.lyt_loading.setVisibility(View.VISIBLE);

                pos = position;
                CategoryFragment.isMove = false;
                grouppos = groupPosition;
                cateFragment.catePos = groupPosition;
                Category group = CategoryAdapter.this.getGroup(groupPosition);
                // The tag position indexes the child list directly, which holds because the tags
                // were built from `child.get(groupPosition)`.
                Category child = CategoryAdapter.this.getChild(groupPosition, position);
                cateFragment.presenter.selectCategory(group.getCategoryId(), child);
                return false;
            }
        });
        return convertView;
    }


    /**
     * Sets only the group to highlight; the tag index in `pos` stays as it was.
     */
    public void selectPos(int groupPosition) {
        grouppos = groupPosition;
    }


    /**
     * Collapsing the previous group through the fragment's list keeps one group open at a time.
     * For example, expanding 2 after 0 collapses 0 and stores 2.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        if (groupPosition != lastExpandedGroupPosition) {
            cateFragment.lstCategory.collapseGroup(lastExpandedGroupPosition);
        }
        if (!isFromMenu) {
            cateFragment.enabledButton(true);
        }
        lastExpandedGroupPosition = groupPosition;
    }

    /**
     * Shared by both row kinds: group rows fill the title, summary and icon; child rows fill the
     * tag flow, property container, loading image and image.
     */
    public class Hd {
        TextView groupTag;
        TextView sumTitle;
        SimpleDraweeView cateIcon;
        ImageView image;
        ImageView lyt_loading;
        TagFlowLayout Tag;
        LinearLayout lyt_params1;
    }

}
