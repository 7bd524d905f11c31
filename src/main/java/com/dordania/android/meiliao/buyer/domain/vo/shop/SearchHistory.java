package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A keyword the user searched, stored locally per search type. The row id is made of type and
 * key, so searching the same keyword again updates its row instead of adding one.
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory {
    /**
     * id has no setter; in this class it is built only by makeId.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String key;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        makeId();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        makeId();
    }

    /**
     * Both setters call this, so the id always follows the latest type and key; for example, type
     * "a" with key "b" gives "a|b". A part not yet set joins as the text "null", so set both
     * before saving.
     */
    private void makeId() {
        id = type + "|" + key;
    }
}
