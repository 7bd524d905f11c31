package com.dlit.tool.util.bossonz;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the app's settings from a properties file in assets (init once at start-up).
 * The server address is the key {@value #KEY_HTTP_HOST}.
 */
public class PopUtil {

    public static final String KEY_HTTP_HOST = "http.host";

    private static PopUtil instance;

    private final Properties properties = new Properties();

    private PopUtil() {
    }

    /**
     * Loads the given assets file; a missing or unreadable file leaves the settings empty.
     */
    public static void init(Context context, String fileName) {
        PopUtil pop = new PopUtil();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Read as UTF-8; the InputStream form of Properties.load would read ISO-8859-1.
            pop.properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // The instance is replaced even when loading failed, so a later init drops the settings of
        // an earlier one.
        instance = pop;
    }

    public static PopUtil getInstance() {
        // Before init this gives an empty instance that answers null for every key; init replaces
        // it.
        if (instance == null) {
            instance = new PopUtil();
        }
        return instance;
    }

    /** A setting by key, trimmed; null when absent. */
    public String getValue(String key) {
        String value = properties.getProperty(key);
        return value != null ? value.trim() : null;
    }

    /**
     * The server address the app's paths are appended to; it always ends with "/". Null when the
     * key is not set.
     */
    public String httpHost() {
        String host = getValue(KEY_HTTP_HOST);
        // A value that is blank after trimming counts as not set.
        if (host == null || host.length() == 0) {
            return null;
        }
        // A "/" is added only when missing, so a value that already ends in "/" comes back
        // unchanged.
        return host.endsWith("/") ? host : host + "/";
    }
}
