/*
 * Contract for locally cached search data, search history, units and categories, plus the one call
 * that refreshes that cache from the server.
 */
package com.dordania.android.meiliao.buyer.domain.service.local;

import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchHistory;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchItem;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;

import java.util.List;

public interface ILocalService {

    /**
     * Only refreshes the cache; the local* methods read whatever the last successful refresh
     * stored.
     */
    public void httpGetHotSearch();

    List<SearchItem> localGetSearch(String type);

    void addHistory(String type, String keyWord);

    List<SearchHistory> localGetHistory(String type);

    List<Unit> localGetUnit();

    public void removeHistory(String type);

    public List<Category> localGetCategory();
    
    public List<Category> localGetParent ();

}
