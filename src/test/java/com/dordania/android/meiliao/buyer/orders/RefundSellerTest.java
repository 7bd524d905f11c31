/*
 * Runs each refund case on one order by switching logins between the seeded buyer and seller,
 * using RefundTestBase to make a paid order with a refund already asked and to read the order and
 * refund rows back from the StandInServer store. The first test walks a goods-back refund from
 * refundStatus 1 to 4: the seller agrees and picks a return address, the buyer files a waybill
 * with a photo, the seller confirms receipt. The second covers a refusal with a reason (status 5)
 * and a single mediation request. The third checks that a refusal without a reason is turned down
 * and that buttons for later steps stay hidden.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

/** The seller handles a refund; refusal and mediation. */
public class RefundSellerTest extends RefundTestBase {

    /**
     * Adds an address for user 2, the seller's id in login, so the agree step has one to pick;
     * post waits for a token first.
     */
    private static void sellerAddress() throws Exception {
        post("userAddress/Add", new JSONObject().put("userId", 2).put("contactName", "李仓管").put("contactPhone", "13900000002")
                .put("province", "福建省").put("city", "泉州市").put("county", "晋江市").put("address", "鞋都路8号仓库"));
    }

    @Test
    public void sellerAgreesWithAnAddressBuyerSendsTheGoodsBackSellerConfirms() throws Exception {
        login(BUYER);
        // refundType 2 asks goods back, which is why the seller gets agree and refuse buttons and
        // the buyer later files a waybill.
        int orderId = refunded(2);
        sellerAddress();
        login(SELLER);
        Activity detail = refundDetail(orderId, "saler");
        waitFor("the return asked", showing(detail, "退款退货"));
        assertTrue(visible(detail, R.id.agree_refund) && visible(detail, R.id.no_agree_refund));
        // Withdrawing is the buyer's button; the seller's screen must not show it.
        assertFalse(visible(detail, R.id.backout_refund));
        click(detail, R.id.agree_refund);
        Activity addresses = next(detail);
        ViewGroup list = (ViewGroup) addresses.findViewById(R.id.list_shipping_address);
        waitFor("the seller's addresses", () -> list.getChildCount() > 0);
        // The last row is taken because the address just added is expected at the end of the list.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_address).performClick();
        // Results are not delivered on their own under Robolectric, so the address screen's result
        // is handed to the detail screen before its confirm dialog is pressed.
        giveBack(detail, addresses);
        confirm();
        // Status 2 is the agreed state; the chosen address is copied into the refund row.
        waitFor("the return agreed", refundStatus(orderId, 2));
        assertEquals("鞋都路8号仓库", refundRow(orderId).get("address").getAsString());

        login(BUYER);
        detail = refundDetail(orderId, "buyer");
        // The buyer sees province, city, county and street joined with no separator.
        waitFor("the address to send back to", showing(detail, "福建省泉州市晋江市鞋都路8号仓库"));
        assertFalse(visible(detail, R.id.backout_refund));
        click(detail, R.id.write_logistics);
        Activity bill = next(detail);
        pickPhoto(bill, R.id.hlv_pics);
        waitFor("the courier list", () -> {
            // The click sits inside the polled callable because the courier popup may open only
            // after its list has loaded; it repeats until a popup holding the list shows.
            click(bill, R.id.lyt_express_company);
            return popupWith(R.id.lv_express_company) != null;
        });
        pickInPopup(R.id.lv_express_company, 0);
        ((TextView) bill.findViewById(R.id.edit_track_number)).setText("SF20160901");
        click(bill, R.id.tv_confirm);
        waitFor("the goods sent back", refundStatus(orderId, 3));
        JsonObject f = refundRow(orderId);
        assertEquals("顺丰速运", f.get("deliverCompany").getAsString());
        assertEquals("SF20160901", f.get("deliverNo").getAsString());
        String pic = f.get("deliverPics").getAsString();
        // The stored path is cut from its feed/ segment on, which is the key
        // StandInServer.uploaded looks up; null would mean the photo never reached the server.
        assertTrue(pic, StandInServer.uploaded(pic.substring(pic.indexOf("feed/"))) != null);
        waitFor("the waybill screen to close", bill::isFinishing);

        login(SELLER);
        detail = refundDetail(orderId, "saler");
        waitFor("the goods on their way", showing(detail, "买家按地址退货中"));
        assertTrue(visible(detail, R.id.confirm_refund));
        click(detail, R.id.confirm_refund);
        confirm();
        waitFor("the return done", refundStatus(orderId, 4));
        waitFor("the screen to tell", showing(detail, "退款退货成功"));
        // Completion also moves the order itself: payStatus 3 and status 4.
        assertEquals(3, orderRow(orderId).get("payStatus").getAsInt());
        assertEquals(4, orderRow(orderId).get("status").getAsInt());
    }

    @Test
    public void sellerRefusesWithAReasonAndTheBuyerAsksMediationOnce() throws Exception {
        login(BUYER);
        // refundType 1 asks money only, so the seller sees the plain refund state rather than the
        // return one.
        int orderId = refunded(1);
        login(SELLER);
        Activity detail = refundDetail(orderId, "saler");
        waitFor("the refund asked", showing(detail, "退款中"));
        click(detail, R.id.no_agree_refund);
        Activity reject = next(detail);
        ((TextView) reject.findViewById(R.id.edt_content)).setText("商品已使用，不支持退款");
        click(reject, R.id.tv_commit);
        giveBack(detail, reject);
        waitFor("the refusal", refundStatus(orderId, 5));
        assertEquals("商品已使用，不支持退款", refundRow(orderId).get("denyDesc").getAsString());
        // A refusal sets the order's payStatus to 4, unlike the 3 a completed return leaves.
        assertEquals(4, orderRow(orderId).get("payStatus").getAsInt());
        waitFor("the seller's screen", showing(detail, "已拒绝"));

        login(BUYER);
        detail = refundDetail(orderId, "buyer");
        waitFor("the refusal shown", showing(detail, "商品已使用，不支持退款"));
        assertTrue(showing(detail, "未通过审核").call());
        click(detail, R.id.call_center);
        waitFor("the mediation asked", () -> refundRow(orderId).has("mediate"));
        // A second press must add no new request and is answered with a toast instead.
        click(detail, R.id.call_center);
        waitFor("a second ask refused", toast("已申请平台介入"));
    }

    @Test
    public void aRefusalNeedsAReasonAndNoStepComesBeforeItsTurn() throws Exception {
        login(BUYER);
        int orderId = refunded(2);
        login(SELLER);
        Activity detail = refundDetail(orderId, "saler");
        click(detail, R.id.no_agree_refund);
        Activity reject = next(detail);
        // Commits with the reason field empty; the reject screen still finishes, so its result is
        // handed back and the missing reason is reported by toast.
        click(reject, R.id.tv_commit);
        giveBack(detail, reject);
        waitFor("the refusal refused", toast("请填写拒绝原因"));
        // The refund stays at status 1, as first asked.
        assertEquals(1, refundRow(orderId).get("refundStatus").getAsInt());

        // Confirming receipt and filing a waybill both wait for earlier steps, so neither shows
        // yet, while withdrawing is still open to the buyer.
        assertFalse(visible(detail, R.id.confirm_refund));
        login(BUYER);
        detail = refundDetail(orderId, "buyer");
        assertFalse(visible(detail, R.id.write_logistics));
        assertTrue(visible(detail, R.id.backout_refund));
    }
}
