/*
 * Converts density-independent sizes to whole pixels with the display density of the context's
 * resources, offers shortcuts for common spacing values, and reads the screen width.
 */
package com.dlit.tool.util.bossonz.translate;

import android.content.Context;

/**
 * dp to pixel conversion and the screen size.
 */
public class DipUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, which becomes 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px_4(Context context) {
        return dip2px(context, 4);
    }

    public static int dip2px_8(Context context) {
        return dip2px(context, 8);
    }

    public static int dip2px_12(Context context) {
        return dip2px(context, 12);
    }

    public static int dip2px_16(Context context) {
        return dip2px(context, 16);
    }

    public static int dip2px_24(Context context) {
        return dip2px(context, 24);
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
