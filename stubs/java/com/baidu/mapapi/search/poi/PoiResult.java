package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in of the Baidu map SDK's PoiResult for this build: the places a search found.
 */
public class PoiResult extends SearchResult {
    List<PoiInfo> pois = new ArrayList<PoiInfo>();
    List<CityInfo> suggestCities = new ArrayList<CityInfo>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }

    public int getTotalPoiNum() {
        return pois.size();
    }
}
