/*
 * Holds one value's id and name plus a select flag, with direct accessors.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

/**
 * A value of a property (e.g. red), with its selection on the filter screens.
 */
public class Values {
    private Integer keyId;
    private String keyName;
    /**
     * Primitive, so false until set.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out select, so two Values differing only in selection print alike;
        // Property.toString prints its values in this form.
        return "Values{keyId=" + keyId + ", keyName=" + keyName + "}";
    }
}
