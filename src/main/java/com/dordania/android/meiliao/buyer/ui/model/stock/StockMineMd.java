package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

/**
 * Model of my purchase requirements: those loaded so far and the filter (keyword, state,
 * category, properties).
 */
public class StockMineMd extends BaseMd<StockMine> {

    /**
     * Primitive state, below, is 0 until set; these others stay null.
     */
    private String keyWork;
    private int state;
    private Integer categoryId;
    private String property;

    public String getKeyWork() {
        return keyWork;
    }

    public void setKeyWork(String keyWork) {
        this.keyWork = keyWork;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Sets the state of the first requirement with this id.
     */
    public void changeState(Integer requireId, int state) {
        for (StockMine e : getItems()) {
            // Rows without an id never match, and a null requireId matches nothing.
            if (e.getRequireId() != null && e.getRequireId().equals(requireId)) {
                // Changes the item in place; the list itself is unchanged.
                e.setStatus(state);
                break;
            }
        }
    }

    /**
     * Removes the first requirement with this id.
     */
    public void remove(Integer requireId) {
        for (StockMine e : getItems()) {
            if (e.getRequireId() != null && e.getRequireId().equals(requireId)) {
                // Calls BaseMd.remove(T), since e is a StockMine; the break right after stops the
                // for-each iterator before it throws ConcurrentModificationException.
                remove(e);
                break;
            }
        }
    }
}
