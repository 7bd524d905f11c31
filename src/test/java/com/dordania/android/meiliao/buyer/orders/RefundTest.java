/*
 * Tests the buyer side of a refund on RefundActivity, started as an order detail starts it: a
 * UserRefundInfo for the whole order, with detail id 0 and the order amount, sent as JSON. The
 * first test fills the form for a return of goods, submits it and checks the refund row the server
 * keeps. It then opens the refund detail to see the countdown and withdraws, which restores the
 * order's pay and order status. The second fills the form one gap at a time, checks each toast,
 * ends with an amount above the order's and confirms no refund row was made.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The buyer asks a refund or a return, follows it, withdraws it; its rules. */
public class RefundTest extends RefundTestBase {

    /** The refund screen as an order detail's "申请退货" opens it for the whole order. */
    private static Activity refundScreen(int orderId) throws Exception {
        UserRefundInfo info = new UserRefundInfo();
        info.setOrderId(orderId);
        info.setOrderAmount(orderRow(orderId).get("orderAmount").getAsDouble());
        // Detail id 0 matches what refundDetail sends for the same order.
        info.setDetailId(0);
        Activity a = start(RefundActivity.class, new Intent().putExtra("order.refound.data", JsonUtil.toJson(info)));
        // The base class's bulk order totals 1250, which the screen prints with one decimal as the
        // upper limit; every test here depends on that total.
        assertEquals("最多退￥ 1250.0元", ((TextView) a.findViewById(R.id.tv_refund_amount_max)).getText().toString());
        return a;
    }

    @Test
    public void buyerAsksAReturnFollowsItAndWithdrawsIt() throws Exception {
        login(BUYER);
        int orderId = order(2, true);
        Activity refund = refundScreen(orderId);
        // Choosing a return of goods hides the receipt choice row.
        click(refund, R.id.lyt_returns);
        assertFalse(visible(refund, R.id.lyt_not_receipt));
        waitFor("the reasons", () -> {
            click(refund, R.id.lyt_reason);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Position 1 of the reasons list is stored below as reasonType "2".
        pickInPopup(R.id.lv_refund_reason, 1);
        assertEquals("与描述不符", ((TextView) refund.findViewById(R.id.tv_reasons)).getText().toString());
        ((TextView) refund.findViewById(R.id.edit_amount)).setText("300");
        ((TextView) refund.findViewById(R.id.edit_instructions)).setText("颜色与图片不一致");
        // the add tile of the picture strip, then "album": the picker returns the chosen photo
        pickPhoto(refund, R.id.hv_refund_img);
        click(refund, R.id.tv_submit);
        // Status 1 is a newly asked refund; refundType 2 below matches the return type chosen
        // above.
        waitFor("the refund on the server", refundStatus(orderId, 1));
        JsonObject f = refundRow(orderId);
        assertEquals(2, f.get("refundType").getAsInt());
        assertEquals(300, f.get("refundFee").getAsDouble(), 0.001);
        assertEquals("2", f.get("reasonType").getAsString());
        String pic = f.get("pics").getAsString();
        // The path is cut from orderrefund/ on to form the key of the uploaded-file lookup.
        assertNotNull(pic, StandInServer.uploaded(pic.substring(pic.indexOf("orderrefund/"))));
        waitFor("the screen to close", refund::isFinishing);

        Activity detail = refundDetail(orderId, "buyer");
        waitFor("the return state", showing(detail, "退款退货"));
        TextView left = (TextView) detail.findViewById(R.id.pay_rest_time);
        // Just after submitting, the countdown reads 06 days 23:59 and some seconds, which the
        // regex leaves open.
        waitFor("the countdown", () -> left.getText().toString().matches("06天23:59:\\d\\d"));
        assertTrue(visible(detail, R.id.backout_refund));
        assertFalse(visible(detail, R.id.agree_refund));
        click(detail, R.id.backout_refund);
        confirm();
        // Withdrawing removes the refund row rather than marking it, and puts the order back to
        // payStatus 1 and status 0.
        waitFor("the refund withdrawn", () -> refundRow(orderId) == null);
        assertEquals(1, orderRow(orderId).get("payStatus").getAsInt());
        assertEquals(0, orderRow(orderId).get("status").getAsInt());
    }

    @Test
    public void theFormIsCheckedAndTheServerKeepsTheAmountWithinTheOrder() throws Exception {
        login(BUYER);
        int orderId = order(2, true);
        Activity refund = refundScreen(orderId);
        TextView amount = (TextView) refund.findViewById(R.id.edit_amount);
        // Each pair is the amount typed and the toast expected. One more field is filled before
        // each submit, so every submit stops at the next check in order: amount, receipt state,
        // reason, proof, and last an amount of 2000, above the order's 1250.
        String[][] steps = {{"0", "退款金额不对，请重新填写！"}, {"100", "请选择收货状态"}, {"100", "请选择退款原因"},
                {"100", "请上传凭证"}, {"2000", "退款金额不正确"}};
        for (int i = 0; i < steps.length; i++) {
            // The receipt state is chosen only at step 2, after step 1 has seen its toast.
            if (i == 2) {
                click(refund, R.id.lyt_receipted);
            } else if (i == 3) {
                waitFor("the reasons", () -> {
                    click(refund, R.id.lyt_reason);
                    return popupWith(R.id.lv_refund_reason) != null;
                });
                pickInPopup(R.id.lv_refund_reason, 0);
                ((TextView) refund.findViewById(R.id.edit_instructions)).setText("有破损");
            } else if (i == 4) {
                ((TextView) refund.findViewById(R.id.edit_instructions)).setText("");
            }
            // The amount is typed last, after the step's other fields, and then submitted.
            amount.setText(steps[i][0]);
            click(refund, R.id.tv_submit);
            waitFor(steps[i][1], toast(steps[i][1]));
        }
        // No submit reached the server, and the form is still open.
        assertNull(refundRow(orderId));
        assertFalse(refund.isFinishing());
    }
}
