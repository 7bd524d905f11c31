package com.baidu.mapapi.search.core;

/**
 * Plain stand-in of the Baidu map SDK's CityInfo for this build: a city where a keyword has hits.
 */
public class CityInfo {
    public String city;
    public int num;
}
