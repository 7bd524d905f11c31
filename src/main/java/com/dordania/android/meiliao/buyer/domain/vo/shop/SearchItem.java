/*
 * Stores hot search keywords as rows of a local ORMLite table. Each row holds one keyword tagged
 * with a search type, so several types share the table.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A hot search keyword (sysSearchKeyWord/get searchItems), cached locally per search type.
 */
@DatabaseTable(tableName = "search_item")
public class SearchItem {
    /**
     * generatedId makes the database assign the id on insert, so a new item leaves it null. The
     * same keyword saved twice gets two rows, since nothing unique is declared on type or keyword.
     */
    @DatabaseField(generatedId=true)
    private Integer id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String keyword;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
