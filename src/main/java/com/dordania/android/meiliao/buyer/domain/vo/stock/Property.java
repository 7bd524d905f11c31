package com.dordania.android.meiliao.buyer.domain.vo.stock;

import java.util.List;

/**
 * A property of a category (e.g. colour) with its values.
 */
public class Property {
    private Integer propertyId;
    private String propertyName;
    private String propertyType;
    private String valuesName;  // the product's values of this property, as one text
    private List<Values> values;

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

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public List<Values> getValues() {
        return values;
    }

    public void setValues(List<Values> values) {
        this.values = values;
    }

    /**
     * @return the values as the server wrote them, or else the names of the values joined with ","
     */
    public String getValuesName() {
        // The server's valuesName wins even when values is also set. With both null, this returns
        // null.
        if (valuesName != null || values == null) {
            return valuesName;
        }
        // Names that are null are skipped, so values red, null, blue give "red,blue". An empty
        // list gives "", not null.
        StringBuilder sb = new StringBuilder();
        for (Values v : values) {
            if (v.getKeyName() != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(v.getKeyName());
            }
        }
        // Computed on every call and never stored back into valuesName.
        return sb.toString();
    }

    public void setValuesName(String valuesName) {
        this.valuesName = valuesName;
    }

    @Override
    public String toString() {
        // Leaves out propertyType and valuesName.
        return "Property{propertyId=" + propertyId + ", propertyName=" + propertyName
                + ", values=" + values + "}";
    }
}
