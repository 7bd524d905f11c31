/*
 * ORMLite entity for the browse_history table. Each row copies the display fields of one viewed
 * product or requirement (name, picture, price text, unit and shop), together with the viewing
 * user's id and a time value. The same class is also read and written by Jackson, which is why the
 * boolean's property name is pinned.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A product or requirement the user looked at, stored locally.
 */
@DatabaseTable(tableName = "browse_history")
public class BrowseHistory {
    /**
     * generatedId lets the database assign the key on insert, so a new row stays null here until
     * it is saved.
     */
    @DatabaseField(generatedId=true)
    private Integer id;
    @DatabaseField
    private Integer modelId;
    /**
     * Tells which kind of item modelId refers to, since a product and a requirement can share an
     * id number.
     */
    @DatabaseField
    private boolean isProduct;
    @DatabaseField
    private String modelName;
    @DatabaseField
    private String modelPicUrl;
    /**
     * Price kept as text exactly as shown, so it must be parsed before any arithmetic.
     */
    @DatabaseField
    private String modelPriceNum;
    @DatabaseField
    private String modelUnit;
    @DatabaseField
    private String shopName;
    @DatabaseField
    private Integer userId;
    @DatabaseField
    private long time;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    /**
     * Jackson would name an isProduct() getter "product". The annotation keeps the key
     * "isProduct", which matches the setIsProduct setter when reading JSON back.
     */
    @JsonProperty("isProduct")
    public boolean isProduct() {
        return isProduct;
    }

    public void setIsProduct(boolean isProduct) {
        this.isProduct = isProduct;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelPicUrl() {
        return modelPicUrl;
    }

    public void setModelPicUrl(String modelPicUrl) {
        this.modelPicUrl = modelPicUrl;
    }

    public String getModelPriceNum() {
        return modelPriceNum;
    }

    public void setModelPriceNum(String modelPriceNum) {
        this.modelPriceNum = modelPriceNum;
    }

    public String getModelUnit() {
        return modelUnit;
    }

    public void setModelUnit(String modelUnit) {
        this.modelUnit = modelUnit;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
