/*
 * Stores one tracking step as two strings, the time text and its description, kept exactly as set
 * with no parsing of the time.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * One step of a parcel's tracking history.
 */
public class DeliverDataItem {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
