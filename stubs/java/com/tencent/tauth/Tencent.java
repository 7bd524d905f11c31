package com.tencent.tauth;

import android.content.Context;

/**
 * Plain stand-in of Tencent's QQ SDK entry (Tencent) for this build: holds the app id; QQ sign-in
 * is not available.
 */
public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }
}
