/*
 * Exercises the keyword search, the library tab's sort, category and price filters, and the search
 * page's type menu and history. Each test launches MainActivity, drives views directly, then pumps
 * the main looper until the expected goods names are shown or gone, since results arrive
 * asynchronously. library() opens the library tab and waits for its grid to fill, and
 * PhotoSearchTest also starts from it. History and hot words are read back through LocalService,
 * keyed by the type strings "product" and "shop".
 */
package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Keyword search from the home bar, results in the goods library tab. */
public class SearchTest extends GoodsTestBase {

    @Test
    public void homeSearchShowsMatchingGoodsInTheLibraryAndKeepsHistory() throws Exception {
        final Activity main = launch(MainActivity.class, null);
        // Waits until hot words for products are cached, because the search page opened next is
        // asserted to show text at once, with no pump.
        pump("the hot words cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new LocalService().localGetSearch("product").isEmpty();
            }
        });
        main.findViewById(R.id.lyt_search).performClick();
        final Activity search = follow(main);
        assertEquals(SearchActivity.class, search.getClass());
        assertTrue(shows(root(search), "牛皮"));
        EditText edt = (EditText) search.findViewById(R.id.edt_search);
        edt.requestFocus();
        // Both requestFocus and the shadow's current focus are set, so getCurrentFocus returns the
        // edit box when the search action fires.
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(edt);
        edt.setText("鞋底");
        // The IME search action alone triggers the search. The page must be finishing right after,
        // leaving the results to the main page's library tab.
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        pump("the library's results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both halves are needed. A goods matching the keyword must appear and one not
                // matching must be gone, so a stale unfiltered list fails.
                return shows(root(main), "防滑橡胶休闲鞋底") && !shows(root(main), "头层牛皮鞋面料");
            }
        });
        // The keyword must be the newest product history entry.
        assertEquals("鞋底", new LocalService().localGetHistory("product").get(0).getKey());
    }

    /** The library tab, as the bottom bar opens it. */
    static Activity library() throws Exception {
        final Activity main = launch(MainActivity.class, null);
        // The grid may not exist until the tab is opened, hence the null check in the condition.
        main.findViewById(R.id.rb_store).performClick();
        pump("the library's goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.shoselib_goods);
                return grid != null && grid.getCount() > 0;
            }
        });
        // Lets 1.5 s of app time pass after the first goods appear, so later work in the tab has
        // run before callers act on it.
        rest(1500);
        return main;
    }

    /** The first goods name the library's grid shows. */
    static String firstGoods(Activity main) {
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.shoselib_goods);
        // Reads the name from the first child view, so it reflects the top goods only once the
        // grid has laid out rows; it returns null for an empty adapter.
        return grid.getCount() == 0 ? null : String.valueOf(((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText());
    }

    @Test
    public void librarySortsByPriceAndFiltersByCategory() throws Exception {
        final Activity main = library();
        ((RadioButton) main.findViewById(R.id.pice)).performClick();
        PopupWindow sort = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sort.isShowing());
        // Clicks the popup row whose text equals this label exactly, found by the recursive click
        // helper.
        click(sort.getContentView(), "价格优先");
        pump("the cheapest goods first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "圆形棉质鞋带".equals(firstGoods(main));
            }
        });
        // Lets the sort settle before the category popup becomes the latest popup window.
        rest(1500);
        ((RadioButton) main.findViewById(R.id.time)).performClick();
        PopupWindow classify = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExpandableListView groups = (ExpandableListView) classify.getContentView().findViewById(R.id.lst_category);
        // Clicks group position 1, the second category group, with its adapter id; the half-second
        // rest lets the click take effect before committing.
        groups.performItemClick(null, 1, groups.getItemIdAtPosition(1));
        rest(500);
        classify.getContentView().findViewById(R.id.btn_commit).performClick();
        pump("only leather goods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two leather goods must show and no goods whose name contains "鞋带" may remain.
                return shows(root(main), "超纤 PU 革") && shows(root(main), "头层牛皮鞋面料") && !shows(root(main), "鞋带");
            }
        });
    }

    @Test
    public void libraryFiltersByThePriceRangeAsLabelled() throws Exception {
        final Activity main = library();
        ((RadioButton) main.findViewById(R.id.filter)).performClick();
        View filter = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The two boxes are told apart by hint, not by id. The one hinted "最低价" gets 7 and the
        // other gets 10, so the range holds however the ids map to low and high.
        for (int id : new int[] {R.id.edit_upon_range, R.id.edit_under_range}) {
            EditText price = (EditText) filter.findViewById(id);
            price.setText("最低价".equals(String.valueOf(price.getHint())) ? "7" : "10");
        }
        filter.findViewById(R.id.tv_sure).performClick();
        pump("only goods from 7 to 10", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pump waits until the goods named first is shown and both others are gone.
                return shows(root(main), "防滑橡胶休闲鞋底") && !shows(root(main), "轻便跑步鞋底") && !shows(root(main), "TPR 童鞋鞋底");
            }
        });
    }

    @Test
    public void menuSendsAShopKeywordToTheShopListAndHistoryIsKeptPerType() throws Exception {
        Activity main = launch(MainActivity.class, null);
        main.findViewById(R.id.lyt_search).performClick();
        final Activity search = follow(main);
        search.findViewById(R.id.search_menu).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) ((ViewGroup) menu.getContentView()).getChildAt(0);
        // Row 2 of the menu's list, which must set the type label to "商家".
        items.performItemClick(null, 2, 2);
        assertEquals("商家", ((TextView) search.findViewById(R.id.tv_types)).getText().toString());
        EditText edt = (EditText) search.findViewById(R.id.edt_search);
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(edt);
        // The same keyword is searched twice; the single shop history entry checked below shows
        // the duplicate is not stored again.
        for (int i = 0; i < 2; i++) {
            edt.setText("晋江");
            edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Only the first started intent is read; it must carry the keyword under the
        // "ShopListFragment.KEY" extra.
        android.content.Intent shops = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("晋江", shops.getStringExtra("ShopListFragment.KEY"));
        LocalService local = new LocalService();
        assertEquals(1, local.localGetHistory("shop").size());
        // A shop search leaves the product history untouched.
        assertTrue(local.localGetHistory("product").isEmpty());

        search.findViewById(R.id.btn_clear).performClick();
        // The clear button asks first, and clicking the dialog's alert_quit_btn must empty the
        // shop history.
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOn(R.id.alert_quit_btn);
        assertTrue(local.localGetHistory("shop").isEmpty());
    }
}
