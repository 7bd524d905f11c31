package com.baidu.mapapi.search.poi;

/**
 * Plain stand-in of the Baidu map SDK's OnGetPoiSearchResultListener for this build.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
