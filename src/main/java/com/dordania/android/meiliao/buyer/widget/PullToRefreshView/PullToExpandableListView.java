/*
 * Answers a PullToRefreshLayout's question of whether a pull may start, using the list's adapter
 * count and its on-screen child rows; an empty list, or one with no rows laid out yet, allows both
 * pulls.
 */
package com.dordania.android.meiliao.buyer.widget.PullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView inside a PullToRefreshLayout: it can be pulled down when its first row
 * is fully shown and up when its last row is.
 */
public class PullToExpandableListView extends ExpandableListView implements Pullable {

    public PullToExpandableListView(Context context) {
        super(context);
    }

    public PullToExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // Row 0 must be the first shown and its top no higher than the top padding, so a list
        // scrolled even 1 px down gives false.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // The last row's bottom must sit inside the bottom padding of the measured height, not
        // just be partly visible.
        return getLastVisiblePosition() == getCount() - 1
                && last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
    }
}
