package com.dordania.android.meiliao.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's own settings (language and the like), in the "meiliao_setting" preferences; init
 * must run before the other calls.
 */
public class PreferenceUtil {

    private static final String NAME = "meiliao_setting";

    private static SharedPreferences sp;

    /** Binds to the preferences of the running application (a new one under tests). */
    public static void init(Context context) {
        // The application context is kept, so the static field holds no activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Until init runs, reads return the default and writes are dropped.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        if (sp != null) {
            // commit writes synchronously on the calling thread.
            sp.edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * @return the language chosen in the app ("zh", "en"), or else the device's language
     */
    public static String getLanguage() {
        String language = getString("language", "");
        // An empty stored value means the device's language is followed.
        return language.length() > 0 ? language : Locale.getDefault().getLanguage();
    }
}
