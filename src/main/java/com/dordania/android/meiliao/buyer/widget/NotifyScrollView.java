/*
 * Extends ScrollView so outside code can follow its scroll position. The overridden
 * onScrollChanged lets ScrollView do its own work first, then hands the same positions to up to
 * two listeners: one gets the view with the new and old offsets, the other gets only the new
 * vertical offset. Each slot holds one listener, so setting a new one replaces the old, and null
 * turns that callback off.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listeners each time it scrolls.
 */
public class NotifyScrollView extends ScrollView {

    /**
     * Gets the new and old scroll position on each scroll.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    /**
     * Gets the new vertical scroll position on each scroll.
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollChangedListener onScrollChangedListener;
    private OnScrollListener onScrollListener;

    public NotifyScrollView(Context context) {
        super(context);
    }

    public NotifyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        if (onScrollListener != null) {
            // t is the new vertical offset in pixels, for example 120 after scrolling 120 px down
            // from the top.
            onScrollListener.onScroll(t);
        }
    }
}
