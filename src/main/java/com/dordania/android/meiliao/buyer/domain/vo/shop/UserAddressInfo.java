/*
 * Holds one address as a mutable bean: ids, contact name and phone, region parts, street address
 * and a default flag. Jackson annotations keep the flag under the key isDefault, and toString
 * builds the address as one line.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A shipping address of the user (userAddress/getList userAddressItems).
 */
public class UserAddressInfo {
    private Integer addressId;
    private Integer userId;
    private String contactName;
    private String contactPhone;
    private String province;
    private String city;
    private String county;
    private String address;
    private boolean isDefault;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Jackson would name a boolean getter isDefault() the property default; the annotation here
     * and on setDefault keeps both reading and writing on the key isDefault.
     */
    @JsonProperty("isDefault")
    public boolean isDefault() {
        return isDefault;
    }

    @JsonProperty("isDefault")
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // Contact name and phone are separated by spaces but region parts and address run together
        // with none; an unset part prints as null, e.g. name A, phone 1, province P, city C,
        // county null, address X gives A 1 PCnullX.
        return contactName + " " + contactPhone + " " + province + city + county + address;
    }
}
