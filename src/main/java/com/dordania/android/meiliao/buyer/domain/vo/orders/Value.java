/*
 * Pairs the id of a property value with its display name in a serializable bean, so instances can
 * go wherever java.io serialization is used.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.io.Serializable;

/**
 * A value of a product property (ProductProp values), e.g. one colour.
 */
public class Value implements Serializable {

    /**
     * Fixed at 1 so that serialized instances stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private Integer keyId;
    private String keyName;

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
