/*
 * Holds a service's display name, a second name and a select flag, and can be built empty or with
 * all three at once.
 */
package com.dordania.android.meiliao.buyer.domain.vo.system;

/**
 * A platform service the goods library can filter on.
 */
public class PlatService {
    private String itemName;
    private String enName;
    private boolean select;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Declaring the three-argument constructor removes Java's implicit no-argument one, so this
     * empty constructor keeps new PlatService() and reflective bean creation working.
     */
    public PlatService() {
    }

    public PlatService(String itemName, String enName, boolean select) {
        this.itemName = itemName;
        this.enName = enName;
        this.select = select;
    }
}
