/*
 * Holds one product property together with the key chosen for it, as id and name pairs for both
 * the property and the key. The ids are Integer and stay null when unset, and the names are stored
 * beside the ids with nothing here tying the two together.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

/**
 * One property value of a product (a colour or a size): property and chosen key.
 */
public class Prop {
    private Integer propertyId;
    private String propertyName;
    private Integer keyId;
    private String keyName;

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

    public Integer getKeyId() {
        return keyId;
    }

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
