package com.dordania.android.meiliao.buyer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the refund and seller-order tests: logins, orders made on the server, dialogs. */
public abstract class RefundTestBase extends AppTestBase {

    /**
     * Seed users: the buyer is user 1 and the seller user 2.
     */
    static final String BUYER = "13800000001", SELLER = "13800000002";

    /** Logs in through the real login screen (seed password 123456) and waits for that user. */
    static void login(String phone) throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.edt_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        // Any phone but BUYER is taken to be user 2.
        final int id = BUYER.equals(phone) ? 1 : 2;
        waitFor("the login of " + phone, () -> HLApplication.getInstance().isLogin() && HLApplication.getInstance().userId() == id);
    }

    /** POSTs to the server as the app's HttpUtils does; answers the reply. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        // Waits for a token first, so the post goes out as the logged-in user.
        waitForToken();
        return new JSONObject(HttpUtils.postJson(PopUtil.getInstance().httpHost() + path, body));
    }

    /** An order of the seed buyer at the seed seller's shop (100 pairs of goods 1, 1250 yuan), paid if asked. */
    static int order(int orderType, boolean paid) throws Exception {
        // orderType 1 (sample) orders one pair; any other type orders 100.
        JSONObject line = new JSONObject().put("productId", 1).put("productNum", orderType == 1 ? 1 : 100);
        JSONObject o = post("userOrder/add", new JSONObject().put("userId", 1).put("shopId", 1).put("addressId", 1)
                .put("orderType", orderType).put("shopCartItems", new JSONArray().put(line)));
        assertEquals(o.toString(), 1, o.getInt("code"));
        if (paid) {
            // Paid through the server's WeChat notice, as the app gets paid; true only on the
            // first notice.
            assertTrue(StandInServer.notifyPaid(o.getInt("orderId")));
        }
        return o.getInt("orderId");
    }

    /** A paid order with a refund asked on the server (refundType 1 money, 2 goods back). */
    static int refunded(int refundType) throws Exception {
        int orderId = order(2, true);
        JSONObject r = post("userOrder/addRefund", new JSONObject().put("orderId", orderId).put("detailId", 0)
                .put("userId", 1).put("refundType", refundType).put("reasonType", "质量问题").put("refundFee", 100)
                .put("refundDesc", "鞋底开胶").put("status", 2));
        assertEquals(r.toString(), 1, r.getInt("code"));
        return orderId;
    }

    static JsonObject orderRow(int orderId) {
        return StandInServer.store().get("order", "orderId", orderId);
    }

    /** The refund row of the order on the server, or null. */
    static JsonObject refundRow(int orderId) {
        List<JsonObject> rows = StandInServer.store().find("refund", "orderId", orderId);
        // With several rows the last is taken; null once the refund is withdrawn.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    static Callable<Boolean> refundStatus(final int orderId, final int status) {
        return () -> refundRow(orderId) != null && refundRow(orderId).get("refundStatus").getAsInt() == status;
    }

    /** The refund detail screen as the order lists open it for the buyer or, "saler", the seller. */
    static Activity refundDetail(int orderId, String userType) throws Exception {
        RefundDetailBean bean = new RefundDetailBean();
        bean.setOrderId(orderId);
        bean.setDetailId(0);
        // Only the seller's view carries the shop id; the buyer's is null.
        bean.setShopId("saler".equals(userType) ? 1 : null);
        bean.setUserType(userType);
        Intent intent = new Intent().putExtra("refund.detail.bean", JsonUtil.toJson(bean));
        Activity a = start(RefundDetailActivity.class, intent);
        // refund_code gets text only once the detail has loaded.
        waitFor("the refund detail", shown(a, R.id.refund_code));
        return a;
    }

    static Callable<Boolean> shown(final Activity a, final int id) {
        return () -> ((TextView) a.findViewById(id)).getText().length() > 0;
    }

    static Callable<Boolean> showing(final Activity a, final String text) {
        return () -> shows(root(a), text);
    }

    static Callable<Boolean> toast(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing view fails here with its resource name instead of a NullPointerException on
        // the click.
        assertTrue("no view " + a.getResources().getResourceEntryName(id), v != null);
        v.performClick();
    }

    static boolean visible(Activity a, int id) {
        // True only if the view and every ancestor are VISIBLE. A view not found, being null,
        // makes the loop never run and counts as visible.
        for (View v = a.findViewById(id); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Presses the confirm button of the last confirmation dialog (CustomDialog). */
    static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first. Dismissed dialogs stay in the shown list, so isShowing is checked too.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.alert_quit_btn);
            if (ok != null && shown.get(i).isShowing()) {
                ok.performClick();
                return;
            }
        }
        throw new AssertionError("no confirmation dialog");
    }

    /** The content of the last popup window shown if it holds the view, else null. */
    static View popupWith(int id) {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup is searched; an older one holding the view gives null.
        return p == null || p.getContentView().findViewById(id) == null ? null : p.getContentView();
    }

    /** A photo the gallery picker hands back (a file on the device). */
    private static String photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "return.jpg");
        // A 64×48 single-colour JPEG at quality 90, written to the same cache file on each call.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f.getAbsolutePath();
    }

    /** Taps the add tile of the picture strip, then "album"; the picker hands back a photo. */
    static void pickPhoto(Activity a, int stripId) throws Exception {
        AdapterView<?> strip = (AdapterView<?>) a.findViewById(stripId);
        // Position 0 of the strip is the add tile.
        strip.performItemClick(null, 0, 0);
        // popupWith is null if the menu did not open, and this line then throws.
        popupWith(R.id.lyt_gallery).findViewById(R.id.lyt_gallery).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), picker.getComponent().getClassName());
        // Hands back what the picker returns: a JSON list of one ImageMd pointing to the photo
        // file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImageSelectFragment.OUT_DATA,
                JsonUtil.toJson(Collections.singletonList(new ImageMd(null, photo())))));
    }

    /** Picks the item of the list in the last popup window shown. */
    static void pickInPopup(int listId, int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> list = (AdapterView<?>) content.findViewById(listId);
        // The row view is built from the adapter so the item listener gets a real view; the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void giveBack(Activity from, Activity to) {
        // The finished screen must be finishing; its result code and intent go back with the
        // intent that started it.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }
}
