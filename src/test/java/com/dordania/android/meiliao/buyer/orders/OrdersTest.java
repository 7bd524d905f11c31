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

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 19: my orders: list, cancel, delete, remind shipping, extend and confirm receipt, detail. */
public class OrdersTest extends BuyerTestBase {

    private static void waitState(final int orderId, final String key, final int value) throws Exception {
        waitFor("order " + orderId + " " + key + "=" + value, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order(orderId).has(key) && order(orderId).get(key).getAsInt() == value;
            }
        });
    }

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
        waitShows(mine, "防滑橡胶休闲鞋底");
        final View list = mine.findViewById(R.id.lv_order_manage);
        assertTrue(shows(row(list, "超纤 PU 革"), "提醒发货"));

        // cancel the unpaid order, then delete it
        row(list, "防滑橡胶休闲鞋底").findViewById(R.id.cancel_order).performClick();
        confirmDialog();
        waitState(unpaid, "status", -1);
        waitShows(mine, "删除订单");
        row(list, "防滑橡胶休闲鞋底").findViewById(R.id.order_pay).performClick();
        confirmDialog();
        waitFor("the deleted order to leave the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order(unpaid).has("hiddenBuyer") && !shows(list, "防滑橡胶休闲鞋底");
            }
        });

        // remind the seller to ship
        row(list, "超纤 PU 革").findViewById(R.id.order_pay).performClick();
        waitState(paid, "reminded", 1);

        // only the orders waiting for shipment
        click(root(mine), R.id.tv_bar_title);
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop, R.id.tv_statue);
        AdapterView<?> states = (AdapterView<?>) pop.findViewById(R.id.lv_pop);
        states.performItemClick(null, 2, 0);
        waitFor("the orders waiting for shipment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(list, "超纤 PU 革") && !shows(list, "头层牛皮鞋面料");
            }
        });
        // its detail
        AdapterView<?> rows = (AdapterView<?>) row(list, "超纤 PU 革").getParent();
        rows.performItemClick(row(list, "超纤 PU 革"), 0, 0);
        Activity detail = next(mine);
        waitShows(detail, "待发货");
        assertTrue(shows(root(detail), order(paid).get("orderNo").getAsString()));
        click(root(mine), R.id.tv_bar_title);
        click(pop, R.id.tv_statue);
        states.performItemClick(null, 0, 0);
        waitShows(mine, "头层牛皮鞋面料");

        // extend the receipt, then confirm it
        row(list, "头层牛皮鞋面料").findViewById(R.id.order_expend_receipt).performClick();
        confirmDialog();
        waitState(shipped, "delayed", 1);
        row(list, "头层牛皮鞋面料").findViewById(R.id.order_confirm_receipt).performClick();
        confirmDialog();
        waitState(shipped, "status", 2);
        settle(200);
        assertEquals(BusinessSuccessActivity.class, next(mine).getClass());
    }
}
