/*
 * Maps a category to a row of the ORMLite category table and carries two selection flags for
 * screens; parent() tells a top-level category from a child.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A goods category (category categoryItems), cached locally; top-level ones have
 * categoryParentId 0. The selection flags are screen state only and are not stored.
 */
@DatabaseTable(tableName = "category")
public class Category {
    /**
     * id=true makes the server's categoryId the table key as given, not generated, so two
     * categories with one id share a row.
     */
    @DatabaseField(id=true)
    private Integer categoryId;
    @DatabaseField
    private String categoryName;
    @DatabaseField
    private String categoryIcon;
    @DatabaseField
    private Integer categoryParentId;
    private boolean isSelect;
    private boolean multiSelect;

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

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public Integer getCategoryParentId() {
        return categoryParentId;
    }

    public void setCategoryParentId(Integer categoryParentId) {
        this.categoryParentId = categoryParentId;
    }

    /**
     * Jackson would name a boolean getter isSelect() the property select, while setIsSelect maps
     * to isSelect; the annotation puts both on the key isSelect.
     */
    @JsonProperty("isSelect")
    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * @return whether this is a top-level category
     */
    public boolean parent() {
        // Both null and 0 count as top-level: parent id null gives true, 0 gives true, 12 gives
        // false. Having no get or is prefix, parent() is not read as a bean property.
        return categoryParentId == null || categoryParentId.intValue() == 0;
    }

    @Override
    public String toString() {
        // Leaves out the icon and both flags.
        return "Category{categoryId=" + categoryId + ", categoryName=" + categoryName
                + ", categoryParentId=" + categoryParentId + "}";
    }
}
