/*
 * Opens requirement 1 as the seller of shop 2 (user 3) and works through the detail screen's
 * actions: collecting it and seeing its quotes, then, on the buyer's page, reporting, calling and
 * messaging. Collect and report are checked by rows appearing in StandInServer's store; call and
 * chat are checked by the intents the buyer's page starts.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A requirement's detail: collect, quotes, buyer info, report, chat, call. */
public class StockDetailTest extends StockTestBase {

    /** A quote the seller of shop 2 (user 3) gave earlier on requirement 1. */
    private static void quoteOfShop2() {
        // A requireOrder row linking requirement 1 to user 3 and shop 2; the detail screen's quote
        // list is expected to show its shopTitle.
        JsonObject q = new JsonObject();
        q.addProperty("orderId", 1);
        q.addProperty("requireId", 1);
        q.addProperty("userId", 3);
        q.addProperty("shopId", 2);
        q.addProperty("shopTitle", "东莞皮革批发");
        q.addProperty("price", "11.00");
        q.addProperty("priceUnit", "双");
        q.addProperty("isSample", 1);
        q.addProperty("storeStatus", 1);
        q.addProperty("status", 0);
        q.addProperty("isTop", 0);
        q.addProperty("postTime", "2016-05-10 09:00:00");
        StandInServer.store().table("requireOrder").add(q);
    }

    @Test
    public void collectSeeQuotesAndReachTheBuyer() throws Exception {
        // The quote is stored before the screen starts, so the screen's first load includes it.
        quoteOfShop2();
        login("13800000003");
        Intent intent = new Intent().putExtra("stockDetailFragment.id", 1);
        Activity detail = start(StockDetailActivity.class, intent);
        waitFor("the detail", showing(root(detail), "求购 EVA 跑鞋鞋底"));
        waitFor("the quotes", showing(root(detail), "东莞皮革批发"));

        detail.findViewById(R.id.btn_bottom_collect).performClick();
        // The collect is stored under the logged-in user 3, and the button then shows the
        // collected mark.
        waitFor("the collect", stored("requireCollect", "userId", 3));
        waitFor("the collected mark", showing(root(detail), "已收藏"));

        detail.findViewById(R.id.btn_bottom_purchaser).performClick();
        // The purchaser button starts the buyer's page normally, so next() opens it.
        Activity buyer = next(detail);
        waitFor("the buyer", showing(root(buyer), "张采购"));
        waitFor("the buyer", showing(root(buyer), "温州鞋业贸易"));

        buyer.findViewById(R.id.ll_purchaser_report).performClick();
        waitFor("the report", stored("requireReport", "userId", 3));

        buyer.findViewById(R.id.ll_purchaser_phone).performClick();
        // Calling only opens the dialer with the buyer's number; nothing is dialled.
        Intent dial = shadowOf(buyer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        buyer.findViewById(R.id.ll_purchaser_message).performClick();
        Intent chat = shadowOf(buyer).getNextStartedActivity();
        // The chat intent's data URI carries the conversation target as its targetId query
        // parameter.
        assertEquals("1/purchase/1", chat.getData().getQueryParameter("targetId"));
    }
}
