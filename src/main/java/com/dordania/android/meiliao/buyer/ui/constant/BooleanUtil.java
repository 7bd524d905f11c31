/*
 * Reads the exact strings "True" and "False" as booleans, matching case.
 */
package com.dordania.android.meiliao.buyer.ui.constant;

import com.dlit.tool.util.bossonz.TextUtils;

public class BooleanUtil {
    private static final String TRUE = "True";
    private static final String FALSE = "False";

    public static boolean isTrue(String isTrue) {
        return TextUtils.isNotEmpty(isTrue) && isTrue.equals(TRUE);
    }

    /**
     * The two checks are not opposites: an empty string counts as false, but text such as "true"
     * or "yes" makes both methods return false.
     */
    public static boolean isFalse(String isFalse) {
        return TextUtils.isEmpty(isFalse) || isFalse.equals(FALSE);
    }
}
