package com.baidu.mapapi.map;

/**
 * Plain stand-in of the Baidu map SDK's Overlay for this build: something added to a map.
 */
public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
