/*
 * Tests the seller's order management list and detail screens against the StandInServer store.
 * listed reads order ids out of the list's adapter, chooseState picks a state in the title popup,
 * and shipWithNewCompany types a company into the courier popup's last row, then fills the number
 * and confirms. The first test checks that bulk orders, paid or not, are listed and sample orders
 * are not, filters to the to-ship state, opens the paid order and ships it, which also stores the
 * new company for shop 1. The second presses delete on a paid and a cancelled order; only the
 * cancelled one is hidden from the seller.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.SalerOrderManageAdapter;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The seller's orders (签约管理): list by state, open, ship with a new courier, delete. */
public class SalerOrderTest extends RefundTestBase {

    /** The order ids the seller's list shows, row by row. */
    static List<Integer> listed(Activity a) {
        List<Integer> ids = new ArrayList<>();
        StickyListHeadersListView lv = (StickyListHeadersListView) a.findViewById(R.id.lv_sendsample);
        SalerOrderManageAdapter adapter = (SalerOrderManageAdapter) lv.getAdapter();
        // A null adapter before the first load gives an empty list, so callers can poll.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(adapter.getOrderInfos(i).getOrderId());
        }
        return ids;
    }

    /** Picks the state of the list's title menu (0 all, 1 to pay, 2 to ship, 3 received). */
    static void chooseState(Activity a, int position) {
        // The state row and the state list both sit in the popup the title opens; the row is
        // pressed before the list item is picked.
        click(a, R.id.tv_bar_title);
        popupWith(R.id.lv_pop).findViewById(R.id.tv_statue).performClick();
        pickInPopup(R.id.lv_pop, position);
    }

    /** The courier company typed into the list's footer, added to the shop's companies. */
    static void shipWithNewCompany(Activity send, String company, String number) throws Exception {
        waitFor("the courier list", () -> {
            click(send, R.id.lyt_express_company);
            return popupWith(R.id.lv_express_company) != null;
        });
        ListView companies = (ListView) popupWith(R.id.lv_express_company).findViewById(R.id.lv_express_company);
        // The company input is the adapter's last item, so its view is built from the adapter
        // rather than found on screen.
        View foot = companies.getAdapter().getView(companies.getCount() - 1, null, companies);
        ((TextView) foot.findViewById(R.id.edit_express_company)).setText(company);
        // Confirming in the popup adds the typed company to the shop's list.
        popupWith(R.id.lv_express_company).findViewById(R.id.tv_company_confirm).performClick();
        ((TextView) send.findViewById(R.id.edit_track_number)).setText(number);
        click(send, R.id.tv_confirm);
    }

    @Test
    public void sellerListsToShipOpensAnOrderAndShipsItWithANewCourier() throws Exception {
        login(BUYER);
        // Three orders: bulk unpaid, bulk paid and a paid sample.
        int unpaid = order(2, false), paid = order(2, true), sample = order(1, true);
        login(SELLER);
        Activity list = start(SalerOrdersManageActivity.class, null);
        waitFor("the orders", () -> listed(list).contains(unpaid) && listed(list).contains(paid));
        assertFalse(listed(list).contains(sample));
        chooseState(list, 2);
        // Position 2 keeps orders waiting to ship, so the unpaid one drops out.
        waitFor("the orders to ship", () -> !listed(list).contains(unpaid) && listed(list).contains(paid));

        StickyListHeadersListView lv = (StickyListHeadersListView) list.findViewById(R.id.lv_sendsample);
        int row = listed(list).indexOf(paid);
        // The click goes to the inner ListView at the order's row position; the item handler needs
        // no view here.
        lv.getListView().performItemClick(null, row, row);
        Activity detail = next(list);
        waitFor("the order", showing(detail, "待发货"));
        assertTrue(showing(detail, "张采购").call());
        click(detail, R.id.send_sample);
        // Shipping asks for a confirmation before the send screen opens.
        confirm();
        Activity send = next(detail);
        shipWithNewCompany(send, "安能物流", "AN20160902");
        waitFor("the order shipped", () -> orderRow(paid).get("status").getAsInt() == 1);
        JsonObject o = orderRow(paid);
        assertEquals("安能物流", o.get("deliverCompany").getAsString());
        assertEquals("AN20160902", o.get("deliverNo").getAsString());
        // Exactly one stored row has that name for shop 1, so the new company was added once.
        assertEquals(1, StandInServer.store().find("deliverCompany", "companyName", "安能物流", "shopId", 1).size());
        waitFor("the ship screen to close", send::isFinishing);
        // A new detail screen from the same intent loads the order again and shows its shipped
        // state.
        Activity again = start(SalerOrderDetailActivity.class, detail.getIntent());
        waitFor("the order shown shipped", showing(again, "已发货"));
    }

    @Test
    public void onlyAClosedOrderCanBeDeleted() throws Exception {
        login(BUYER);
        int open = order(2, true), cancelled = order(2, false);
        // Cancels as the buyer, user 1, so the seller's list gets a closed order.
        post("userOrder/cancel", new JSONObject().put("orderId", cancelled).put("userId", 1));
        login(SELLER);
        Activity list = start(SalerOrdersManageActivity.class, null);
        waitFor("the orders", () -> listed(list).contains(cancelled));
        for (int id : new int[]{open, cancelled}) {
            Activity detail = start(SalerOrderDetailActivity.class, new android.content.Intent()
                    .putExtra("saler.order.detail", id).putExtra("saler.order.detail.shopid", 1));
            // Waits for the order number, the sign that the detail has loaded before delete is
            // pressed.
            waitFor("the order", shown(detail, R.id.order_no));
            // the app keeps this button hidden in every state; its handler asks and deletes
            click(detail, R.id.view_delete_order);
            // Delete asks for confirmation first; the outcome comes after.
            confirm();
            if (id == open) {
                // The open order is refused with a toast and its screen stays.
                waitFor("the refusal", toast("订单未完成，不能删除"));
                assertFalse(detail.isFinishing());
            } else {
                waitFor("the screen to close", detail::isFinishing);
            }
        }
        Activity again = start(SalerOrdersManageActivity.class, null);
        waitFor("the list", () -> listed(again).contains(open));
        assertFalse(listed(again).contains(cancelled));
        // Deleting sets hiddenSeller on the row; the order stays in the store and only leaves the
        // seller's list.
        assertTrue(orderRow(cancelled).get("hiddenSeller").getAsBoolean());
    }
}
