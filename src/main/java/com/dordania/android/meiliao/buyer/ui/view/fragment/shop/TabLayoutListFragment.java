/*
 * Keeps its own items list and builds a simple_list_item_1 ArrayAdapter directly over it. setItems
 * therefore changes the adapter's data in place and only needs a notify. Items come from the
 * string list in the arguments; without one, the page shows its empty text.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab page of the cart tab layout: a plain list of the entries (for example the sizes of one
 * colour) handed in through {@link #newInstance} or {@link #setItems}; an empty page shows the
 * empty text.
 */
public class TabLayoutListFragment extends BaseFragment {

    /**
     * Bundle key for the string list that newInstance stores.
     */
    public static final String EXTRA_ITEMS = "tabLayoutListFragment.items";

    @InjectView(id = R.id.lst_items)
    private ListView lstItems;
    @InjectView(id = R.id.tv_empty)
    private TextView tvEmpty;

    private List<String> items = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public static TabLayoutListFragment newInstance(ArrayList<String> items) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_ITEMS, items);
        TabLayoutListFragment fragment = new TabLayoutListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_layout_list;
    }

    @Override
    public void initView() {
        // The adapter wraps the items field itself, so items must stay this same list object for
        // setItems to reach the adapter.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
        lstItems.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (getArguments() != null && getArguments().getStringArrayList(EXTRA_ITEMS) != null) {
            setItems(getArguments().getStringArrayList(EXTRA_ITEMS));
        } else {
            showEmpty();
        }
    }

    /**
     * 替换本页的条目
     */
    public void setItems(List<String> list) {
        // Also works before the adapter exists: the list is filled, but nothing is notified and
        // the empty text is left alone.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    private void showEmpty() {
        if (tvEmpty != null) {
            // The null check covers the case where tvEmpty has not been injected yet.
            tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
