package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the buying tests. The stand-in server keeps its data across the tests of a run, so
 * tests look at what they made themselves (lists are newest first). A tall screen lets lists show
 * more rows.
 */
@Config(qualifiers = "h1200dp")
public abstract class BuyerTestBase extends AppTestBase {

    /**
     * userId of the seed buyer; every store lookup of these tests filters by it.
     */
    static final int BUYER = 1;

    /** Logs in as the seed buyer through the real login screen. */
    protected static void login() throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        // The login answer comes back later, so the app's state is polled.
        waitFor("the login", () -> HLApplication.getInstance().isLogin());
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        // performClick is false when no click listener ran, so a tap on a view that does nothing
        // fails here.
        assertTrue("no view " + id, v != null && v.performClick());
    }

    protected static void waitShows(final Activity a, final String text) throws Exception {
        try {
            waitFor("the screen to show " + text, () -> shows(root(a), text));
        } catch (AssertionError e) {
            // Keeps the wait's message and adds what the screen did show.
            throw new AssertionError(e.getMessage() + "; it shows " + texts(root(a)));
        }
    }

    /** The visible texts of the tree, for failure messages. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only views whose own visibility is VISIBLE count; the loop also stops at a hidden group,
        // so its children are skipped too.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Every view of the tree with the id, in drawing order. */
    protected static List<View> all(View v, int id) {
        List<View> out = new ArrayList<View>();
        // The root itself counts; unlike findViewById this keeps every match, hidden ones
        // included, e.g. one btnIncrease per cart row.
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** Opens the goods detail screen as a list item does, once the goods has loaded. */
    protected static Activity goods(int productId, String name) throws Exception {
        Intent i = new Intent();
        i.putExtra("goodsDetailFragment.id", productId);
        Activity detail = start(GoodsDetailActivity.class, i);
        waitShows(detail, name);
        // The name shows before the rest of the screen has settled.
        settle(300);
        return detail;
    }

    /** Opens the colour/size dialog and types the quantity of its first row through the edit dialog. */
    protected static View chooseQuantity(Activity detail, int num) throws Exception {
        click(root(detail), R.id.ll_detail_select);
        settle(200);
        View dialog = latestDialog();
        // Only the first laid-out row of the first size list is used; with no rows getChildAt
        // answers null.
        typeQuantity(((AdapterView<?>) dialog.findViewById(R.id.list_size)).getChildAt(0), String.valueOf(num));
        settle(100);
        return dialog;
    }

    /** Taps the row's quantity and types the text into the edit dialog that opens. */
    protected static void typeQuantity(View row, String text) {
        row.findViewById(R.id.etAmount).performClick();
        View edit = latestDialog();
        ((TextView) edit.findViewById(R.id.alert_content_edtv)).setText(text);
        // The quit button is the one that accepts the typed text.
        edit.findViewById(R.id.alert_quit_btn).performClick();
    }

    protected static int placeOrder(int shopId, int productId, int num) throws Exception {
        // Type 2, a goods order.
        return placeOrder(shopId, productId, num, 2);
    }

    /** Places an order (type 1 sample, 2 goods) as the app sends it, to the default address; answers its id. */
    protected static int placeOrder(int shopId, int productId, int num, int orderType) throws Exception {
        JSONObject item = new JSONObject().put("productId", productId).put("productNum", num).put("productProps", new JSONArray());
        // Address 1 is the buyer's default; payStatus and status 0 make the order unpaid and open.
        JSONObject order = new JSONObject().put("userId", BUYER).put("shopId", shopId).put("addressId", 1)
                .put("orderType", orderType).put("payStatus", 0).put("status", 0).put("shopCartItems", new JSONArray().put(item));
        return new JSONObject(post("userOrder/add", order)).getInt("orderId");
    }

    /** The seller ships the order (another user's job, sent as its screen does). */
    protected static void ship(int orderId, int shopId, int sellerId) throws Exception {
        post("userOrder/addDeliver", new JSONObject().put("orderId", orderId).put("shopId", shopId)
                .put("userId", sellerId).put("deliverCompany", "顺丰速运").put("deliverNo", "SF1000" + orderId));
    }

    private static String post(String path, JSONObject body) throws Exception {
        waitForToken();
        String reply = HttpUtils.postJson(StandInServer.host() + path, body);
        // A null reply or any code but 1 fails, naming the path and the reply.
        assertTrue(path + ": " + reply, reply != null && new JSONObject(reply).getInt("code") == 1);
        return reply;
    }

    protected static int lastOrderId() {
        // 0 for an empty table, so ordersAfter(0) gives all the buyer's orders.
        int last = 0;
        for (JsonObject o : StandInServer.store().table("order")) {
            // The largest id, whatever order the table keeps.
            last = Math.max(last, o.get("orderId").getAsInt());
        }
        return last;
    }

    /** The buyer's orders placed after the mark. */
    protected static List<JsonObject> ordersAfter(int mark) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : StandInServer.store().find("order", "userId", BUYER)) {
            // Strictly after: the marked order itself is left out.
            if (o.get("orderId").getAsInt() > mark) {
                out.add(o);
            }
        }
        return out;
    }

    protected static JsonObject order(int orderId) {
        return StandInServer.store().get("order", "orderId", orderId);
    }

    protected static void waitState(final int orderId, final String key, final Object value) throws Exception {
        waitFor("order " + orderId + " " + key + "=" + value, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject o = order(orderId);
                // Compared as text with a trailing ".0" dropped, so a stored 2.0 matches 2 and
                // -1.0 matches -1; a missing key keeps the wait going.
                return o.has(key) && o.get(key).getAsString().replaceAll("\\.0$", "").equals(String.valueOf(value));
            }
        });
    }

    protected static AdapterView<?> adapterView(View v) {
        // Depth first, the first AdapterView found; null when there is none, and callers that use
        // it then throw.
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> a = adapterView(((ViewGroup) v).getChildAt(i));
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    protected static int rows(View list) {
        return adapterView(list).getCount();
    }

    /** The first row (of the list, or of the list inside the view) that shows the text, scrolling to it; or null. */
    protected static View rowOrNull(View view, String text) {
        AdapterView<?> list = adapterView(view);
        // p runs up to the count itself: each pass checks the laid-out rows and then scrolls one
        // place, and the last pass only checks. An empty list gets one check and answers null.
        for (int p = 0; p <= list.getCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            if (p < list.getCount()) {
                list.setSelection(p);
                // Idling the main looper lays out the rows of the new position before the next
                // check.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return null;
    }

    protected static View row(View list, String text) {
        View row = rowOrNull(list, text);
        assertTrue("no row shows " + text + "; the list shows " + texts(list), row != null);
        return row;
    }

    /** Waits until the row of the goods shows the text too. */
    protected static void waitRow(final View list, final String goods, final String text) throws Exception {
        waitFor("the row of " + goods + " to show " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Looked up again on every poll, since reloads replace the rows.
                View row = rowOrNull(list, goods);
                return row != null && shows(row, text);
            }
        });
    }

    /**
     * Taps the button of the goods' row (confirming the dialog it opens, if asked), waits until the
     * server holds the order's new state and, if the screen reloads after it, for the new list
     * (rows tapped in between would act on the emptied list).
     */
    protected static void act(final View list, String goods, int button, boolean confirm, int orderId, String key,
            Object value, boolean reloads) throws Exception {
        // A reload sets a new adapter, so the old one's identity tells when the new list is in.
        final Object before = adapterView(list).getAdapter();
        row(list, goods).findViewById(button).performClick();
        if (confirm) {
            confirmDialog();
        }
        // The server state comes first; only then is the reload awaited.
        waitState(orderId, key, value);
        if (reloads) {
            waitFor("the list to reload", () -> adapterView(list).getAdapter() != before);
        }
    }

    /** Confirms the dialog on top (its quit button is the confirm one). */
    protected static void confirmDialog() {
        latestDialog().findViewById(R.id.alert_quit_btn).performClick();
    }

    /** Whether a progress dialog is still up. */
    protected static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Shown dialogs include ones since closed, so isShowing is checked too.
            if (d instanceof CustomProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed; a closed one fails here rather than taking the
        // tap.
        assertTrue("no dialog", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }
}
