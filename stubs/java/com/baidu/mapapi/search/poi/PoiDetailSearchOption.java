package com.baidu.mapapi.search.poi;

/**
 * Plain stand-in of the Baidu map SDK's PoiDetailSearchOption for this build: names the place to
 * detail.
 */
public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
