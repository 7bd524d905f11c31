/*
 * Loads the stored browse history from the local DataContext store, reverses its order, prunes old
 * entries from both the store and the list, and hands the result to the fragment. refresh is the
 * only entry point that does work. It also sends the view a HasMore event that says whether more
 * items follow.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.HistoryBrowseFragment;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseHistoryPresenter {
    private Context context;
    private HistoryBrowseFragment view;
    private DataContext dataContext;
    private List<BrowseHistory> historyList;

    public BrowseHistoryPresenter(Context context, HistoryBrowseFragment view) {
        this.context = context;
        this.view = view;
        dataContext = new DataContext();
    }

    /**
     * Re-queries the whole table on every call. When isrefresh is false the list is still rebuilt
     * and pruned, but only the HasMore event reaches the view.
     */
    public void refresh(boolean isrefresh) {
        historyList = dataContext.queryForAll(BrowseHistory.class);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (CollectsUtil.isNotEmpty(historyList)) {
            Collections.reverse(historyList);
            delOutDataMessage(historyList);
        }
        if (isrefresh) {

            view.onGetItems(historyList);
        }
        view.onPostEvent(HasMore.hasMore(historyList));
    }

    public void loadMore() {

    }

    /**
     * Removes entries older than a week, as long as more than five remain.
     */
    public void delOutDataMessage(List<BrowseHistory> histories) {
        long currentTime = System.currentTimeMillis();
        if (CollectsUtil.isNotEmpty(histories)) {
            int i = 0;
            // i is not advanced after a removal, because the next entry shifts into slot i.
            while (i < histories.size()) {
                BrowseHistory history = histories.get(i);
                // One week in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an
                // int.
                long time = 1000 * 60 * 60 * 24 * 7;
                if (currentTime - history.getTime() > time && histories.size() > 5) {
                    dataContext.delete(history, BrowseHistory.class);
                    histories.remove(history);
                    continue;
                }
                i++;
            }
        }
    }

}
