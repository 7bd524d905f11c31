/*
 * Holds one page of list results, with flags saying whether the page is empty and whether more
 * pages may follow.
 */
package com.dordania.android.meiliao.buyer.ui.model.base;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;

import java.util.ArrayList;
import java.util.List;

public class ListDataEvent<T> {
    public boolean isEmpty;
    public List<T> items;
    public boolean hasMore;

    public ListDataEvent() {
    }

    public ListDataEvent(List<T> items, boolean isEmpty) {
        this.isEmpty = isEmpty;
        this.items = CollectsUtil.isEmpty(items) ? new ArrayList<T>() : items;
        // More pages are assumed only when a page is full, so if numPerPage were 20, a page of 20
        // items gives true and a page of 7 gives false.
        hasMore = CollectsUtil.isEmpty(items) ? false : items.size() == HLConstant.numPerPage;
    }
}
