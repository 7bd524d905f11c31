/*
 * Tests the seller's sample-order list, whose rows sit under headers whose ids are order ids, and
 * the send-sample screen. The first test makes a sample order (orderType 1) and a bulk one
 * (orderType 2), checks that only the sample is listed, and ships it with a courier picked from
 * the popup. It then exports the selected list to a CSV file whose path comes back as the toast
 * text. The second starts the shipping screen directly and checks that submitting with no company,
 * then with a company but no tracking number, leaves the order at status 0.
 */
package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleManagementActivity;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersAdapter;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The seller's sample orders (比样管理): list, send a sample, export; shipping's rules. */
public class SalerOrderSampleTest extends RefundTestBase {

    /** The row of the order in the sample list, or -1. */
    private static int rowOf(Activity a, int orderId) {
        // Headers carry the order id, so the scan finds the first row of that order's group; a
        // null adapter before loading gives -1.
        StickyListHeadersAdapter adapter = ((StickyListHeadersListView) a.findViewById(R.id.lv_sendsample)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getHeaderId(i) == orderId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sellerSendsASampleAndExportsTheList() throws Exception {
        login(BUYER);
        int sample = order(1, true), bulk = order(2, true);
        login(SELLER);
        Activity list = start(SendSampleManagementActivity.class, null);
        // The list loads from the server, so the sample's row is polled.
        waitFor("the sample orders", () -> rowOf(list, sample) >= 0);
        assertEquals(-1, rowOf(list, bulk));
        ListView rows = ((StickyListHeadersListView) list.findViewById(R.id.lv_sendsample)).getListView();
        // The row view is built straight from the adapter rather than found among laid-out
        // children, so its send button can be clicked without scrolling.
        View row = rows.getAdapter().getView(rowOf(list, sample), null, rows);
        row.findViewById(R.id.send_sample).performClick();
        Activity send = next(list);
        // Opened from this list, the shared send screen takes its title from the send_sample
        // string.
        assertEquals(send.getString(R.string.send_sample), ((TextView) send.findViewById(R.id.tv_bar_title)).getText().toString());
        waitFor("the courier list", () -> {
            click(send, R.id.lyt_express_company);
            return popupWith(R.id.lv_express_company) != null;
        });
        // The company at position 1 is the one asserted after shipping.
        pickInPopup(R.id.lv_express_company, 1);
        ((TextView) send.findViewById(R.id.edit_track_number)).setText("ZT20160903");
        click(send, R.id.tv_confirm);
        // Status 1 marks the order shipped.
        waitFor("the sample sent", () -> orderRow(sample).get("status").getAsInt() == 1);
        assertEquals("中通快递", orderRow(sample).get("deliverCompany").getAsString());

        // The bar action switches the list into a mode that shows the export button.
        click(list, R.id.tv_bar_action);
        assertTrue(visible(list, R.id.tv_export));
        click(list, R.id.manage_all_select);
        click(list, R.id.tv_export);
        // String.valueOf lets the check run while no toast exists yet; the export reports its
        // file's path as the toast text.
        waitFor("the file's place told", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".csv"));
        File file = new File(ShadowToast.getTextOfLatestToast());
        String csv = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file starts with a UTF-8 byte order mark, ends lines with CRLF, and holds the header
        // line and one row dated today with four empty fields.
        assertEquals("\ufeff日期,吃,穿,住,行\r\n" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ",,,,\r\n", csv);
        // After exporting, the bar action shows its export label again.
        assertEquals("导出", ((TextView) list.findViewById(R.id.tv_bar_action)).getText().toString());
    }

    @Test
    public void shippingNeedsACompanyThenANumber() throws Exception {
        login(BUYER);
        int sample = order(1, true);
        login(SELLER);
        // Starts the send screen directly with its mode, shop and order extras instead of going
        // through the list.
        Activity send = start(SendSampleActivity.class, new Intent().putExtra("sample.or.ship", 1)
                .putExtra("send.sample.shop", 1).putExtra("send.order.id", sample));
        click(send, R.id.tv_confirm);
        // With no toast to wait for, a fixed pause lets any request finish before checking that
        // the order is unchanged.
        settle(500);
        assertEquals(0, orderRow(sample).get("status").getAsInt());
        waitFor("the courier list", () -> {
            click(send, R.id.lyt_express_company);
            return popupWith(R.id.lv_express_company) != null;
        });
        pickInPopup(R.id.lv_express_company, 0);
        click(send, R.id.tv_confirm);
        waitFor("the number asked", toast("请填写物流公司和运单号"));
        // A company without a tracking number is refused the same way, still with no status
        // change.
        assertEquals(0, orderRow(sample).get("status").getAsInt());
    }
}
