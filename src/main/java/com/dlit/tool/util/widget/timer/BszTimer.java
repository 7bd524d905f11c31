package com.dlit.tool.util.widget.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown in whole seconds, run on the main thread: once a second the listener gets the
 * seconds left (from seconds - 1 down to 1), then onFinish when none are left.
 */
public class BszTimer {

    private static final long SECOND = 1000L;

    /**
     * Posting to the main looper runs the listener on the UI thread, whichever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long left;

    private boolean running;

    private ITimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after cancel reports nothing.
            if (!running) {
                return;
            }
            // With seconds = 3 this reports onTick(2), onTick(1), then onFinish, one second apart;
            // a value of 0 or less finishes after the first second.
            left--;
            if (left > 0) {
                if (listener != null) {
                    listener.onTick(left);
                }
                handler.postDelayed(this, SECOND);
            } else {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    /** A countdown over the given number of seconds. */
    public BszTimer(long seconds) {
        this.left = seconds;
    }

    public void setTimerListener(ITimerListener listener) {
        this.listener = listener;
    }

    /** Starts counting; the first tick comes one second later. */
    public void start() {
        // A second start would post another tick and make the count run twice as fast.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, SECOND);
    }

    /** Stops the countdown; no further tick or finish is reported. */
    public void cancel() {
        // left is kept, so a later start resumes from the remaining seconds.
        running = false;
        handler.removeCallbacks(tick);
    }

    public interface ITimerListener {

        void onTick(long secondsLeft);

        void onFinish();
    }
}
