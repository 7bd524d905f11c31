/*
 * Groups one property's id and name with the list of its values, as plain getters and setters.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import java.util.List;

/**
 * A property of a category with its values (product/getProperty props), e.g. colour.
 */
public class PropertySet {
    private Integer propertyId;
    private String propertyName;
    /**
     * Holds the very list passed to the setter, without a copy, and stays null until set.
     */
    private List<Value> values;

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }
}
