/*
 * Buys product 2 straight from its detail screen, confirms the order and follows the payment
 * screens, checking the saved order along the way. lastOrderId sets a mark, so ordersAfter sees
 * only the order this test made, because the store keeps data across tests.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogPayResultActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Buy now, confirm the order, pay through WeChat (the stand-in answers unpaid). */
public class BuyNowTest extends BuyerTestBase {

    @Test
    public void buyNowConfirmAndPay() throws Exception {
        login();
        final int mark = lastOrderId();
        Activity detail = goods(2, "防滑橡胶休闲鞋底");
        chooseQuantity(detail, 200).findViewById(R.id.btn_buy_now).performClick();
        Activity confirm = next(detail);
        waitShows(confirm, "车站大道1号");
        click(root(confirm), R.id.btn_confirm_and_pay);
        waitFor("the order", () -> ordersAfter(mark).size() == 1);
        JsonObject order = ordersAfter(mark).get(0);
        // 200 units at 9.8 give 1960.0, the figure the pay screen must show; orderType 2 is the
        // goods kind.
        assertEquals(200 * 9.8, order.get("orderAmount").getAsDouble(), 0.001);
        assertEquals(2, order.get("orderType").getAsInt());
        settle(300);
        Activity pay = next(confirm);
        waitShows(pay, order.get("orderNo").getAsString());
        assertTrue(shows(root(pay), "1960.0"));

        // WeChat answers unpaid: the order stays unpaid
        click(root(pay), R.id.btn_confirm_pay);
        // The WeChat screen and then the result screen are reached one after the other, each
        // through next on the screen before it.
        settle(500);
        Activity wechat = next(pay);
        settle(300);
        Activity result = next(wechat);
        assertEquals(DialogPayResultActivity.class, result.getClass());
        waitShows(result, "取消");
        // Both values staying 0 means the order is still unpaid and open.
        assertEquals(0, order.get("payStatus").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
    }
}
