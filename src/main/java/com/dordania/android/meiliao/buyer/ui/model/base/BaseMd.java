package com.dordania.android.meiliao.buyer.ui.model.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of a paged list: the items loaded so far and the page to ask for next (pages start at 1).
 */
public class BaseMd<T> {

    /**
     * Final because getItems hands out this very list, so holders see every page appended and
     * cleared.
     */
    private final List<T> items = new ArrayList<T>();

    /**
     * The page to request next; setPage never lets it fall below 1.
     */
    private int page = 1;

    /**
     * @return the live list of items; changes to it change the model
     */
    public List<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Goes back to the first page and forgets the items loaded so far.
     */
    public void setFirst() {
        page = 1;
        items.clear();
    }

    public void incrPage() {
        // Call once a page has loaded; the items are left as they are.
        page++;
    }

    public int getPage() {
        return page;
    }

    /**
     * A null page means the first page.
     */
    public void setPage(Integer page) {
        // Anything below 1 also becomes 1, e.g. 0 or -3 gives page 1.
        this.page = page == null || page < 1 ? 1 : page;
    }

    /**
     * Appends a loaded page; a null list adds nothing.
     */
    public void addLast(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public boolean remove(T item) {
        // Matches by T's equals and removes only the first equal item.
        return items.remove(item);
    }

    /**
     * @return the category the list is filtered on; none by default
     */
    public Integer getCategoryId() {
        return null;
    }

    /**
     * @return the property filter of the list, as the service sends it; none by default
     */
    public String getProperty() {
        return null;
    }
}
