package com.baidu.location;

/**
 * Plain stand-in of Baidu location's BDLocationListener for this build: gets each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
