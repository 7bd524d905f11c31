package com.baidu.mapapi.map;

/**
 * Plain stand-in of the Baidu map SDK's OverlayOptions for this build: what to add to a map.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
