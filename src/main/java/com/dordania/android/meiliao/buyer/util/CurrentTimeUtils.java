package com.dordania.android.meiliao.buyer.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Start dates of the order lists' time filters.
 */
public class CurrentTimeUtils {

    /**
     * @param range '6' one week back, '7' one month back, '8' three months back; any other
     *              value today
     * @return that day as yyyy-MM-dd
     */
    public static String getLongTime(char range) {
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps to the month's length: one month back from March 31 gives the last
        // day of February.
        switch (range) {
            case '6':
                c.add(Calendar.DAY_OF_MONTH, -7);
                break;
            case '7':
                c.add(Calendar.MONTH, -1);
                break;
            case '8':
                c.add(Calendar.MONTH, -3);
                break;
            default:
                break;
        }
        // Fixed locale keeps the output as yyyy-MM-dd whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }
}
