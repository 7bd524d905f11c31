package com.dordania.android.meiliao.buyer.widget.popup;

/**
 * One row of a popup menu: the title shown (or matched on) and a value, which is a text or a
 * drawable resource id.
 */
public class ItemPopup {
    private String title;
    /**
     * Held untyped; readers must check whether it holds text or a resource id.
     */
    private Object value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
