package com.baidu.autoupdatesdk;

/**
 * Plain stand-in of Baidu auto-update's AppUpdateInfoForInstall for this build: an update already
 * downloaded (never handed out, as there is none).
 */
public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
