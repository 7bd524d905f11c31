package com.dlit.tool.util.bossonz.validate;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers and text length.
 */
public class Validator {

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Fixed-line number: optional area code (0 + 2-3 digits, optional dash), then 7-8 digits. */
    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    public static boolean checkMobile(String mobile) {
        // Surrounding spaces are trimmed before matching; null is never valid.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean checkPhone(String phone) {
        // Both "010-12345678" and "12345678" match.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** True when the text has between min and max characters, both included. */
    public static boolean checkLength(String str, int min, int max) {
        // Null counts as length 0, so it passes whenever min is 0.
        int length = str == null ? 0 : str.length();
        return length >= min && length <= max;
    }
}
