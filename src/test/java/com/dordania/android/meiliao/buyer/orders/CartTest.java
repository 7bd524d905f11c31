package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Add to the cart from the colour/size dialog, edit, delete, check out. */
public class CartTest extends BuyerTestBase {

    private static List<JsonObject> cart() {
        return StandInServer.store().find("cart", "userId", BUYER);
    }

    private static void waitCart(final int lines) throws Exception {
        waitFor(lines + " cart lines", () -> cart().size() == lines);
    }

    /** Logs in with an empty cart, adds 120 soles and then the goods through their dialogs, and opens the cart from the goods. */
    private static Activity cartOfSolesAnd(int productId, String name, int num) throws Exception {
        login();
        // The store keeps carts across tests; emptying it first makes the line counts exact.
        StandInServer.store().table("cart").removeAll(cart());
        Activity shoes = goods(1, "轻便跑步鞋底");
        chooseQuantity(shoes, 120).findViewById(R.id.btn_add_shopping_cart).performClick();
        waitCart(1);
        Activity second = goods(productId, name);
        chooseQuantity(second, num).findViewById(R.id.btn_add_shopping_cart).performClick();
        waitCart(2);
        // This button opens the cart screen.
        click(root(second), R.id.lyt_action_double);
        Activity cartScreen = next(second);
        waitShows(cartScreen, name);
        return cartScreen;
    }

    /** Pays the ticked lines to the default address; answers the confirm screen once the cart is empty. */
    private static Activity checkOut(Activity cartScreen) throws Exception {
        click(root(cartScreen), R.id.tv_go_to_pay);
        Activity confirm = next(cartScreen);
        waitShows(confirm, "车站大道1号");
        click(root(confirm), R.id.btn_confirm_and_pay);
        // The cart empties once the order is made, so this also waits for the order.
        waitCart(0);
        return confirm;
    }

    @Test
    public void addEditDeleteAndCheckOutTheCart() throws Exception {
        Activity cartScreen = cartOfSolesAnd(4, "头层牛皮鞋面料", 10);
        int mark = lastOrderId();
        ExpandableListView list = (ExpandableListView) cartScreen.findViewById(R.id.car_lv);
        // one more pair of the shoe soles
        all(list, R.id.btnIncrease).get(0).performClick();
        waitFor("the new quantity", () -> cart().get(0).get("productNum").getAsInt() == 121);
        // edit mode: delete the leather
        click(root(cartScreen), R.id.tv_edit);
        settle(100);
        // In edit mode the second box is the leather's line.
        all(list, R.id.check_box).get(1).performClick();
        click(root(cartScreen), R.id.del);
        waitCart(1);
        assertEquals(1, cart().get(0).get("productId").getAsInt());
        // check out what is left
        click(root(cartScreen), R.id.tv_edit);
        settle(100);
        // Ticks the line left for the checkout.
        click(root(cartScreen), R.id.all_select);
        Activity confirm = checkOut(cartScreen);
        List<JsonObject> orders = ordersAfter(mark);
        assertEquals(1, orders.size());
        // 121 soles at 12.5 make 1512.5.
        assertEquals(121 * 12.5, orders.get(0).get("orderAmount").getAsDouble(), 0.001);
        // After the checkout my orders opens and the confirm screen finishes.
        Activity mine = next(confirm);
        waitShows(mine, "轻便跑步鞋底");
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aTypedQuantityTheShopsTickAndItsOrderCountEachLineOnce() throws Exception {
        Activity cartScreen = cartOfSolesAnd(2, "防滑橡胶休闲鞋底", 200);
        int mark = lastOrderId();
        ExpandableListView list = (ExpandableListView) cartScreen.findViewById(R.id.car_lv);
        // a quantity typed in the edit dialog
        typeQuantity(list, "250");
        waitFor("the typed quantity", () -> cart().get(0).get("productNum").getAsInt() == 250
                || cart().get(1).get("productNum").getAsInt() == 250);
        // Lets the list redraw with the new quantity before the ticks.
        settle(300);
        // one line ticked, then its shop: each line counts once
        all(list, R.id.check_box).get(0).performClick();
        // Ticking the shop after one of its lines must not count that line twice; the total is
        // every line's quantity times its price.
        all(list, R.id.head_checkbox).get(0).performClick();
        double total = 0;
        for (JsonObject line : cart()) {
            total += line.get("productNum").getAsInt() * line.get("productPrice").getAsDouble();
        }
        List<View> prices = all(root(cartScreen), R.id.tv_total_price);
        // the screen's total sits below the list, whose rows have their own
        assertEquals(total, Double.parseDouble(((TextView) prices.get(prices.size() - 1)).getText().toString()), 0.001);
        // the shop's two goods make one order
        checkOut(cartScreen);
        List<JsonObject> orders = ordersAfter(mark);
        assertEquals(1, orders.size());
        assertEquals(total, orders.get(0).get("orderAmount").getAsDouble(), 0.001);
    }
}
