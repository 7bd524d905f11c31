/*
 * Downloads an image into a welcome folder under the app cache directory and tests whether it is
 * there. Each file is named by SHA1Helper.shaEncrypt of its url, so the same url always maps to
 * the same file. CacheImage writes a .tmp file first and renames it into place, so isCacheImage
 * looks only at files whose download completed.
 */
package com.dordania.android.meiliao.buyer.util;

import com.dordania.android.meiliao.buyer.app.HLApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the welcome advert's picture in the app's cache, so the next start can show it at once.
 */
public class ImageCacheLoadUtil {

    /**
     * Downloads the picture into the cache (blocking; call it off the main thread).
     */
    public static void CacheImage(String url) {
        // Only urls starting with "http", which includes https, are fetched; anything else returns
        // at once.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        File file = cacheFile(url);
        // The download goes to a sibling .tmp file, so an interrupted transfer does not leave a
        // partial file under the cache name.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed before the rename, so the file is complete when it takes
                // the cache name.
                out.close();
                in.close();
            }
            // A failed rename discards the downloaded copy.
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (IOException e) {
            Logger.d("ImageCacheLoadUtil", url + " " + e);
            // Removes any partial temporary file; the caller gets no error signal, only a missing
            // cache entry.
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * @return whether the picture of this url is in the cache
     */
    public static boolean isCacheImage(String url) {
        if (url == null) {
            return false;
        }
        File file = cacheFile(url);
        // A zero-length file counts as not cached.
        return file.exists() && file.length() > 0;
    }

    private static File cacheFile(String url) {
        File dir = new File(HLApplication.getInstance().getCacheDir(), "welcome");
        if (!dir.exists()) {
            // Creates the folder on first use, so the cache file can be written into it.
            dir.mkdirs();
        }
        return new File(dir, SHA1Helper.shaEncrypt(url));
    }
}
