/*
 * Checks the Me tab's buyer panel, first logged out, where a row leads to the login screen. It
 * then checks it logged in, where each row opens its own screen showing data the test put into the
 * store. collect writes favourites straight into a store table. placeOrder adds one goods order
 * and one sample order through the server, so each list has a known entry to show. openRow asserts
 * the class of the screen each row starts. The requirements row instead switches the main screen
 * to its stock tab.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.UserSamplectivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCollectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockMainFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Me tab's buyer panel, kept by a tap on its own tab: favourites, my orders, my samples and my requirements. */
public class BuyerPanelTest extends BuyerTestBase {

    /**
     * The favourite's own id is 800 plus the target's id, so product 5 gives 805. key names the
     * column that holds the target.
     */
    private static void collect(String table, String key, int id) {
        JsonObject c = new JsonObject();
        c.addProperty("id", 800 + id);
        c.addProperty("userId", BUYER);
        c.addProperty(key, id);
        StandInServer.store().table(table).add(c);
    }

    /** Taps the panel's row and opens the screen it starts, once it shows the text. */
    private static Activity openRow(Activity main, int id, Class<?> screen, String text) throws Exception {
        click(root(main), id);
        settle(200);
        Activity a = next(main);
        assertEquals(screen, a.getClass());
        waitShows(a, text);
        return a;
    }

    @Test
    public void theBuyerPanelOpensFavouritesOrdersSamplesAndRequirements() throws Exception {
        // The flag must be saved before MainActivity starts, so the screen reads it on start-up.
        new SpUtil(RuntimeEnvironment.getApplication()).save("is_first", true);
        Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        // Dismisses the dialog shown on the Me tab with its cancel button before the rows are
        // tapped.
        latestDialog().findViewById(R.id.alert_cancle_btn).performClick();

        // logged out, a row asks for the login
        click(root(main), R.id.lyt_goods_collect);
        // Confirming the dialog starts the login screen; the test only reads the intent
        // Robolectric recorded, then logs in through a fresh login screen.
        confirmDialog();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login();

        collect("productCollect", "productId", 5);
        collect("shopCollect", "shopId", 1);
        // The three-argument form makes a goods order (type 2): 100 of product 2 from shop 1. The
        // next call makes a sample order (type 1) for product 4.
        placeOrder(1, 2, 100);
        placeOrder(2, 4, 1, 1);
        // tapping the buyer tab that already shows keeps its panel
        click(root(main), R.id.lyt_buyer);
        settle(200);
        openRow(main, R.id.lyt_goods_collect, GoodsCollectActivity.class, "超纤 PU 革");
        openRow(main, R.id.lyt_shop_collect, ShopCollectActivity.class, "晋江鞋材旗舰店");
        Activity orders = openRow(main, R.id.ll_online_business, OrdersManageActivity.class, "防滑橡胶休闲鞋底");
        // The orders screen must be opened in buyer mode, which it reads from this extra.
        assertEquals("buyer", orders.getIntent().getStringExtra("saler.or.buyer"));
        openRow(main, R.id.ll_my_sample, UserSamplectivity.class, "头层牛皮鞋面料");

        click(root(main), R.id.ll_my_stock);
        // Waits on the current fragment, on the stock container being present and on it showing
        // the requirement text.
        waitFor("my requirements", () -> MainFragment.currFragment instanceof StockMainFragment
                && main.findViewById(R.id.fyt_stock) != null && shows(main.findViewById(R.id.fyt_stock), "求购 EVA 跑鞋鞋底"));
        // the stock tab opens on its "mine" list, whose rows carry the owner's buttons
        assertTrue(row(main.findViewById(R.id.fyt_stock), "求购 EVA 跑鞋鞋底").findViewById(R.id.btn_top) != null);
    }
}
