package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import java.util.concurrent.Callable;

import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the buying tests: logging in as the seed buyer through the login screen. A tall
 * screen lets the lists show all their rows.
 */
@Config(qualifiers = "h1200dp")
public abstract class BuyerTestBase extends AppTestBase {

    static final int BUYER = 1;

    /** Logs in as the seed buyer (13800000001) through the real login screen. */
    protected static void login() throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        assertTrue("view " + id + " not clickable", v.performClick());
    }

    protected static void waitShows(final Activity a, final String text) throws Exception {
        try {
            waitFor("the screen to show " + text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shows(root(a), text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; it shows " + texts(root(a)));
        }
    }

    /** The visible texts of the tree, for failure messages. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(texts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Every view of the tree with the id, in drawing order. */
    protected static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<View>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Opens the goods detail screen as a list item does, once the goods has loaded. */
    protected static Activity goods(int productId, String name) throws Exception {
        android.content.Intent i = new android.content.Intent();
        i.putExtra("goodsDetailFragment.id", productId);
        Activity detail = start(com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity.class, i);
        waitShows(detail, name);
        settle(300);
        return detail;
    }

    /** In the open colour/size dialog, types the quantity of the first row through its edit dialog. */
    protected static View chooseQuantity(Activity detail, int num) throws Exception {
        click(root(detail), R.id.ll_detail_select);
        settle(200);
        View dialog = latestDialog();
        android.widget.ListView sizes = (android.widget.ListView) dialog.findViewById(R.id.list_size);
        sizes.getChildAt(0).findViewById(R.id.etAmount).performClick();
        View edit = latestDialog();
        ((TextView) edit.findViewById(R.id.alert_content_edtv)).setText(String.valueOf(num));
        edit.findViewById(R.id.alert_quit_btn).performClick();
        settle(100);
        return dialog;
    }

    /** Places a buy-now order of one goods for the buyer, as the order confirmation sends it; answers its id. */
    protected static int placeOrder(int shopId, int productId, int num) throws Exception {
        org.json.JSONObject item = new org.json.JSONObject().put("productId", productId).put("productNum", num)
                .put("productProps", new org.json.JSONArray());
        org.json.JSONObject order = new org.json.JSONObject().put("userId", BUYER).put("shopId", shopId).put("addressId", 1)
                .put("orderType", 2).put("payStatus", 0).put("status", 0)
                .put("shopCartItems", new org.json.JSONArray().put(item));
        return new org.json.JSONObject(post("userOrder/add", order)).getInt("orderId");
    }

    /** The seller ships the order (another user's job, called as its screen does). */
    protected static void ship(int orderId, int shopId, int sellerId) throws Exception {
        post("userOrder/addDeliver", new org.json.JSONObject().put("orderId", orderId).put("shopId", shopId)
                .put("userId", sellerId).put("deliverCompany", "顺丰速运").put("deliverNo", "SF1000" + orderId));
    }

    protected static String post(String path, org.json.JSONObject body) throws Exception {
        waitForToken();
        String reply = com.dordania.android.meiliao.buyer.util.HttpUtils.postJson(StandInServer.host() + path, body);
        assertTrue(path + ": " + reply, reply != null && new org.json.JSONObject(reply).getInt("code") == 1);
        return reply;
    }

    protected static JsonObject order(int orderId) {
        return StandInServer.store().get("order", "orderId", orderId);
    }

    /** The row (a child of the list, or of the list inside the view) that shows the text. */
    protected static View row(View view, String text) {
        android.widget.AdapterView<?> list = adapterView(view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + "; the list shows " + texts(list));
    }

    private static android.widget.AdapterView<?> adapterView(View v) {
        if (v instanceof android.widget.AdapterView) {
            return (android.widget.AdapterView<?>) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.AdapterView<?> a = adapterView(((android.view.ViewGroup) v).getChildAt(i));
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** Confirms the dialog on top (its quit button is the confirm one). */
    protected static void confirmDialog() throws Exception {
        latestDialog().findViewById(R.id.alert_quit_btn).performClick();
    }

    protected static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }
}
