/*
 * Returns true only when the price string parses to a float more than 0.000001 away from zero;
 * parse failures and null give false.
 */
package com.dordania.android.meiliao.buyer.util;

public class MoneyUtil {

    public static boolean parseMoney(String price) {
        boolean isMoney = false;
        try {
            isMoney = Math.abs(Float.valueOf(price) - 0) > 0.000001;
        } catch (Exception e) {
        }
        return isMoney;
    }
}
