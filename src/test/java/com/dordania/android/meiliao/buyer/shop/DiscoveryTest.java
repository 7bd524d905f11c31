/*
 * Tests the discovery tab of the main screen, whose pager holds three pages: new goods, collected
 * goods and hot goods. The page helper waits until a page's fragment has a view that shows an
 * expected text. The goods helper reads the product ids from that page's list. The test collects
 * the first new goods, finds it on the collect page, filters the hot page through the category
 * popup, and opens a goods' detail.
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.widget.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The discovery tab lists the server's new goods; collecting one puts it on the collect
 * page; the hot page lists by hits and filters by the category popup; a goods item opens its detail.
 */
public class DiscoveryTest extends GoodsTestBase {

    /** The pager's page (new 0, collect 1, hot 2), once it shows the text. */
    private static View page(final Activity main, final int index, final String text) throws Exception {
        // A one-element array, because the anonymous Callable cannot assign a local variable;
        // after pump returns, it holds the view from the last check.
        final View[] page = new View[1];
        pump("page " + index + " showing " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                NoPreloadViewPager pager = (NoPreloadViewPager) main.findViewById(R.id.vp_hot);
                // The pager, or the fragment's view, may not exist yet on early checks. Either way
                // page[0] is null and the condition stays false.
                page[0] = pager == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
                return page[0] != null && shows(page[0], text);
            }
        });
        return page[0];
    }

    /** The goods the page lists, in order. */
    private static List<Integer> goods(View page) {
        ListView list = (ListView) page.findViewById(R.id.lst_discovery);
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only Discovery items are counted; any other adapter items are skipped, so the ids
            // follow the adapter's order.
            if (list.getAdapter().getItem(i) instanceof Discovery) {
                ids.add(((Discovery) list.getAdapter().getItem(i)).getProductId());
            }
        }
        return ids;
    }

    @Test
    public void discoveryTabListsNewCollectedAndHotGoods() throws Exception {
        GoodsDetailTest.login("13800000001");
        Activity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_discovery).performClick();

        View news = page(main, 0, "圆形棉质鞋带");
        // The expected order of the new-goods page.
        assertEquals(Arrays.asList(6, 5, 3, 2, 4, 1), goods(news));
        ListView newList = (ListView) news.findViewById(R.id.lst_discovery);
        // The first row is product 6, the head of the list above, so the collect is looked up for
        // user 1 and product 6.
        newList.getChildAt(0).findViewById(R.id.collcet_img).performClick();
        pump("the collect", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StandInServer.store().find("productCollect", "userId", 1, "productId", 6).isEmpty();
            }
        });

        main.findViewById(R.id.rb_collect).performClick();
        assertEquals(Arrays.asList(6), goods(page(main, 1, "圆形棉质鞋带")));

        main.findViewById(R.id.rb_hot).performClick();
        final View hot = page(main, 2, "头层牛皮鞋面料");
        // The hot page's order differs from the new one. Filtering it by 鞋底 keeps 1, 2 and 3 in
        // that same relative order, which is what the wait below expects.
        assertEquals(Arrays.asList(4, 1, 5, 2, 3, 6), goods(hot));
        hot.findViewById(R.id.show_pop).performClick();
        GridView cats = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid);
        for (int i = 0; i < cats.getAdapter().getCount(); i++) {
            if ("鞋底".equals(((Category) cats.getAdapter().getItem(i)).getCategoryName())) {
                // Every category named 鞋底 is clicked. The item view passed is null, so only the
                // position and id reach the listener.
                cats.performItemClick(null, i, i);
            }
        }
        pump("the soles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goods(hot).equals(Arrays.asList(1, 2, 3));
            }
        });

        ListView hotList = (ListView) hot.findViewById(R.id.lst_discovery);
        // After the filter the first row is product 1, so the started detail must carry id 1.
        hotList.performItemClick(hotList.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("goodsDetailFragment.id", 0));
    }
}
