/*
 * Editable profile holder that keeps the address as four separate strings: province, city, county
 * and free-text detail. getAds bundles them into an Address for address-handling code. Jackson
 * skips that derived view, so it is never written out as an extra property.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Profile of the user for editing (user/getDetail user).
 */
public class UserDetail {
    /**
     * Boxed, so an unset id is null and appears as "null" in toString.
     */
    private Integer userId;
    private String nickName;
    private String userFace;
    private String company;
    private String position;
    private String province;
    private String city;
    private String county;
    /**
     * Only the street-level detail; the region parts live in province, city and county.
     */
    private String address;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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
     * @return the address parts as an Address
     */
    @JsonIgnore
    public Address getAds() {
        // Builds a fresh Address on every call from the current fields, mapping county to regName
        // and address to detail. Assigning new values in that Address cannot change this object's
        // fields. Without @JsonIgnore, Jackson would treat getAds as an "ads" property and
        // serialise it.
        Address ads = new Address();
        ads.setProvinceName(province);
        ads.setCityName(city);
        ads.setRegName(county);
        ads.setDetail(address);
        return ads;
    }

    @Override
    public String toString() {
        // userFace is left out, so this text shows every field except that one.
        return "UserDetail{userId=" + userId + ", nickName=" + nickName + ", company=" + company
                + ", position=" + position + ", province=" + province + ", city=" + city
                + ", county=" + county + ", address=" + address + "}";
    }
}
