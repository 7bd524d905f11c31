/*
 * Pairs a category's id and name with a list of Property objects and a select flag, in a mutable
 * bean whose list is stored by reference.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import java.util.List;

/**
 * A category with the properties chosen in it (category/getPropertyByUserId categoryProps).
 */
public class CategoryItem {
    private Integer categoryId;
    private String categoryName;
    private List<Property> props;
    /**
     * Primitive, so false until set.
     */
    private boolean select;

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<Property> getProps() {
        return props;
    }

    public void setProps(List<Property> props) {
        this.props = props;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Printing props calls each Property's toString, which in turn prints its Values, so one
        // call shows the whole category, property and value tree.
        return "CategoryItem{categoryId=" + categoryId + ", categoryName=" + categoryName
                + ", props=" + props + "}";
    }
}
