package com.dlit.tool.util.bossonz.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store on SharedPreferences.
 */
public class SpUtil {

    /** Preference file used when no name is given. */
    public static final String DEFAULT_NAME = "dlit_sp";

    /**
     * Every SpUtil opened on the same name shares one preference file.
     */
    private final SharedPreferences sp;

    public SpUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SpUtil(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when the key was never saved. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void save(String key, String value) {
        // commit() writes synchronously, so the calling thread waits until the value is on disk.
        sp.edit().putString(key, value).commit();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
