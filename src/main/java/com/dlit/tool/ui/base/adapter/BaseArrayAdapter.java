package com.dlit.tool.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses only write getView. The list passed in is used
 * as is, so changes made to it show after notifyDataSetChanged.
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> items;

    public BaseArrayAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes a new empty list, so getCount never fails; the caller holds no
        // reference to that list.
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item at the position, or null when the position is outside the list. */
    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
