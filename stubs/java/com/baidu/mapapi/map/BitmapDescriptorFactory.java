package com.baidu.mapapi.map;

/**
 * Plain stand-in of the Baidu map SDK's BitmapDescriptorFactory for this build.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromAssetWithDpi(String asset) {
        return new BitmapDescriptor(0, asset);
    }
}
