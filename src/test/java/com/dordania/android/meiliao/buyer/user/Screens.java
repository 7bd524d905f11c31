package com.dordania.android.meiliao.buyer.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.server.StandInServer;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the user tests: typing, clicking for the app's message, results back to the caller, logging in. */
abstract class Screens extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and answers the message (toast) the app shows then. */
    static String click(Activity a, int id) throws Exception {
        // Clears older toasts so that only a message shown after this click counts.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor("a message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The newest toast; with several toasts after the click, earlier ones are not returned.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and waits until the screen closes. */
    static void clickToClose(final Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity clickToOpen(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle(200);
        return next(a);
    }

    /** Hands the closed child's result back to the screen that started it, as the system does. */
    static void giveBack(Activity parent, Activity child) throws Exception {
        // Only a finished child has a result to hand back.
        assertTrue(child.isFinishing());
        // Robolectric delivers no results by itself; this calls the parent's onActivityResult with
        // the child's code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(300);
    }

    /** A user of the test's own in the server's data (which the whole run shares). */
    static JsonObject newUser(int userId, String phone, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("userMobile", phone);
        u.addProperty("userName", phone);
        // meTab logs in with this password.
        u.addProperty("pwd", "123456");
        u.addProperty("nickName", nick);
        // Profile fields start as empty strings, and the shop fields mark a user without a shop.
        for (String k : new String[]{"userFace", "company", "position", "province", "city", "county", "address"}) {
            u.addProperty(k, "");
        }
        u.addProperty("shopId", 0);
        u.addProperty("hasShop", "false");
        // Added to data the whole run shares, so the id and phone must not match another test's
        // user.
        StandInServer.store().table("user").add(u);
        return u;
    }

    /** Logs in through the login screen. */
    static void logIn(String phone, String pwd) throws Exception {
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, pwd);
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HLApplication.getInstance().isLogin();
            }
        });
    }

    /** Logs in, then the main screen (a later run: no guide) on the Me tab. */
    static Activity meTab(String phone) throws Exception {
        logIn(phone, "123456");
        new SpUtil(RuntimeEnvironment.getApplication()).save("is_first", true);
        Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        settle(300);
        return main;
    }

    /** Picks "gallery" in the photo popup the screen shows last. */
    static void chooseGallery() {
        // Throws NullPointerException when no popup was shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lyt_gallery).performClick();
    }

    /** The bytes uploaded (through the Qiniu stand-in) behind a served URL, or null. */
    static byte[] uploadedAt(String url) {
        // 7 is the length of "/files/": a URL ending in /files/a.jpg gives the key a.jpg.
        return StandInServer.uploaded(url.substring(url.indexOf("/files/") + 7));
    }

    static void writeJpeg(File f, int color) throws Exception {
        // A 200 by 200 bitmap of one color, saved as JPEG at quality 90; mkdirs creates missing
        // parent folders.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
