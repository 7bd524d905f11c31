/*
 * Draws map markers for the first ten places of a Baidu map POI search and turns a tap on one back
 * into that place's index in the result. setData stores the result. addToMap clears this layer's
 * earlier markers and adds new ones, and zoomToSpan fits the camera around them. Once this class
 * is registered as the map's marker listener, onMarkerClick passes the stored index to onPoiClick
 * for subclasses. The overlays list is the state these share: removeFromMap clears it, and it
 * tells this layer's markers apart from others.
 */
package com.dordania.android.meiliao.buyer.util.lbs;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dordania.android.meiliao.buyer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索结果图层：每个有坐标的 POI 一个标注，标注里记着它在结果列表中的下标；
 * 点标注回调 onPoiClick(下标)。最多显示前 10 个。
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private static final int MAX_POI_SIZE = 10;
    private static final String EXTRA_INDEX = "index";

    protected BaiduMap baiduMap;
    private PoiResult poiResult;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /**
     * 先移除本图层已有的标注，再按结果逐个添加
     */
    public void addToMap() {
        removeFromMap();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size() && i < MAX_POI_SIZE; i++) {
            PoiInfo poi = pois.get(i);
            // Places without coordinates get no marker, but i still counts them, so the stored
            // index always points into the full getAllPoi list; if item 2 has no location, the
            // next marker carries index 3.
            if (poi.location == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt(EXTRA_INDEX, i);
            MarkerOptions options = new MarkerOptions()
                    .position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker))
                    .extraInfo(extra)
                    .zIndex(10);
            // Keeping each returned marker lets removeFromMap remove only this layer's markers and
            // lets onMarkerClick recognise them.
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * 缩放地图，使所有标注都在视野内
     */
    public void zoomToSpan() {
        // With no markers added there is nothing to fit, and an empty bounds builder would have
        // nothing to build from.
        if (overlays.isEmpty() || poiResult == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<PoiInfo> pois = poiResult.getAllPoi();
        // Same first-ten limit and null check as addToMap, so the bounds cover the markers shown,
        // provided setData has not been called since.
        for (int i = 0; i < pois.size() && i < MAX_POI_SIZE; i++) {
            LatLng location = pois.get(i).location;
            if (location != null) {
                builder.include(location);
            }
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 点了第 i 个 POI 的标注；子类覆盖以显示详情
     *
     * @return 是否已处理
     */
    public boolean onPoiClick(int i) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers from other layers, or markers with no extra bundle, are not handled here, and
        // false reports that.
        if (!overlays.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(EXTRA_INDEX));
    }
}
