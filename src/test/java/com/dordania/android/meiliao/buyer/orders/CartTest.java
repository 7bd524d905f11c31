package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

/** Job 14: add to the cart from the colour/size dialog, edit, delete, check out. */
public class CartTest extends BuyerTestBase {

    private static List<JsonObject> cart() {
        return StandInServer.store().find("cart", "userId", BUYER);
    }

    private static void waitCart(final int lines) throws Exception {
        waitFor(lines + " cart lines", () -> cart().size() == lines);
    }

    @Test
    public void addEditDeleteAndCheckOutTheCart() throws Exception {
        login();
        StandInServer.store().table("cart").removeAll(cart());
        int mark = lastOrderId();
        Activity shoes = goods(1, "轻便跑步鞋底");
        chooseQuantity(shoes, 120).findViewById(R.id.btn_add_shopping_cart).performClick();
        waitCart(1);
        Activity leather = goods(4, "头层牛皮鞋面料");
        chooseQuantity(leather, 10).findViewById(R.id.btn_add_shopping_cart).performClick();
        waitCart(2);

        click(root(leather), R.id.lyt_action_double);
        final Activity cartScreen = next(leather);
        waitShows(cartScreen, "头层牛皮鞋面料");
        ExpandableListView list = (ExpandableListView) cartScreen.findViewById(R.id.car_lv);
        // one more pair of the shoe soles
        all(list, R.id.btnIncrease).get(0).performClick();
        waitFor("the new quantity", () -> cart().get(0).get("productNum").getAsInt() == 121);
        // edit mode: delete the leather
        click(root(cartScreen), R.id.tv_edit);
        settle(100);
        all(list, R.id.check_box).get(1).performClick();
        click(root(cartScreen), R.id.del);
        waitCart(1);
        assertEquals(1, cart().get(0).get("productId").getAsInt());
        // check out what is left
        click(root(cartScreen), R.id.tv_edit);
        settle(100);
        click(root(cartScreen), R.id.all_select);
        click(root(cartScreen), R.id.tv_go_to_pay);
        Activity confirm = next(cartScreen);
        waitShows(confirm, "车站大道1号");
        click(root(confirm), R.id.btn_confirm_and_pay);
        waitCart(0);
        List<JsonObject> orders = ordersAfter(mark);
        assertEquals(1, orders.size());
        assertEquals(121 * 12.5, orders.get(0).get("orderAmount").getAsDouble(), 0.001);
        Activity mine = next(confirm);
        waitShows(mine, "轻便跑步鞋底");
        assertTrue(confirm.isFinishing());
    }
}
