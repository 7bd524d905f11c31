package com.dordania.android.meiliao.buyer.util.html;

import com.dordania.android.meiliao.buyer.ui.constant.StockState;

/**
 * Small pieces of HTML for Html.fromHtml: coloured text.
 */
public class HtmlUtil {

    /**
     * Used by parseRed and for any state other than the three below.
     */
    private static final String RED = "#ff3b30";

    /**
     * @return the text in red
     */
    public static String parseRed(String text) {
        return color(text, RED);
    }

    /**
     * @return the text in the colour of a requirement's StockState: grey unchecked, orange
     * checked, red looking, green found
     */
    public static String parseOrderColor(String text, int state) {
        String color;
        if (state == StockState.UN_CHECK) {
            color = "#999999";
        } else if (state == StockState.CHECK) {
            color = "#ff9500";
        } else if (state == StockState.FOUND) {
            color = "#4cd964";
        } else {
            color = RED;
        }
        return color(text, color);
    }

    private static String color(String text, String color) {
        // Null text gives an empty font element.
        return "<font color=\"" + color + "\">" + (text == null ? "" : text) + "</font>";
    }
}
