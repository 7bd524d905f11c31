/*
 * Writes each uncaught exception to a log file in the app's files/crash directory, then passes it
 * on. getInstance returns one shared handler. init must run once with a context: it stores the
 * application context and installs the handler in front of the previous default. uncaughtException
 * logs, calls save, and then hands the crash to that previous default so the app still ends.
 */
package com.dordania.android.meiliao.buyer.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception with the device's details to files/crash/ of the app, then lets
 * the default handler end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Lazily created under the class lock in getInstance.
     */
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is preferred so the singleton does not hold an activity; the
        // given context is used only when none is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init would otherwise store this handler as its own defaultHandler, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        save(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void save(Thread thread, Throwable ex) {
        // Before init there is no context, so the crash only reaches the system log.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Files are named by local time to the second, so two crashes in the same second both
        // write to the same file name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter pw = null;
        try {
            // FileWriter without append replaces any file of the same name.
            pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            pw.println("time=" + time);
            pw.println("thread=" + thread.getName());
            pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(pw);
        } catch (IOException e) {
            Log.e(TAG, "crash log not written", e);
        } finally {
            if (pw != null) {
                // Closing flushes the trace to disk. PrintWriter never throws IOException from its
                // print methods, so only opening the file can reach the catch.
                pw.close();
            }
        }
    }
}
