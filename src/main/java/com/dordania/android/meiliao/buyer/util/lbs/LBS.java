/*
 * Holds one located place, with its coordinates, a radius and its address parts. onSave writes the
 * place as JSON through SpUtil, and the static onGet parses it back into a new LBS. Both methods
 * build the same SpUtil name and key from the class itself, so onGet reads what onSave wrote. The
 * saved text is made from the private fields below.
 */
package com.dordania.android.meiliao.buyer.util.lbs;

import android.content.Context;

import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;

/**
 * A located place (from the location SDK): coordinates and address parts. onSave keeps the last
 * one in the preferences, onGet reads it back.
 */
public class LBS {

    /**
     * Keeps this place as the last located one.
     */
    public void onSave(Context ctx) {
        // The store name is the fully qualified class name and the key is the simple name;
        // renaming or moving the class therefore points onGet at a different entry and loses the
        // saved place.
        SpUtil spu = new SpUtil(ctx, LBS.class.getName());
        // The object itself is passed to JsonUtil, so the fields declared below make up the saved
        // text.
        spu.save(LBS.class.getSimpleName(), JsonUtil.toJson(this));
    }

    /**
     * @return the last located place, null when none was saved
     */
    public static LBS onGet(Context ctx) {
        SpUtil spu = new SpUtil(ctx, LBS.class.getName());
        // Static, so the last place can be read before any LBS instance exists; it reads the same
        // key onSave wrote and parses it into a new object.
        return JsonUtil.fromJson(spu.getString(LBS.class.getSimpleName()), LBS.class);
    }

    /**
     * Latitude and longitude default to 0.0 when never set, so an unset place still reads as a
     * valid-looking coordinate.
     */
    private double latitude;
    private double longitude;
    private float radius;
    /**
     * Address parts, from country down to street number, stay null until set.
     */
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
