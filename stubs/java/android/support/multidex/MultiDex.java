/*
 * Plain stand-in of android.support.multidex.MultiDex for this build (not served): install() does
 * nothing, because on this host (JVM, Robolectric) all classes are on one class path and there
 * are no secondary dex files to load.
 */
package android.support.multidex;

import android.content.Context;

/**
 * Loads an app's secondary dex files on old platforms; nothing to do on this host.
 */
public final class MultiDex {

    private MultiDex() {
    }

    /** No-op here: there are no secondary dex files to install. */
    public static void install(Context context) {
    }
}
