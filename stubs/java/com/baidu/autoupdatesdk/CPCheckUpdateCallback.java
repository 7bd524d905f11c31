package com.baidu.autoupdatesdk;

/**
 * Plain stand-in of Baidu auto-update's CPCheckUpdateCallback for this build: both arguments null
 * means no update.
 */
public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
