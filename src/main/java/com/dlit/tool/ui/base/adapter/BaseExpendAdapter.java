/*
 * Backs an expandable list with a list of groups and a parallel list of child lists, where the
 * child list at index i belongs to the group at index i. Every count and lookup checks for null
 * lists and out-of-range positions and answers zero or null instead of throwing. Subclasses supply
 * only the group and child views.
 */
package com.dlit.tool.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list adapter over a list of groups and, per group, a list of children; subclasses
 * only write getGroupView and getChildView.
 */
public abstract class BaseExpendAdapter<G, C> extends BaseExpandableListAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<G> groups;

    protected List<List<C>> children;

    /**
     * Leaves the context, inflater and both lists null, so the counts report zero until a subclass
     * fills the fields.
     */
    public BaseExpendAdapter() {
    }

    public BaseExpendAdapter(Context context, List<G> groups) {
        this(context, groups, null);
    }

    public BaseExpendAdapter(Context context, List<G> groups, List<List<C>> children) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> list = childList(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        if (groups == null || groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        List<C> list = childList(groupPosition);
        if (list == null || childPosition < 0 || childPosition >= list.size()) {
            return null;
        }
        return list.get(childPosition);
    }

    /**
     * Null when there are no child lists or none at this index. For example, with three groups but
     * only two child lists, group 2 shows no children.
     */
    private List<C> childList(int groupPosition) {
        if (children == null || groupPosition < 0 || groupPosition >= children.size()) {
            return null;
        }
        return children.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, since only the child position is used.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
