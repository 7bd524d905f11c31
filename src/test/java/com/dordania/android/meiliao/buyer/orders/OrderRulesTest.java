/*
 * Checks two refusals. The colour/size dialog adds nothing to the cart below the minimum of 100.
 * The server will not cancel an order once it is paid. Each test reads the store afterwards to
 * prove nothing changed there.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rules the buying jobs rest on: the minimum quantity, and state changes the server refuses. */
public class OrderRulesTest extends BuyerTestBase {

    @Test
    public void lessThanTheMinimumQuantityIsNotAddedToTheCart() throws Exception {
        login();
        int before = StandInServer.store().find("cart", "userId", BUYER).size();
        Activity detail = goods(1, "轻便跑步鞋底");
        click(root(detail), R.id.ll_detail_select);
        settle(200);
        View dialog = latestDialog();
        // one page of sizes per colour, each a fragment placed into the dialog's pager
        assertEquals(2, all(dialog, R.id.list_size).size());
        View firstSize = ((AdapterView<?>) dialog.findViewById(R.id.list_size)).getChildAt(0);
        // One increase leaves the quantity under the minimum, so adding is refused with the toast.
        firstSize.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.btn_add_shopping_cart).performClick();
        settle(500);
        assertTrue(ShadowToast.showedToast("最少采购量：100"));
        // The refusal must not leave a progress dialog up.
        assertFalse(busy());
        // a typed quantity that is no number is refused the same way
        ShadowToast.reset();
        typeQuantity(firstSize, "1.5");
        assertEquals("最少采购量：100", ShadowToast.getTextOfLatestToast());
        // The buyer's cart row count is the same as before either attempt.
        assertEquals(before, StandInServer.store().find("cart", "userId", BUYER).size());
    }

    @Test
    public void aPaidOrderCannotBeCancelled() throws Exception {
        login();
        final int id = placeOrder(2, 5, 50);
        StandInServer.notifyPaid(id);
        Intent i = new Intent();
        i.putExtra("saler.or.buyer", "buyer");
        Activity mine = start(OrdersManageActivity.class, i);
        View list = mine.findViewById(R.id.lv_order_manage);
        waitRow(list, "超纤 PU 革", "提醒发货");
        row(list, "超纤 PU 革").findViewById(R.id.cancel_order).performClick();
        confirmDialog();
        waitFor("the refusal", () -> "只能取消未付款的订单".equals(ShadowToast.getTextOfLatestToast()));
        // status 0 and payStatus 1 mean the order is still paid and open.
        assertEquals(0, order(id).get("status").getAsInt());
        assertEquals(1, order(id).get("payStatus").getAsInt());
    }
}
