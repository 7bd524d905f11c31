/*
 * Keeps a local database copy of server reference data and serves reads from it. httpGetHotSearch
 * fires five requests: hot searches of type product, require and shop, the unit list, and the
 * category list. Each successful callback deletes the matching old rows before storing the new
 * ones, so the local read methods return whatever the last successful refresh stored. Search
 * history is written and read directly through the DataContext and grouped by a caller-supplied
 * type string.
 */
package com.dordania.android.meiliao.buyer.domain.service.local;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.service.stock.CategoryService;
import com.dordania.android.meiliao.buyer.domain.service.stock.ICategoryService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchHistory;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchItem;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalService implements ILocalService {

    /**
     * A ThreadLocal value exists only for the thread that set it, so shopService.get() returns the
     * ShopService only on the thread that ran the constructor and null on any other.
     */
    private final ThreadLocal<IShopService> shopService = new ThreadLocal<IShopService>();

    private ICategoryService categoryService;

    /**
     * Used by the read and history methods and by the product callback; the other refresh
     * callbacks create their own DataContext.
     */
    private DataContext dc;

    public LocalService() {
        shopService.set(new ShopService());
        categoryService = new CategoryService();
        dc = new DataContext();
    }

    @Override
    public void httpGetHotSearch() {
        shopService.get().findHotSearch("product", new HLRsp<List<SearchItem>>() {

            @Override
            public void onSuccess(JsonData jsonData, List<SearchItem> list) {
                // A null or empty result leaves the previously cached product items in place
                // instead of clearing them.
                if (CollectsUtil.isNotEmpty(list)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "product");
                    // Deletes only rows whose type is "product", so the require and shop hot
                    // searches already stored survive.
                    dc.deleteForAll(map, SearchItem.class);
                    for (SearchItem si : list) {
                        // Each item is tagged before saving so that localGetSearch("product")
                        // matches it.
                        si.setType("product");
                    }
                    dc.add(list, SearchItem.class);
                }
            }

            // On failure the old cache is kept as is; none of the refresh callbacks report errors
            // anywhere.
            @Override
            public void onFailure(HttpError error) {

            }
        });
        shopService.get().findHotSearch("require", new HLRsp<List<SearchItem>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<SearchItem> list) {
                if (CollectsUtil.isNotEmpty(list)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "require");
                    DataContext dc = new DataContext();
                    // Same pattern as the product callback, scoped to type "require".
                    dc.deleteForAll(map, SearchItem.class);
                    for (SearchItem si : list) {
                        si.setType("require");
                    }
                    dc.add(list, SearchItem.class);
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
        shopService.get().findHotSearch("shop", new HLRsp<List<SearchItem>>() {

            @Override
            public void onSuccess(JsonData jsonData, List<SearchItem> list) {
                if (CollectsUtil.isNotEmpty(list)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "shop");
                    DataContext dc = new DataContext();
                    // Same pattern, scoped to type "shop".
                    dc.deleteForAll(map, SearchItem.class);
                    for (SearchItem si : list) {
                        si.setType("shop");
                    }
                    dc.add(list, SearchItem.class);
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });

        shopService.get().findUnits(new HLRsp<List<Unit>>() {

            @Override
            public void onSuccess(JsonData jsonData, List<Unit> hotString) {
                if (CollectsUtil.isNotEmpty(hotString)) {
                    DataContext dc = new DataContext();
                    // Replaces the whole Unit table, but only when the new list has at least one
                    // entry.
                    dc.deleteForAll(Unit.class);
                    dc.add(hotString, Unit.class);
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });

        categoryService.findCategory(null, new HLRsp<List<Category>>() {

            @Override
            public void onSuccess(JsonData jsonData, List<Category> list) {
                // Unlike the other callbacks, this check passes an empty but non-null list, so an
                // empty response clears all stored categories.
                if (list != null) {
                    DataContext dc = new DataContext();
                    dc.deleteForAll(Category.class);
                    dc.add(list, Category.class);
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    @Override
    public List<SearchItem> localGetSearch(String tag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", tag);
        // Returns the rows whose type column equals the tag, for example "product" after a
        // refresh.
        return dc.queryByEq(SearchItem.class, map);
    }

    @Override
    public void addHistory(String type, String key) {
        SearchHistory e = new SearchHistory();
        e.setType(type);
        e.setKey(key);
        // Whether an existing entry with the same type and key is updated or a new row added
        // depends on how SearchHistory is keyed in the DataContext.
        dc.addOrUpdate(e, SearchHistory.class);
    }

    @Override
    public List<SearchHistory> localGetHistory(String tag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", tag);
        List<SearchHistory> l = dc.queryByEq(SearchHistory.class, map);
        // Reverses the list returned by queryByEq in place, so callers get the opposite of the
        // query's order.
        Collections.reverse(l);
        return l;
    }

    @Override
    public List<Unit> localGetUnit() {
        return dc.queryForAll(Unit.class);
    }

    @Override
    public void removeHistory(String type) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        // Clears every history entry of this type; other types are kept.
        dc.deleteForAll(map, SearchHistory.class);
    }

    @Override
    public List<Category> localGetCategory() {
        return dc.queryForAll(Category.class);
    }
    
    @Override
    public List<Category> localGetParent() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Selects only categories whose categoryParentId equals 0.
        map.put("categoryParentId", 0);
        return dc.queryByEq(Category.class,map);
    }


}
