package com.dordania.android.meiliao.buyer.ui.model.discovery;

import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

/**
 * Model of the shop list: the shops loaded so far and the search (keyword, category, distance in
 * km, sort field and direction).
 */
public class ShopListMd extends BaseMd<SimpleShop> {

    private String keyword;
    /**
     * Kept whole so the chosen item can be shown again; only its id is used for filtering.
     */
    private CategoryItem categoryItem;
    /**
     * Primitive, so 0 until set.
     */
    private int distance;
    private String orderType;
    private String orderby;

    /**
     * @return the chosen category's id, or null for all categories
     */
    @Override
    public Integer getCategoryId() {
        // Follows categoryItem: changing it changes the filter, and null means all categories.
        return categoryItem != null ? categoryItem.getCategoryId() : null;
    }

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }
}
