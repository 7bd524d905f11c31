package com.baidu.mapapi;

import android.content.Context;

/**
 * Plain stand-in of the Baidu map SDK's SDKInitializer for this build: nothing to set up.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
