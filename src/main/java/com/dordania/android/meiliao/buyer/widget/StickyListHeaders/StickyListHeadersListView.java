/*
 * Wraps a ListView in a FrameLayout with a holder view on top. WrapAdapter builds each list row as
 * a RowView that holds the group header, shown only on a group's first row, above the app's item
 * view. On every list scroll, on a data change and once after setAdapter, updateStickyHeader takes
 * the group of the first visible row, reuses or fetches its header view, puts it in the holder and
 * shifts it up as the next group's row nears. Groups are runs of neighbouring rows with equal
 * getHeaderId, so equal ids that are split apart form separate groups. canPullDown and canPullUp
 * answer from the inner list.
 */
package com.dordania.android.meiliao.buyer.widget.StickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.Pullable;

/**
 * A list whose rows are grouped under headers (StickyListHeadersAdapter): the header is drawn
 * above the first row of each group, and the header of the group at the top of the list stays
 * pinned there while its rows scroll under it, pushed up by the next group's header.
 * It can be the content of a PullToRefreshLayout.
 */
public class StickyListHeadersListView extends FrameLayout implements Pullable {

    /**
     * Told when the pinned header hides (true) or shows (false).
     */
    public interface MyStickListener {
        void isHide(boolean hide);
    }

    /**
     * listView fills the frame; stickyHolder is added after it so it draws on top, and it holds at
     * most one header view.
     */
    private final ListView listView;
    private final FrameLayout stickyHolder;
    private StickyListHeadersAdapter adapter;
    private WrapAdapter wrapAdapter;
    private MyStickListener stickListener;
    private View stickyHeader;
    /**
     * Id of the group whose header is in the holder; it is reset to -1 after a data change so the
     * header view is fetched again.
     */
    private long stickyHeaderId = -1;
    /**
     * Starts true, so the listener hears false the first time a header shows and after that hears
     * only changes.
     */
    private boolean stickyHidden = true;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickyHolder = new FrameLayout(context);
        stickyHolder.setVisibility(View.GONE);
        addView(stickyHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader();
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // The old adapter's observer is unregistered so that adapter's changes no longer touch
        // this list.
        if (this.adapter != null && wrapAdapter != null) {
            this.adapter.unregisterDataSetObserver(wrapAdapter.observer);
        }
        this.adapter = adapter;
        stickyHeader = null;
        stickyHeaderId = -1;
        stickyHolder.removeAllViews();
        if (adapter == null) {
            wrapAdapter = null;
            listView.setAdapter(null);
        } else {
            wrapAdapter = new WrapAdapter();
            adapter.registerDataSetObserver(wrapAdapter.observer);
            listView.setAdapter(wrapAdapter);
        }
        // Posted so it runs after the list has laid out the new rows; before that there are no
        // children and the holder would just stay hidden.
        post(new Runnable() {
            @Override
            public void run() {
                updateStickyHeader();
            }
        });
    }

    public StickyListHeadersAdapter getAdapter() {
        return adapter;
    }

    /**
     * Row clicks; the position is the adapter's own position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnMyStickListener(MyStickListener listener) {
        this.stickListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Whether the row at position begins a new header group.
     */
    private boolean isGroupStart(int position) {
        // Position 0 always starts a group; any other row starts one when its header id differs
        // from the row above.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void updateStickyHeader() {
        // Hidden when there is nothing to pin: no adapter, no rows, or no rows laid out yet.
        if (adapter == null || adapter.getCount() == 0 || listView.getChildCount() == 0) {
            setStickyHidden(true);
            return;
        }
        int first = listView.getFirstVisiblePosition();
        // Guards the adapter calls below against a first position past the adapter's rows.
        if (first >= adapter.getCount()) {
            setStickyHidden(true);
            return;
        }
        View firstRow = listView.getChildAt(0);
        // The first row's own header is fully in place: nothing to pin.
        if (isGroupStart(first) && firstRow.getTop() >= listView.getPaddingTop()) {
            setStickyHidden(true);
            return;
        }
        long headerId = adapter.getHeaderId(first);
        // The adapter is asked only when the group changes and is given the old header to reuse; a
        // new view it returns replaces the holder's content.
        if (stickyHeader == null || headerId != stickyHeaderId) {
            View header = adapter.getHeaderView(first, stickyHeader, stickyHolder);
            if (header != stickyHeader) {
                stickyHolder.removeAllViews();
                stickyHolder.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                stickyHeader = header;
            }
            stickyHeaderId = headerId;
        }
        // The next group's header pushes the pinned one up.
        int offset = 0;
        // The holder's height is 0 before its first layout, so no push happens then.
        int stickyHeight = stickyHolder.getHeight();
        // Looks for the first visible row that starts a group; if its top falls inside the pinned
        // header, the header moves up by the overlap. With an 80 px header and that row's top at
        // 50, the offset is -30.
        for (int i = 1; i < listView.getChildCount(); i++) {
            if (first + i < adapter.getCount() && isGroupStart(first + i)) {
                int nextTop = listView.getChildAt(i).getTop();
                if (stickyHeight > 0 && nextTop < stickyHeight) {
                    offset = nextTop - stickyHeight;
                }
                break;
            }
        }
        stickyHolder.setTranslationY(offset);
        setStickyHidden(false);
    }

    /**
     * Visibility is set on every call, but the listener hears only changes.
     */
    private void setStickyHidden(boolean hidden) {
        stickyHolder.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (hidden != stickyHidden) {
            stickyHidden = hidden;
            if (stickListener != null) {
                stickListener.isHide(hidden);
            }
        }
    }

    @Override
    public boolean canPullDown() {
        // An empty list, or one with no rows laid out, lets a pull start; otherwise row 0 must be
        // shown with its top inside the top padding.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        // The last adapter row must be shown with its bottom above the bottom padding.
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * One list row: the group header (shown on a group's first row only) above the item view.
     */
    private static class RowView extends LinearLayout {
        /**
         * The header is child 0 when present and the item follows it; itemType is the adapter view
         * type the item was made for, and -1 means none yet.
         */
        View header;
        View item;
        int itemType = -1;

        RowView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * Swaps the header view only when a different one is given; the same view is just shown
         * again.
         */
        void setHeader(View view) {
            if (view != header) {
                if (header != null) {
                    removeView(header);
                }
                header = view;
                addView(view, 0, rowParams(view));
            }
            header.setVisibility(View.VISIBLE);
        }

        /**
         * Full row width, keeping a fixed height the view asks for.
         */
        static LinearLayout.LayoutParams rowParams(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // MATCH_PARENT or WRAP_CONTENT heights become WRAP_CONTENT, while a fixed height is
            // kept, so a header asking for 48 px stays 48 px.
            int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
            return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }

        /**
         * The header stays in the row and is only set to GONE, so it can be reused when the row
         * next starts a group.
         */
        void hideHeader() {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
        }

        void setItem(View view) {
            if (view != item) {
                if (item != null) {
                    removeView(item);
                }
                item = view;
                addView(view, rowParams(view));
            }
        }
    }

    /**
     * Puts each row of the app's adapter under its group header.
     */
    private class WrapAdapter extends BaseAdapter {
        /**
         * Registered on the app's adapter: a change refreshes the list and fetches the pinned
         * header again.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                stickyHeaderId = -1;
                updateStickyHeader();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a RowView, so convertView is reused whole; its inner item is offered
            // back to the app's adapter only when it was made for the same view type, and
            // otherwise the adapter gets null.
            RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(parent.getContext());
            int type = adapter.getItemViewType(position);
            View oldItem = row.itemType == type ? row.item : null;
            row.setItem(adapter.getView(position, oldItem, row));
            row.itemType = type;
            if (isGroupStart(position)) {
                // The row's old header is passed back so the adapter can reuse it.
                row.setHeader(adapter.getHeaderView(position, row.header, row));
            } else {
                row.hideHeader();
            }
            return row;
        }
    }
}
