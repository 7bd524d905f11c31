/*
 * Working replacement of the design library's android.support.design.widget.TabLayout for this
 * build (not served): a horizontal row of tabs (title text or a custom view) kept in the private
 * LinearLayout mTabStrip (ShoppingCartTabLayoutFragment reads it by reflection). Tabs can be
 * filled from a PagerAdapter's titles; with a ViewPager, a tab click shows its page and a page
 * change selects its tab (shown as the tab view's selected state).
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs, optionally tied to a ViewPager.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private int mMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new tab of this layout, not added yet. */
    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added is selected. */
    public void addTab(Tab tab) {
        // The design library's TabLayout throws IllegalArgumentException for a tab made by another
        // TabLayout; this stub adds any tab without checking its parent.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mTabStrip.addView(tab.mView, tabLayoutParams());
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    public void setTabMode(int mode) {
        mMode = mode;
        updateTabViews();
    }

    public void setTabGravity(int gravity) {
        mTabGravity = gravity;
        updateTabViews();
    }

    /** Replaces the tabs with one per page of the adapter, titled by getPageTitle. */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        int selected = mSelectedTab != null ? mSelectedTab.mPosition : 0;
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (selected < mTabs.size()) {
            selectTab(mTabs.get(selected));
        }
    }

    /** Takes the tabs from the pager's adapter and keeps tab and page in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        mViewPager = viewPager;
        setTabsFromPagerAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null) {
                    selectTab(tab);
                }
            }
        });
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    /**
     * Selection here only sets each tab view's selected state; this stub draws no indicator and
     * calls no tab listeners, unlike the real TabLayout.
     */
    void selectTab(Tab tab) {
        if (tab.mPosition < 0) {
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        boolean fill = mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL;
        return new LinearLayout.LayoutParams(fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, fill ? 1f : 0f);
    }

    private void updateTabViews() {
        mTabStrip.setGravity(mMode == MODE_FIXED && mTabGravity == GRAVITY_CENTER
                ? Gravity.CENTER_HORIZONTAL : Gravity.NO_GRAVITY);
        for (Tab t : mTabs) {
            t.mView.setLayoutParams(tabLayoutParams());
        }
    }

    /** One tab: its text, or a custom view in place of the text. */
    public static final class Tab {
        private final TabLayout mParent;
        private final LinearLayout mView;
        private final TextView mTextView;
        private int mPosition = -1;

        Tab(TabLayout parent) {
            mParent = parent;
            Context context = parent.getContext();
            mView = new LinearLayout(context);
            mView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            mView.setPadding(pad, 0, pad, 0);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setDuplicateParentStateEnabled(true);
            mView.addView(mTextView);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mTextView.setText(text);
            return this;
        }

        /** Shows view in the tab instead of its text. */
        public Tab setCustomView(View view) {
            mView.removeAllViews();
            if (view != null) {
                mView.addView(view);
            } else {
                mView.addView(mTextView);
            }
            return this;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }
}
