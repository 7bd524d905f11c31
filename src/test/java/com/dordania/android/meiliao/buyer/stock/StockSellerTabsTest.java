/*
 * Seeds a quote by user 2 on requirement 1, and a collection of requirement 2, directly into the
 * server's tables. It then logs in as that user and works the seller tabs: it tops and cancels the
 * quote from its row, then checks the recommended and collected lists. The seeding comes before
 * login and app start, so the first list load already sees the rows.
 */
package com.dordania.android.meiliao.buyer.stock;

import android.app.Activity;
import android.view.View;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The seller's requirement tabs: my quotes (top, cancel), recommended, collected. */
public class StockSellerTabsTest extends StockTestBase {

    @Test
    public void myQuotesRecommendedAndCollected() throws Exception {
        // earlier, the seller of shop 1 (user 2) quoted on requirement 1 and collected requirement 2
        JsonObject q = new JsonObject();
        // The seeded status 0 and isTop 0 are there so that the top and cancel steps each visibly
        // change a stored value.
        q.addProperty("orderId", 1);
        q.addProperty("requireId", 1);
        q.addProperty("userId", 2);
        q.addProperty("shopId", 1);
        q.addProperty("price", "12.00");
        q.addProperty("priceUnit", "双");
        q.addProperty("status", 0);
        q.addProperty("isTop", 0);
        q.addProperty("postTime", "2016-05-10 09:00:00");
        StandInServer.store().table("requireOrder").add(q);
        JsonObject c = new JsonObject();
        c.addProperty("userId", 2);
        c.addProperty("requireId", 2);
        StandInServer.store().table("requireCollect").add(c);

        login("13800000002");
        Activity main = start(MainActivity.class, null);
        MainFragment.rbStock.performClick();
        settle(300);
        View stock = main.findViewById(R.id.fyt_stock);
        ((View) stock.getParent()).findViewById(R.id.rb_order).performClick();
        settle(300);

        // row is looked up afresh before each action, because the list may rebuild its rows after
        // the previous one.
        row(stock, "求购 EVA 跑鞋鞋底").findViewById(R.id.btn_top).performClick();
        waitFor("the quote on top", stored("requireOrder", "isTop", 1));
        row(stock, "求购 EVA 跑鞋鞋底").findViewById(R.id.btn_del).performClick();
        confirm();
        // Cancelling sets status -1, and the row must then leave my quotes.
        waitFor("the quote cancelled", stored("requireOrder", "status", -1));
        waitFor("the quote gone from my quotes", notShowing(stock, "求购 EVA 跑鞋鞋底"));

        // Requirement 1 still shows under recommended after its quote is cancelled; requirement 2
        // shows under collected from the seeded row.
        stock.findViewById(R.id.rb_recommed).performClick();
        waitFor("the recommended requirement", showing(stock, "求购 EVA 跑鞋鞋底"));
        stock.findViewById(R.id.rb_collect).performClick();
        waitFor("the collected requirement", showing(stock, "求购黑色头层牛皮"));
    }
}
