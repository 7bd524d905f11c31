package com.dordania.android.meiliao.buyer.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.AppTestBase;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Helpers of the goods tests. The pull-to-refresh frames scroll by re-posting themselves at the
 * current time; idling the paused looper for a span would run them forever, since its clock only
 * moves between tasks. Here the clock moves on by a millisecond a task, as on a device.
 */
public abstract class GoodsTestBase extends AppTestBase {

    /** Runs the main looper task by task, time passing, until the condition holds (20 s at most). */
    protected static void pump(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is in wall time, since the app clock below is moved by hand and says
        // nothing of real time spent.
        long deadline = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // At most 200 tasks a round, so the condition is checked again even while tasks keep
            // re-posting themselves.
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
                // One millisecond a task: 200 tasks move the app clock by 200 ms.
                ShadowSystemClock.advanceBy(1, TimeUnit.MILLISECONDS);
            }
            if (looper.isIdle()) {
                // When idle, moving 10 ms makes delayed tasks due, and the real 5 ms sleep lets
                // other threads post their results.
                ShadowSystemClock.advanceBy(10, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        }
    }

    /** Lets about the given span of app time pass. */
    protected static void rest(long millis) throws Exception {
        // Measured on the app clock that pump moves; rest(300) ends after about 300 tasks, or
        // about 30 idle rounds.
        final long end = android.os.SystemClock.uptimeMillis() + millis;
        pump("time to pass", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return android.os.SystemClock.uptimeMillis() >= end;
            }
        });
    }

    /** Starts an activity with the intent its caller would give. */
    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
        waitForToken();
        if (intent == null) {
            intent = new Intent();
        }
        // Sets the component from the class, replacing any the caller's intent carried.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        // Lets the new activity's start-up tasks run before it is handed back.
        rest(300);
        return activity;
    }

    /** The activity the given one started last, built and shown. */
    protected static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when the activity started nothing since the last one was taken from it.
        assertTrue("no activity started from " + from, intent != null);
        return launch(activityClass(intent), intent);
    }

    @SuppressWarnings("unchecked")
    protected static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the cast is unchecked.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Clicks the first visible view showing exactly the text. */
    protected static boolean click(View v, String text) {
        // An invisible view is skipped with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches the whole text exactly; children are searched depth-first in order, and the
        // first match wins.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).equals(text)) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
