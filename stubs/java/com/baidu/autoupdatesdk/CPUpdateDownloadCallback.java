package com.baidu.autoupdatesdk;

/**
 * Plain stand-in of Baidu auto-update's CPUpdateDownloadCallback for this build.
 */
public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long received, long total);

    void onDownloadComplete(String apkPath);

    void onFail(Throwable error, String content);

    void onStop();
}
