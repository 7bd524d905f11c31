/*
 * Drives the buyer's sample flow end to end against StandInServer and checks the screens against
 * the orders the server keeps. The first test requests a sample from a goods' detail, compares the
 * amount the take-sample screen shows with the new order, then pays through the WeChat step and
 * confirms the paid state. The second test seeds three sample orders in different states and works
 * through the actions on the "my samples" list, from cancel to confirm receipt.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.view.View;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.BusinessSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.UserSamplectivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogPayResultActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;

/** Request a sample and pay its freight; my sample orders. */
public class SampleTest extends BuyerTestBase {

    @Test
    public void requestASampleAndPayItsFreight() throws Exception {
        login();
        // Read before the sample is requested, so that ordersAfter(mark) is measured against a
        // baseline taken before the new order exists and the checks below see only this test's
        // order.
        final int mark = lastOrderId();
        Activity detail = goods(1, "轻便跑步鞋底");
        click(root(detail), R.id.btn_take_sample);
        Activity sample = next(detail);
        waitShows(sample, "车站大道1号");
        assertTrue(shows(root(sample), "晋江鞋材旗舰店"));
        click(root(sample), R.id.btn_confirm_pay);
        waitFor("the sample order", () -> ordersAfter(mark).size() == 1);
        List<JsonObject> orders = ordersAfter(mark);
        int id = orders.get(0).get("orderId").getAsInt();
        // An orderType of 1 is what this flow is expected to create.
        assertEquals(1, orders.get(0).get("orderType").getAsInt());
        // the amount payable the take-sample screen showed
        String shown = ((TextView) sample.findViewById(R.id.amount_payable)).getText().toString();
        // Every character other than digits and dots is stripped before parsing, so a label such
        // as "¥12.50" becomes 12.5. The amounts must then agree within 0.001.
        assertEquals(Double.parseDouble(shown.replaceAll("[^0-9.]", "")), orders.get(0).get("orderAmount").getAsDouble(), 0.001);
        settle(300);
        Activity pay = next(sample);
        waitShows(pay, orders.get(0).get("orderNo").getAsString());
        // Set before the pay button is tapped, so it is already in effect when the payment starts.
        WXAPIFactory.setNextPayPaid(true);
        click(root(pay), R.id.btn_confirm_pay);
        settle(500);
        Activity wechat = next(pay);
        settle(300);
        Activity result = next(wechat);
        assertEquals(DialogPayResultActivity.class, result.getClass());
        waitShows(result, "支付成功");
        // The success screen alone does not settle the order. Only after notifyPaid reports true
        // is payStatus expected to read 1.
        assertTrue(StandInServer.notifyPaid(id));
        assertEquals(1, order(id).get("payStatus").getAsInt());
    }

    @Test
    public void mySampleOrders() throws Exception {
        login();
        final int unpaid = placeOrder(1, 2, 1, 1);
        final int paid = placeOrder(2, 5, 1, 1);
        final int shipped = placeOrder(2, 4, 1, 1);
        // Both orders are marked paid before either is shipped, and only the third is shipped, so
        // the three rows end up unpaid, paid and shipped.
        StandInServer.notifyPaid(paid);
        StandInServer.notifyPaid(shipped);
        ship(shipped, 2, 3);

        final Activity mine = start(UserSamplectivity.class, null);
        final View list = mine.findViewById(R.id.lv_order);
        waitRow(list, "防滑橡胶休闲鞋底", "取消订单");

        // The cancel has to come first: the row then offers delete instead of pay.
        act(list, "防滑橡胶休闲鞋底", R.id.sample_cancel_order, true, unpaid, "status", -1, true);
        assertTrue(shows(row(list, "防滑橡胶休闲鞋底"), "删除订单"));
        int all = rows(list);
        // On the cancelled row the pay slot now hides the order from the buyer, so the list should
        // be one row shorter than the count taken just before.
        act(list, "防滑橡胶休闲鞋底", R.id.sample_order_pay, true, unpaid, "hiddenBuyer", true, true);
        assertEquals(all - 1, rows(list));
        act(list, "超纤 PU 革", R.id.sample_order_pay, false, paid, "reminded", 1, true);
        act(list, "头层牛皮鞋面料", R.id.sample_expend_receipt, true, shipped, "delayed", 1, true);
        // Confirming receipt should set status 2 and lead to the success screen checked below.
        act(list, "头层牛皮鞋面料", R.id.sample_confirm_receipt, true, shipped, "status", 2, false);
        settle(200);
        Activity done = next(mine);
        assertEquals(BusinessSuccessActivity.class, done.getClass());
        waitShows(done, "查看我的样品");
    }
}
