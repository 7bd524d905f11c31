package com.dordania.android.meiliao.buyer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.server.StandInServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the stand-in server runs before the application starts (it asks for
 * the access token in onCreate), and helpers let the main looper and background work settle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        // Runs before any test of the class, since the application asks for the token in onCreate.
        StandInServer.start();
    }

    /**
     * Runs the main looper, with background threads going on, until the condition holds: 10 s of
     * the app's clock, then more real time for slow background work on a busy machine.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The first 200 rounds advance the looper clock 50 ms each (10 s of app time); the rest
        // only run due tasks. Each round sleeps 25 ms of real time, so a full wait lasts at least
        // 15 s.
        for (int i = 0; i < 600; i++) {
            if (i < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // One last check, so the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Draws the screen frame by frame (animations run on drawing) until the condition holds. */
    protected static void drawUntil(String what, final Activity a, final Callable<Boolean> condition) throws Exception {
        final View root = root(a);
        // At least 1x1, since a bitmap of zero width or height cannot be created before layout.
        final android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Drawing is what advances the animations the condition waits on.
                root.draw(new android.graphics.Canvas(frame));
                return condition.call();
            }
        });
    }

    /** Lets the looper and background work run for a while. */
    protected static void settle(long millis) throws Exception {
        // 50 ms of clock per round: settle(300) is 6 rounds, 300 ms app time and about 150 ms
        // real.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    protected static void waitForToken() throws Exception {
        waitFor("the access token", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TextUtils.isEmpty(HLConstant.access_token);
            }
        });
    }

    /** Starts an activity as the app does, and makes it visible. */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // Activities need the token the application fetched at start.
        waitForToken();
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup runs through resume; visible attaches the window so views get laid out and drawn.
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle(300);
        return activity;
    }

    /** The activity the given one started last, built and made visible. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        return open(intent);
    }

    /** Builds and shows the activity the intent names, as the system would on startActivity. */
    protected static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle(300);
        return activity;
    }

    /** Whether some visible TextView of the tree shows the text. */
    protected static boolean shows(View v, String text) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Substring match on the displayed text.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
