/*
 * Lays out all adapter items side by side and scrolls by moving them, not the view:
 * positionChildren subtracts scrollOffset from each child's left edge. A GestureDetector fed from
 * dispatchTouchEvent handles drags, runs flings through a Scroller that computeScroll advances,
 * and turns taps into item clicks by hit-testing the children. Any adapter change recreates every
 * child and requests a new measure and layout, which recomputes maxScroll. A selection made before
 * layout is stored and applied again after layout.
 */
package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one horizontal row that scrolls and flings sideways. Every item of the
 * adapter gets its own view (these lists are short: pictures, categories); a tap on an item is
 * reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;

    /** How far the row is scrolled to the left, in pixels (0 .. maxScroll). */
    private int scrollOffset;

    /**
     * Total child width minus the visible width, never below 0; onLayout sets it, so it stays 0
     * before the first layout and every scroll is clamped to it.
     */
    private int maxScroll;

    /**
     * The adapter position last passed to setSelection; it equals the child index because rebuild
     * adds one child per item, in order.
     */
    private int selection = INVALID_POSITION;

    /** A selection asked for before the row was laid out; applied after the next layout. */
    private int pendingSelection = INVALID_POSITION;

    private Scroller scroller;

    private GestureDetector gesture;

    /**
     * Any data change or invalidation throws away all children and creates them again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so that a touch holds the row; returning true is needed
                // for the detector to report the later scroll, fling and tap events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging the finger left
                // gives a positive value, raises the offset and brings items further right into
                // view.
                scrollToOffset((int) (scrollOffset + distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated for the same reason, since a leftward fling has a
                // negative velocityX; the fling stays within 0..maxScroll horizontally and at 0
                // vertically, and invalidate starts the computeScroll frames.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return clickAt((int) e.getX(), (int) e.getY());
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the previous adapter stops its changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The offset and both selections are reset because they referred to the old adapter's
        // items.
        scrollOffset = 0;
        selection = INVALID_POSITION;
        pendingSelection = INVALID_POSITION;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        // The selection is checked against the child count because the children may have been
        // rebuilt for a shorter list after it was set.
        if (selection == INVALID_POSITION || selection >= getChildCount()) {
            return null;
        }
        return getChildAt(selection);
    }

    /** Scrolls the row so that the item is fully on screen. */
    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        selection = position;
        View child = getChildAt(position);
        // Before layout the child is missing or the view has no width yet, so the position is
        // stored for onLayout to apply.
        if (child == null || getWidth() == 0) {
            pendingSelection = position;
            return;
        }
        // Example: with 300 px visible, offset 0 and an item at 400 that is 100 wide, 500 > 300,
        // so the row scrolls to 200 and the item's right edge meets the right edge; an item
        // starting left of the offset is scrolled to the left edge instead.
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        int itemStart = itemStart(position);
        if (itemStart < scrollOffset) {
            scrollToOffset(itemStart);
        } else if (itemStart + child.getWidth() > scrollOffset + visible) {
            scrollToOffset(itemStart + child.getWidth() - visible);
        }
    }

    /** Distance of the item's left edge from the start of the row. */
    protected int itemStart(int position) {
        int x = 0;
        // Sums the laid-out widths of the earlier children; a position beyond the child count
        // stops at the end of the row.
        for (int i = 0; i < position && i < getChildCount(); i++) {
            x += getChildAt(i).getWidth();
        }
        return x;
    }

    /** Scrolls the row to the given offset, kept within the row. */
    public void scrollToOffset(int offset) {
        // Children are moved at once without a new layout pass.
        scrollOffset = Math.max(0, Math.min(offset, maxScroll));
        positionChildren();
        invalidate();
    }

    private void rebuild() {
        // No views are reused: getView always gets null and each item gets a new child, so the
        // cost grows with the adapter's count.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // By default a child takes its content width and the full row height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout request for each child; the single requestLayout
                // below covers all of them.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Children without a fixed width are measured without limit, so each keeps its natural
            // width and the row never squeezes them.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec;
            // Fixed heights are used exactly; match_parent under an exact height gets the padded
            // height exactly; other cases get it as an upper bound, or no bound when this view's
            // height is unspecified.
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize), MeasureSpec.AT_MOST);
            }
            child.measure(childWidthSpec, childHeightSpec);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The offered width is taken unless it is unspecified, in which case the row wraps all
        // children plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? totalWidth + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is kept; otherwise the tallest child plus padding is used, capped to the
        // offered size under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Children totalling 800 px in a 300 px content area give maxScroll 500; content that fits
        // gives 0.
        maxScroll = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        // The offset is clamped again because the data or the view size may have shrunk.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        positionChildren();
        if (pendingSelection != INVALID_POSITION) {
            int pending = pendingSelection;
            pendingSelection = INVALID_POSITION;
            // The selection is posted so that it runs after this layout pass, when the children
            // have their widths; clearing the field first lets setSelection store it again if the
            // child is still not ready.
            post(new SelectRunnable(pending));
        }
    }

    private class SelectRunnable implements Runnable {
        private final int position;

        SelectRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            setSelection(position);
        }
    }

    private void positionChildren() {
        // Children start at the left padding, shifted left by the offset, and each one is placed
        // right after the previous one at its measured size.
        int x = getPaddingLeft() - scrollOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame of a fling moves the row to the scroller's position, and postInvalidate keeps
        // frames coming until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrX());
            if (!scroller.isFinished()) {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events reach the children first and then always the gesture detector, so a drag that
        // starts on a child still scrolls the row.
        boolean handled = super.dispatchTouchEvent(ev);
        return gesture.onTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every touch keeps the event stream coming to this view when no child takes the
        // down event.
        return true;
    }

    private boolean clickAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                // The first child under the point is reported, with its child index as the adapter
                // position.
                long id = adapter != null ? adapter.getItemId(i) : i;
                performItemClick(child, i, id);
                return true;
            }
        }
        return false;
    }
}
