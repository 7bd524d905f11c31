/*
 * A serializable product property made of an id, a name and a list of Value entries, read from
 * JSON with unknown fields ignored.
 */
package com.dordania.android.meiliao.buyer.domain.vo.orders;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 产品属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductProp implements Serializable {

    private Integer propertyId;
    private String propertyNa;
    private List<Value> values;

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyNa() {
        return propertyNa;
    }

    public void setPropertyNa(String propertyNa) {
        this.propertyNa = propertyNa;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    /**
     * Prints the id, the name in quotes and the values list through the list's own toString, so
     * each Value prints as its class defines and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProductProp{" +
                "propertyId=" + propertyId +
                ", propertyNa='" + propertyNa + '\'' +
                ", values=" + values +
                '}';
    }
}
