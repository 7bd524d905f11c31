package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A pager that loads a page only when it is shown: unlike ViewPager it never builds the pages
 * next to the current one in advance. Pages are changed by setCurrentItem or by a horizontal
 * swipe; each page fills the whole pager.
 * setOffscreenPageLimit tells how many already loaded pages on each side of the current one
 * are kept instead of destroyed (0, the default, keeps only the current page).
 */
public class NoPreloadViewPager extends ViewGroup {

    /**
     * The values match ViewPager's states. There is no settling state, because a page change takes
     * effect at once without animation.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /**
     * Same callbacks as ViewPager's listener.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener onPageChangeListener;
    private int currentItem;
    private int offscreenPageLimit;
    /**
     * Loaded pages by position, with the object the adapter returned for each.
     */
    private final Map<Integer, Object> loaded = new HashMap<Integer, Object>();
    /**
     * Stays false until the first populate. Until then page changes only request a layout, and
     * onMeasure builds the pages.
     */
    private boolean populated;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public NoPreloadViewPager(Context context) {
        this(context, null);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            // The old pages are destroyed within one startUpdate/finishUpdate pair, as
            // PagerAdapter expects, so that a fragment adapter commits the changes together.
            this.adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> page : loaded.entrySet()) {
                this.adapter.destroyItem(this, page.getKey(), page.getValue());
            }
            this.adapter.finishUpdate(this);
            // The map is cleared only after the callbacks, so destroyItem receives every loaded
            // object.
            loaded.clear();
        }
        this.adapter = adapter;
        // The new adapter starts at page 0 without calling onPageSelected.
        this.currentItem = 0;
        this.populated = false;
        // Pages are built at the next measure, when the pager is in the window: a
        // FragmentPagerAdapter needs its container to be found by id then.
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        // A negative limit is treated as 0.
        this.offscreenPageLimit = limit < 0 ? 0 : limit;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page at item (clamped to the adapter's range) and tells the listener when the page
     * changes.
     */
    public void setCurrentItem(int item) {
        // With no pages, the current item goes to 0 and nothing is loaded or reported.
        if (adapter == null || adapter.getCount() <= 0) {
            currentItem = 0;
            return;
        }
        if (item < 0) {
            // The item is clamped: item 7 with 5 pages becomes 4, and -2 becomes 0.
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        if (populated) {
            populate();
            requestLayout();
            invalidate();
        } else {
            requestLayout();
        }
        // The listener is called only on a real change, after the new page is in place if the
        // pager has already populated.
        if (changed && onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(item);
        }
    }

    /**
     * Loads the current page if needed, drops the pages out of the kept range and makes only the
     * current page visible.
     */
    private void populate() {
        populated = true;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        Iterator<Map.Entry<Integer, Object>> it = loaded.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> page = it.next();
            int position = page.getKey();
            // The kept range is currentItem ± offscreenPageLimit, so current 3 with limit 1 keeps
            // pages 2 to 4. Pages beyond a shrunk count are destroyed as well. Pages are never
            // loaded ahead of time.
            if (position >= count || Math.abs(position - currentItem) > offscreenPageLimit) {
                adapter.destroyItem(this, position, page.getValue());
                // Removal goes through the iterator because the map is changed while it is walked.
                it.remove();
            }
        }
        Object current = null;
        if (count > 0) {
            current = loaded.get(currentItem);
            if (current == null) {
                current = adapter.instantiateItem(this, currentItem);
                loaded.put(currentItem, current);
            }
            // This is called inside the update pair, so the adapter can apply it together with the
            // other changes.
            adapter.setPrimaryItem(this, currentItem, current);
        }
        adapter.finishUpdate(this);
        // finishUpdate has now added the page views (fragments add theirs on commit).
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isCurrent = current != null && adapter.isViewFromObject(child, current);
            // Other pages are set to GONE, and measure and layout skip GONE children, so only the
            // current page takes space.
            child.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!populated && adapter != null) {
            populate();
        }
        // getDefaultSize takes the size from the spec. Under UNSPECIFIED the size is 0, and under
        // wrap_content the pager fills the space offered.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Every shown page sits at the padded top-left corner and fills the pager.
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // All the public addView forms end here, so a page added at any time gets the right
        // visibility.
        super.addView(child, index, params);
        // A page view added later (a fragment's view on commit) shows only if it is the current
        // page.
        if (adapter != null && populated) {
            Object current = loaded.get(currentItem);
            child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch is taken only after a mostly horizontal move past the touch slop, so taps and
        // vertical scrolls reach the page.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the child
        // receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // DOWN is consumed so that the following moves arrive even when no page handled
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The direction is not checked here, because the page has already declined the
                // touch.
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging && onPageChangeListener != null && getWidth() > 0) {
                    // The offset is capped at the width. With a width of 400, dx -100 gives
                    // (current, 0.25, 100) and dx 100 gives (current-1, 0.75, 100). On page 0 a
                    // rightward swipe still reports position 0.
                    int offsetPixels = (int) Math.min(getWidth(), Math.abs(dx));
                    onPageChangeListener.onPageScrolled(dx < 0 ? currentItem : Math.max(0, currentItem - 1),
                            dx < 0 ? (float) offsetPixels / getWidth() : 1f - (float) offsetPixels / getWidth(),
                            offsetPixels);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float moved = ev.getX() - downX;
                    // A swipe of a quarter of the width turns the page.
                    if (Math.abs(moved) > getWidth() / 4f) {
                        setCurrentItem(moved < 0 ? currentItem + 1 : currentItem - 1);
                    }
                }
                // endDrag runs after setCurrentItem, so onPageSelected arrives before the idle
                // state.
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Stops an enclosing scroll view from taking the swipe away.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
        }
    }

    private void endDrag() {
        // Idle is reported only when a drag had actually started.
        if (dragging && onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
        dragging = false;
    }
}
