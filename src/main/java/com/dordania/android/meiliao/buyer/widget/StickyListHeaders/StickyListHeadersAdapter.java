/*
 * List adapter contract that also supplies a header view and header id per row position.
 */
package com.dordania.android.meiliao.buyer.widget.StickyListHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

}
