package com.baidu.autoupdatesdk;

/**
 * Plain stand-in of Baidu auto-update's AppUpdateInfo for this build: a newer version on offer
 * (never handed out, as there is none).
 */
public class AppUpdateInfo {
    private String appSname;
    private String appVersionName;
    private String appChangeLog;

    public String getAppSname() {
        return appSname;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
