/*
 * As user 1, works through an owner's actions on their requirements in the stock tab's "mine"
 * list: set top, mark found, edit and delete. Each action is checked through the row it changes in
 * StandInServer's store. A requirement marked found is expected to move to the "found" tab, and
 * the delete happens there.
 */
package com.dordania.android.meiliao.buyer.stock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;

import org.junit.Test;

/** Manage my requirements: set top, mark found, edit, delete. */
public class StockMineTest extends StockTestBase {

    @Test
    public void setTopMarkFoundEditAndDelete() throws Exception {
        login("13800000001");
        Activity main = start(MainActivity.class, null);
        MainFragment.rbStock.performClick();
        settle(300);
        View stock = main.findViewById(R.id.fyt_stock);
        ((View) stock.getParent()).findViewById(R.id.rb_mine).performClick();
        settle(300);

        row(stock, "求购 EVA 跑鞋鞋底").findViewById(R.id.btn_top).performClick();
        waitFor("the top", stored("require", "isTop", 1));
        // Only the requirement whose top button was pressed, id 1, is expected to carry isTop 1.
        assertEquals(1, StandInServer.store().find("require", "isTop", 1).get(0).get("requireId").getAsInt());

        row(stock, "求购黑色头层牛皮").findViewById(R.id.btn_found).performClick();
        waitFor("the found mark", stored("require", "status", 2));
        assertEquals(2, StandInServer.store().find("require", "status", 2).get(0).get("requireId").getAsInt());

        row(stock, "求购 EVA 跑鞋鞋底").findViewById(R.id.btn_edit).performClick();
        // The edit screen is started from the main activity, since the list sits in one of its
        // fragments.
        Activity edit = next(main);
        waitFor("the requirement to edit", showing(root(edit), "运动鞋底"));
        ((EditText) edit.findViewById(R.id.edt_stock_title)).setText("求购 EVA 跑鞋鞋底 加急");
        edit.findViewById(R.id.btn_commit).performClick();
        // The stored requireName must take the typed title.
        waitFor("the edit", stored("require", "requireName", "求购 EVA 跑鞋鞋底 加急"));

        // the found one has moved to the "found" tab
        ((View) stock.getParent()).findViewById(R.id.rb_found).performClick();
        row(stock, "求购黑色头层牛皮").findViewById(R.id.btn_del).performClick();
        // confirm() answers the delete prompt; after that, requirement 2's row must leave the
        // store and the list.
        confirm();
        waitFor("the delete", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.store().find("require", "requireId", 2).isEmpty();
            }
        });
        waitFor("the row to go", notShowing(stock, "求购黑色头层牛皮"));
    }
}
