package com.baidu.mapapi.map;

/**
 * Plain stand-in of the Baidu map SDK's BitmapDescriptor for this build: names a marker image.
 */
public final class BitmapDescriptor {
    final int resId;
    final String asset;

    BitmapDescriptor(int resId, String asset) {
        this.resId = resId;
        this.asset = asset;
    }
}
