package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A value of a property set, e.g. one colour.
 */
public class Value {
    /**
     * Same fields as stock.Values but without the select flag.
     */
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
