/*
 * Maps a unit name to a row of the ORMLite unit table.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A unit of measure (productUnit/get productUnits), cached locally.
 */
@DatabaseTable(tableName = "unit")
public class Unit {
    /**
     * generatedId makes ORMLite assign the key when the row is created, so a Unit built in code
     * has a null id until it is inserted.
     */
    @DatabaseField(generatedId=true)
    private Integer id;
    @DatabaseField
    private String unitName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
