/*
 * Drives the buyer's pay flow through real screens against the StandInServer store. Each test
 * places an order, opens OrderDetailActivity with its id and follows the pay button through the
 * confirm screen and the WeChat step. The first test shows that a paid WeChat answer only changes
 * what the result screen shows; the order's payStatus moves only after StandInServer.notifyPaid,
 * which succeeds once per order. The second backdates createTime in the store by 16 days, so
 * pressing pay shows a timeout and the order ends cancelled with its 200 units back in stock.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogPayResultActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** Rules of paying: an unpaid order is paid later from its detail, expires after 15 days, and only a paid answer pays. */
public class PayRulesTest extends BuyerTestBase {

    /**
     * Passes the order id under the "userorder.data" extra and blocks until the given state text
     * appears, so callers get a screen whose data has loaded.
     */
    private static Activity detail(int orderId, String text) throws Exception {
        Intent i = new Intent();
        i.putExtra("userorder.data", orderId);
        Activity detail = start(OrderDetailActivity.class, i);
        waitShows(detail, text);
        return detail;
    }

    /** From the order detail's pay button to the pay screen, then WeChat. */
    private static Activity payFromDetail(Activity detail) throws Exception {
        click(root(detail), R.id.order_pay);
        Activity confirm = next(detail);
        click(root(confirm), R.id.btn_confirm_pay);
        // Each next(...) takes the activity the previous one started; these pauses give the pay
        // request and the WeChat step time to start their screens before next looks for them.
        settle(500);
        Activity wechat = next(confirm);
        settle(300);
        return next(wechat);
    }

    @Test
    public void anUnpaidOrderIsPaidLaterFromItsDetail() throws Exception {
        login();
        final int id = placeOrder(2, 4, 10);
        Activity detail = detail(id, "待付款");
        // Makes the next WeChat pay answer a paid one, which the result screen's success text
        // depends on.
        WXAPIFactory.setNextPayPaid(true);
        Activity result = payFromDetail(detail);
        assertEquals(DialogPayResultActivity.class, result.getClass());
        waitShows(result, "支付成功");
        // the app never marks an order paid itself: WeChat's notice to the server does
        assertEquals(0, order(id).get("payStatus").getAsInt());
        // notifyPaid answers true the first time and false for an order already paid, so a
        // repeated notice cannot pay twice.
        assertTrue(StandInServer.notifyPaid(id));
        assertFalse("paid once only", StandInServer.notifyPaid(id));
        // A fresh detail screen, opened after the notice, shows the to-ship state.
        waitShows(detail(id, "待发货"), "提醒发货");
    }

    @Test
    public void anOrderUnpaidFor15DaysIsCancelledWhenPaid() throws Exception {
        login();
        final int id = placeOrder(1, 2, 200);
        // Stock is read after ordering, so the check below sees exactly the 200 units the cancel
        // returns.
        int stock = StandInServer.store().get("product", "productId", 2).get("stocks").getAsInt();
        // 16 days back, one day past the 15-day limit; the L makes the whole product long.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 16L * 24 * 3600 * 1000));
        order(id).addProperty("createTime", old);
        Activity detail = detail(id, "待付款");
        click(root(detail), R.id.order_pay);
        final Activity confirm = next(detail);
        waitShows(confirm, "支付超时");
        // The cancel comes from the server after the timeout screen shows, so it is polled; -1 is
        // the cancelled status.
        waitFor("the cancel", () -> order(id).get("status").getAsInt() == -1);
        assertEquals(stock + 200, StandInServer.store().get("product", "productId", 2).get("stocks").getAsInt());
    }
}
