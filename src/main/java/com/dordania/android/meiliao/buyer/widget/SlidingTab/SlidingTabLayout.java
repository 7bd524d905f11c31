package com.dordania.android.meiliao.buyer.widget.SlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles; the
 * selected tab is shown in red with a line under it that follows the pager while it scrolls.
 * Each tab can show a small number badge (showMsg). The row scrolls sideways when the tabs do
 * not fit, and the tabs share the width when they do.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Position of the selected tab.
     */
    public int mCurrentTab;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * The page the pager is scrolled from, and how far towards the next one (0 to 1).
     */
    private int scrollPosition;
    private float currentPositionOffset;
    private int selectedColor;
    private int normalColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the tab row to at least the view's width, which lets the weights
        // share spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectedColor = context.getResources().getColor(R.color.color_f41212);
        normalColor = context.getResources().getColor(R.color.color_666666);
        indicatorPaint.setColor(selectedColor);
        indicatorPaint.setAntiAlias(true);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // This replaces any page change listener already set on the pager.
        viewPager.setOnPageChangeListener(this);
        // Starting scrollPosition here draws the line under the current tab before any page
        // callback arrives.
        mCurrentTab = viewPager.getCurrentItem();
        scrollPosition = mCurrentTab;
        // Tabs are built once here. Later adapter changes need notifyDataSetChanged to be called.
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Every tab is rebuilt, so badges and margins set by showMsg or setMsgMargin are lost.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    /**
     * Each tab holds the title at index 0 and the badge at index 1. getMsgView and updateTabStyles
     * cast by those indexes.
     */
    private void addTab(final int position, CharSequence title) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(15), 0, dp(15), 0);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        tab.addView(titleView);

        TextView msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        msgView.setGravity(Gravity.CENTER);
        msgView.setMinWidth(dp(16));
        msgView.setMinHeight(dp(16));
        msgView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(selectedColor);
        bg.setCornerRadius(dp(8));
        msgView.setBackgroundDrawable(bg);
        msgView.setVisibility(View.GONE);
        tab.addView(msgView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the selected tab reports a reselect. Another tab moves the pager, and
                // onPageSelected then updates mCurrentTab.
                if (mCurrentTab != position) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        // Tabs share the width when they fit; otherwise the row scrolls.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Shows num on the tab's badge; 0 or less hides it.
     */
    public void showMsg(int position, int num) {
        TextView msgView = getMsgView(position);
        if (msgView == null) {
            return;
        }
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
        } else {
            // 100 and up show as "99+".
            msgView.setText(num > 99 ? "99+" : String.valueOf(num));
            msgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the tab's badge leftPadding dp from the title's right edge (negative overlaps it)
     * and bottomPadding dp above the title's middle.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msgView = getMsgView(position);
        if (msgView == null) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) msgView.getLayoutParams();
        // Both values are in dp. The translation moves the badge without changing the tab's
        // layout, and a positive bottomPadding lifts it.
        lp.leftMargin = dp(leftPadding);
        msgView.setLayoutParams(lp);
        msgView.setTranslationY(-dp(bottomPadding));
    }

    private TextView getMsgView(int position) {
        // An out-of-range position gives null, and callers then do nothing.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((LinearLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == mCurrentTab ? selectedColor : normalColor);
        }
    }

    private void scrollToCurrentTab() {
        if (scrollPosition < 0 || scrollPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(scrollPosition);
        // Follows the pager's progress: an offset of 0.5 on a 200px tab adds 100px.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        // Keeps the selected tab in the middle of the row where it can.
        smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen, and positionOffset runs 0 to 1 toward
        // the next.
        scrollPosition = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The title colour changes on selection, while the line follows the scroll continuously.
        mCurrentTab = position;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On idle everything is re-synced to the pager's item, clearing any leftover offset.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            mCurrentTab = viewPager.getCurrentItem();
            scrollPosition = mCurrentTab;
            currentPositionOffset = 0;
            updateTabStyles();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no tabs, no line is drawn.
        if (scrollPosition < 0 || scrollPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(scrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides towards the next tab.
        if (currentPositionOffset > 0 && scrollPosition + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(scrollPosition + 1);
            // Both edges move by the offset. With left 0, next left 200 and offset 0.25, the left
            // edge is 50.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int bottom = getHeight() - getPaddingBottom();
        // The line is 2dp tall, sitting on the bottom padding.
        canvas.drawRect(left, bottom - dp(2), right, bottom, indicatorPaint);
    }

    private int dp(float value) {
        // Rounds to nearest, away from zero for negatives. At density 2, -2.3dp is -4.6 and gives
        // -5.
        return (int) (value * getResources().getDisplayMetrics().density + (value < 0 ? -0.5f : 0.5f));
    }
}
