package com.dlit.tool.util.bossonz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown with the application context given to init.
 */
public class T {

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept so no activity is held after it closes.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Shows a short toast; may be called from any thread. Empty messages are not shown. */
    public static void showShort(final String msg) {
        // Nothing is shown before init, nor for null, empty or whitespace-only text.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast is shown directly; from any other thread it is posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
