package com.dlit.tool.util.bossonz.sd;

import android.os.Environment;

import java.io.File;

/**
 * External storage paths.
 */
public class SdUtil {

    /** The external storage root, ending with a separator. */
    public static String getRootPath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The trailing separator lets callers append a relative path directly.
        return root.endsWith(File.separator) ? root : root + File.separator;
    }
}
