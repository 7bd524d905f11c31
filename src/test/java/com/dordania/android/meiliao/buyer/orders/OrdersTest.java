/*
 * Walks the buyer's order list through each action. Three orders are set up: unpaid, paid, and
 * paid and shipped. act taps a row's button, confirms when asked and waits until the store holds
 * the new state. Where the list reloads, it also waits for a new adapter. The same order_pay
 * button deletes the cancelled order and reminds the seller for the paid one. The title popup
 * filters the list to orders waiting for shipment, opens one detail, then goes back to all.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.BusinessSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** My orders: list, cancel, delete, remind shipping, extend and confirm receipt, detail. */
public class OrdersTest extends BuyerTestBase {

    @Test
    public void myOrders() throws Exception {
        login();
        final int unpaid = placeOrder(1, 2, 200);
        final int paid = placeOrder(2, 5, 50);
        final int shipped = placeOrder(2, 4, 10);
        StandInServer.notifyPaid(paid);
        StandInServer.notifyPaid(shipped);
        ship(shipped, 2, 3);

        Intent i = new Intent();
        i.putExtra("saler.or.buyer", "buyer");
        final Activity mine = start(OrdersManageActivity.class, i);
        final View list = mine.findViewById(R.id.lv_order_manage);
        waitRow(list, "防滑橡胶休闲鞋底", "取消订单");
        assertTrue(shows(row(list, "超纤 PU 革"), "提醒发货"));

        // cancel the unpaid order, then delete it
        act(list, "防滑橡胶休闲鞋底", R.id.cancel_order, true, unpaid, "status", -1, true);
        assertTrue(shows(row(list, "防滑橡胶休闲鞋底"), "删除订单"));
        int all = rows(list);
        act(list, "防滑橡胶休闲鞋底", R.id.order_pay, true, unpaid, "hiddenBuyer", true, true);
        // Hiding the order from the buyer takes exactly one row off the list.
        assertEquals(all - 1, rows(list));

        // remind the seller to ship
        act(list, "超纤 PU 革", R.id.order_pay, false, paid, "reminded", 1, true);

        // only the orders waiting for shipment
        click(root(mine), R.id.tv_bar_title);
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop, R.id.tv_statue);
        AdapterView<?> states = (AdapterView<?>) pop.findViewById(R.id.lv_pop);
        // Position 2 of the state list is the waiting-for-shipment filter, as the wait below
        // checks; position 0 later brings back every order.
        states.performItemClick(null, 2, 0);
        waitFor("the orders waiting for shipment", () -> shows(list, "超纤 PU 革") && !shows(list, "已发货") && !shows(list, "待付款"));
        // its detail
        AdapterView<?> rows = (AdapterView<?>) row(list, "超纤 PU 革").getParent();
        // Taps the row through the list that holds it, with its position, as a real tap would.
        rows.performItemClick(row(list, "超纤 PU 革"), rows.getPositionForView(row(list, "超纤 PU 革")), 0);
        Activity detail = next(mine);
        waitShows(detail, "待发货");
        assertTrue(shows(root(detail), order(paid).get("orderNo").getAsString()));
        click(root(mine), R.id.tv_bar_title);
        click(pop, R.id.tv_statue);
        states.performItemClick(null, 0, 0);
        waitShows(mine, "头层牛皮鞋面料");

        // extend the receipt, then confirm it
        act(list, "头层牛皮鞋面料", R.id.order_expend_receipt, true, shipped, "delayed", 1, false);
        act(list, "头层牛皮鞋面料", R.id.order_confirm_receipt, true, shipped, "status", 2, false);
        settle(200);
        // Confirming the receipt starts the success screen.
        assertEquals(BusinessSuccessActivity.class, next(mine).getClass());
    }
}
