package com.dordania.android.meiliao.buyer.widget.PullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView inside a PullToRefreshLayout: it can be pulled down at its top and up at its
 * bottom, unless the pull is turned off.
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns the pull down (refresh) on or off.
     */
    public void WhetherPullDown(boolean enabled) {
        this.pullDownEnabled = enabled;
    }

    /**
     * Turns the pull up (load more) on or off.
     */
    public void WhetherPullUp(boolean enabled) {
        this.pullUpEnabled = enabled;
    }

    @Override
    public boolean canPullDown() {
        // A pull down is allowed only when enabled and at the top.
        return pullDownEnabled && getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!pullUpEnabled) {
            return false;
        }
        if (getChildCount() == 0) {
            // With no child there is nothing to scroll, so the view counts as at its bottom.
            return true;
        }
        // At the bottom once scrollY reaches the child's height minus the view's. A child shorter
        // than the view makes this negative, so the pull is always allowed.
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
