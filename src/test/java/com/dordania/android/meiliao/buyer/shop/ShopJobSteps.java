package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dordania.android.meiliao.buyer.AppTestBase;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;

import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the shop and goods job tests share (the user's own actions on the app's screens). */
abstract class ShopJobSteps extends AppTestBase {

    /** Runs a screen the given one starts for a result, and hands the result back. */
    interface Step {
        void on(Activity screen) throws Exception;
    }

    /**
     * Takes the screen from's next start-for-result and fails if there is none. The step must end
     * that screen. Only after it is finishing is its result code and intent delivered to from, as
     * the system does on return.
     */
    static void forResult(Activity from, Step step) throws Exception {
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no screen started for a result", sent != null);
        Activity screen = open(sent.intent);
        step.on(screen);
        settle(100);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle(100);
    }

    /**
     * The category screens opened after this read the local cache, so it must hold at least one
     * category first.
     */
    static void waitForCategories() throws Exception {
        waitFor("the categories cached", () -> !new LocalService().localGetCategory().isEmpty());
    }

    static void type(Activity s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen as a seed user (password 123456). */
    static void login(String phone) throws Exception {
        Activity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        // The click only starts the login. Waiting on isLogin keeps the next step from running
        // logged out.
        login.findViewById(R.id.btn_commit).performClick();
        waitFor("the login", () -> HLApplication.getInstance().isLogin());
    }

    /** Confirms the app's latest CustomDialog. */
    static void confirmDialog() throws Exception {
        // Only the most recently shown dialog is checked and confirmed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", d != null && d.isShowing());
        d.findViewById(R.id.alert_quit_btn).performClick();
        settle(100);
    }

    /** The items of type T an adapter view lists (headers and footers left out). */
    static <T> List<T> items(Activity a, int id, Class<T> type) {
        // A view without an adapter gives an empty list. Items of other types are skipped.
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        List<T> out = new ArrayList<T>();
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            Object o = v.getAdapter().getItem(i);
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /** Waits until the condition holds and the pull-to-refresh frame is at rest (ready to refresh). */
    static void waitForList(String what, final Activity a, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            // Besides the condition, refreshing must have stopped and the list container must be
            // back at top 0. The header can still be sliding back after refreshing ends.
            PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.ptr_frame);
            return condition.call() && !ptr.isRefreshing() && a.findViewById(R.id.lm_container).getTop() == 0;
        });
    }

    /** Waits until the screen starts the given activity (skipping those started before it). */
    static Intent waitForStart(final Activity from, final Class<? extends Activity> cls) throws Exception {
        // One-element array so the lambda can set the result. Each poll takes started intents off
        // the queue up to and including the match, so starts of other classes before it are gone
        // afterwards.
        final Intent[] found = new Intent[1];
        waitFor("the start of " + cls.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the tag showing the text in some TagFlowLayout of the tree; false when there is none. */
    static boolean clickTag(View v, String text) {
        // Tags are matched only among the direct children of a TagFlowLayout. Other groups are
        // searched depth first, and the first match wins. The result is performClick's, so a tag
        // with no click handler also gives false.
        if (v instanceof TagFlowLayout) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return g.getChildAt(i).performClick();
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickTag(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A small picture file, as the gallery or the camera would give. */
    static File picture(String name, int rgb) throws Exception {
        // 64 x 48 pixels. Columns x < 32 take the given colour and the rest are white, so pictures
        // with different colours differ in content.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, x < 32 ? rgb : 0xffffff);
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    /** The photo popup is showing: picks a picture from the gallery and lets the cropper write it. */
    static void pickAndCrop(Activity a, String name) throws Exception {
        // Order follows the app. The gallery answer makes the screen start the cropper. The
        // cropper's EXTRA_OUTPUT file is then filled with a second picture of another colour
        // before RESULT_OK, so what gets uploaded is the cropped content. The output Uri is read
        // as a file path.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lyt_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(name, 0x3366cc))));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture(name + "-cropped", 0xcc3333).toPath(), new File(out.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Takes a photo with the camera (started for a result) into the file it asks for. */
    static void takePhoto(Activity a, String name) throws Exception {
        // Android hands a file:// capture target to the media scanner first (apps targeting
        // SDK < 30): the host has no media provider, so one answers with the file itself.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The camera writes nothing here. The test fills the file named in EXTRA_OUTPUT, and only
        // then reports RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lyt_camera).performClick();
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture(name, 0x33cc66).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
    }

    /** The media scanner's answer to scan_file (the file's path as arg): the file's own Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is read as a plain path, and its file Uri goes back under EXTRA_STREAM. Only
            // call answers anything; the other methods return null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
