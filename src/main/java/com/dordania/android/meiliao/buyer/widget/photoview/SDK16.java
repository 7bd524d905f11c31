/*
 * Wraps View.postOnAnimation, which runs the runnable on the view's next animation frame, in a
 * class marked for API 16.
 */
package com.dordania.android.meiliao.buyer.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View target, Runnable runnable) {
        target.postOnAnimation(runnable);
    }
}
