package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Job 9 and 10: keyword search from the home bar, results in the goods library tab. */
public class SearchTest extends AppTestBase {

    @Test
    public void homeSearchShowsMatchingGoodsInTheLibraryAndKeepsHistory() throws Exception {
        final Activity main = start(MainActivity.class, null);
        waitFor("the hot words cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !new LocalService().localGetSearch("product").isEmpty();
            }
        });
        main.findViewById(R.id.lyt_search).performClick();
        final Activity search = next(main);
        assertEquals(SearchActivity.class, search.getClass());
        assertTrue(shows(root(search), "牛皮"));
        EditText edt = (EditText) search.findViewById(R.id.edt_search);
        edt.requestFocus();
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(edt);
        edt.setText("鞋底");
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        settle(3000); dump(root(main), "");
        waitFor("the library's results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root(main), "防滑橡胶休闲鞋底") && !shows(root(main), "头层牛皮鞋面料");
            }
        });
        assertEquals("鞋底", new LocalService().localGetHistory("product").get(0).getKey());
    }

    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
