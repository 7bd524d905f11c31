package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.CategoryRssFragment;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Subscribe to categories: drop an own property value, choose values and confirm. */
public class CategoryRssTest extends StockTestBase {

    /** Opens the dialog the screen started for a result, lets the user act, hands its answer back. */
    private static Activity dialogOf(Activity screen) throws Exception {
        // peek leaves the intent queued, so answer can then take it with getNextStartedActivity.
        // Call dialogOf before answer.
        return open(shadowOf(screen).peekNextStartedActivity());
    }

    private static void answer(Activity screen, Activity dialog) throws Exception {
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        settle(300);
    }

    @Test
    public void dropAnOwnValueThenSubscribe() throws Exception {
        // a value of the user's own, added earlier to the colour property of 鞋底
        JsonObject own = new JsonObject();
        own.addProperty("id", 1);
        own.addProperty("userId", 1);
        own.addProperty("propertyId", 101);
        own.addProperty("categoryId", 1);
        own.addProperty("keyName", "荧光绿");
        own.addProperty("keyId", 10001);
        // Added before login, so the screen's first load already lists it.
        StandInServer.store().table("userValue").add(own);

        login("13800000001");
        Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        main.findViewById(R.id.lyt_rss).performClick();
        // Kept to hand the result back to main at the end. peek leaves it queued for next(main).
        Intent toRss = shadowOf(main).peekNextStartedActivity();
        final Activity rss = next(main);
        waitFor("the own value", showing(root(rss), "荧光绿"));

        // a long press offers to delete it
        find(root(rss), "荧光绿").performLongClick();
        Activity del = dialogOf(rss);
        del.findViewById(R.id.alert_quit_btn).performClick();
        answer(rss, del);
        waitFor("the own value dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.store().find("userValue", "keyName", "荧光绿").isEmpty();
            }
        });

        // choose EVA and confirm: the choice goes back to the user centre, which tells it
        click(rss, "EVA");
        rss.findViewById(R.id.btn_commit).performClick();
        // Read straight after the click with no wait, so the screen must set its result during the
        // click.
        Intent out = shadowOf(rss).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(rss).getResultCode());
        assertTrue(out.getStringExtra(CategoryRssFragment.EXTRA_OUT), out.getStringExtra(CategoryRssFragment.EXTRA_OUT).contains("EVA"));
        shadowOf(main).receiveResult(toRss, Activity.RESULT_OK, out);
        // The user centre answers the result with a toast of the category name.
        assertEquals("鞋底", ShadowToast.getTextOfLatestToast());
    }
}
