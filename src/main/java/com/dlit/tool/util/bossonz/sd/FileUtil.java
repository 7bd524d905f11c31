package com.dlit.tool.util.bossonz.sd;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtil {

    /** The whole assets file as UTF-8 text; "" when it cannot be read. */
    public static String getStringFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only once all bytes are in, so a character split across two chunks still
            // decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** Deletes the file at the path (a "file://" prefix is accepted); false if nothing was deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("file://")) {
            // Only the scheme is removed; the rest is used as a plain path.
            path = path.substring("file://".length());
        }
        File file = new File(path);
        // Directories and missing paths fail isFile, so they return false without an attempt to
        // delete.
        return file.isFile() && file.delete();
    }
}
