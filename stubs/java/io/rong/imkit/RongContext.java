package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Working replacement of RongCloud IM kit's RongContext for this build: the application context
 * the local IM kit works in.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new RongContext(app != null ? app : context);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }
}
