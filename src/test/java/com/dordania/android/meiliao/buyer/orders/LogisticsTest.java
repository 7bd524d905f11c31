/*
 * Places an order and marks it paid. Seller 2 then ships it with carrier 顺丰速运 and number "SF1000"
 * + id. The test opens my orders in buyer mode and follows the row's logistics button to the
 * tracking screen. That screen must show the carrier, the number and each step of the order's
 * track.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;

import org.junit.Test;

/** Track the parcel of a shipped order from my orders. */
public class LogisticsTest extends BuyerTestBase {

    @Test
    public void trackTheParcelOfAShippedOrder() throws Exception {
        login();
        int id = placeOrder(1, 3, 300);
        StandInServer.notifyPaid(id);
        ship(id, 1, 2);
        Intent i = new Intent();
        i.putExtra("saler.or.buyer", "buyer");
        Activity mine = start(OrdersManageActivity.class, i);
        View list = mine.findViewById(R.id.lv_order_manage);
        // The list loads through the server, so the button is tapped only once the row shows its
        // logistics label.
        waitRow(list, "TPR 童鞋鞋底", "查看物流");
        row(list, "TPR 童鞋鞋底").findViewById(R.id.order_view_logistics).performClick();
        Activity track = next(mine);
        waitShows(track, "SF1000" + id);
        View root = root(track);
        assertTrue(shows(root, "顺丰速运"));
        assertTrue(shows(root, "运输中"));
        assertTrue(shows(root, "卖家已发货"));
        assertTrue(shows(root, "买家已付款"));
        assertTrue(shows(root, "买家已下单"));
    }
}
