/*
 * Holds one bill row as plain strings. OfficeUtil.doExcel writes them as one CSV line in the order
 * time, eat, wear, live, travel, and uses time in the file name too.
 */
package com.dordania.android.meiliao.buyer.util.office;

/**
 * One row of an exported bill: its date and the amounts of the bill's four columns.
 */
public class BillObject {
    /**
     * Used as the first cell and in the file name; when null, the cell is empty and the name takes
     * the current milliseconds instead.
     */
    private String time;
    private String eat;
    private String wear;
    private String live;
    private String travel;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEat() {
        return eat;
    }

    public void setEat(String eat) {
        this.eat = eat;
    }

    public String getWear() {
        return wear;
    }

    public void setWear(String wear) {
        this.wear = wear;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getTravel() {
        return travel;
    }

    public void setTravel(String travel) {
        this.travel = travel;
    }
}
