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

    protected static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }
}
