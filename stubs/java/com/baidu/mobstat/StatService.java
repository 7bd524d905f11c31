package com.baidu.mobstat;

import android.content.Context;

/**
 * Plain stand-in of Baidu Mobstat's StatService for this build: usage statistics are not
 * collected.
 */
public class StatService {

    public static void setAppKey(String appKey) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
