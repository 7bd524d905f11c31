package com.dordania.android.meiliao.buyer.stock;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Helpers of the purchase-requirement tests: logging in through the real login screen, rows and
 * texts on screen. A tall screen, so that a list shows all its (tall) rows.
 */
@org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp")
public abstract class StockTestBase extends AppTestBase {

    /**
     * Each class starts from the seed data: the server is started afresh (before the class's
     * first application asks it for a token) and the token of the last one is forgotten.
     */
    @BeforeClass
    public static void freshServer() {
        // Stopping before starting replaces a server left running by an earlier class, so the seed
        // data is whole again.
        StandInServer.stop();
        StandInServer.start();
        HLConstant.access_token = "";
    }

    /**
     * Each test is a new start of the app: the stock tab's search state (a static of the
     * application class, which the test process keeps) starts empty.
     */
    @Before
    public void freshSearchState() throws Exception {
        // The field is not reachable directly, so it is set through reflection; null target
        // because it is static.
        java.lang.reflect.Field stockEvent = HLApplication.class.getDeclaredField("stockEvent");
        stockEvent.setAccessible(true);
        stockEvent.set(null, null);
    }

    /** Logs in with the seed user's phone (password 123456) through the login screen. */
    protected static void login(String phone) throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
    }

    /** A picture of the server's files (e.g. "seed/require-1.png") saved as a local photo. */
    protected static String photo(String key) throws Exception {
        java.io.InputStream in = new java.net.URL(StandInServer.host() + "files/" + key).openStream();
        java.io.File f = java.io.File.createTempFile("photo", key.substring(key.lastIndexOf('.')));
        f.deleteOnExit();
        java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return "file://" + f.getAbsolutePath();
    }

    /** The visible TextView of the tree showing exactly the text, or null. */
    protected static android.widget.TextView find(View v, String text) {
        // A hidden view hides its whole subtree, even children that are themselves visible.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact, whole-text match counts.
        if (v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the visible view showing the text, waiting for it to appear. */
    protected static void click(final Activity a, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root(a), text) != null;
            }
        });
        // Searched again after the wait, which only reports that a match exists.
        find(root(a), text).performClick();
    }

    /** The row of the visible list that shows the text. */
    protected static View row(View root, final String text) throws Exception {
        final View[] found = new View[1];
        final View r = root;
        waitFor("a row showing " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.widget.TextView t = find(r, text);
                View v = t;
                // Climbs from the text until the parent is an AbsListView: that ancestor is the
                // row. Text outside any list leaves v null, and the wait goes on.
                while (v != null && !(v.getParent() instanceof android.widget.AbsListView)) {
                    v = v.getParent() instanceof View ? (View) v.getParent() : null;
                }
                found[0] = v;
                return v != null;
            }
        });
        return found[0];
    }

    /** Confirms the last dialog (CustomDialog's confirm button). */
    protected static void confirm() throws Exception {
        // The latest dialog must be a CustomDialog; its confirm button is clicked.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.alert_quit_btn).performClick();
        settle(100);
    }

    protected static Callable<Boolean> stored(final String table, final String key, final Object value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once any row of the table has the key equal to the value.
                return !StandInServer.store().find(table, key, value).isEmpty();
            }
        };
    }

    protected static Callable<Boolean> showing(final View v, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(v, text);
            }
        };
    }

    protected static Callable<Boolean> notShowing(final View v, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also true before the view has loaded, so callers check it only after the text
                // has been seen or the change stored.
                return !shows(v, text);
            }
        };
    }
}
