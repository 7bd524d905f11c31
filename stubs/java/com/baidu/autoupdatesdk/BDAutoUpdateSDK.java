package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in of Baidu auto-update's BDAutoUpdateSDK for this build: there is no update
 * service, so a check answers "no update" (nulls) on the main thread, a download fails and an
 * install does nothing.
 */
public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(new IllegalStateException("no update service"), "no update service");
            }
        });
    }

    /**
     * Does nothing; the real SDK starts installing the APK at apkPath.
     */
    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
