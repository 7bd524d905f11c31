package com.dlit.tool.util.bossonz;

/**
 * String checks.
 */
public class TextUtils {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isEmpty(CharSequence str) {
        // trim removes every character up to and including the space, control characters too.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        // The comparison is case-sensitive.
        return a == null ? b == null : a.equals(b);
    }
}
