package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Plain stand-in of Baidu location's LocationClient for this build: there is no location
 * service; start() reports, on the main thread, the place given by settings, read first from
 * system properties, then from assets/p_produce.properties: lbs.latitude, lbs.longitude,
 * lbs.province, lbs.city, lbs.cityCode, lbs.district, lbs.street, lbs.streetNumber (a network fix,
 * radius 40 m). Unset ones default to a fixed point in Guangzhou (Yuexiu, Fuqian Road).
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * No sensor or network is used: each fix is the same configured point, radius fixed at 40 and
     * type network, and the settings file is read again at every report.
     */
    private BDLocation locate() {
        Properties assets = new Properties();
        try {
            InputStream in = context.getAssets().open("p_produce.properties");
            try {
                assets.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no settings file: system properties and defaults only
        }
        BDLocation l = new BDLocation();
        l.locType = BDLocation.TypeNetWorkLocation;
        l.latitude = Double.parseDouble(setting(assets, "lbs.latitude", "23.135336"));
        l.longitude = Double.parseDouble(setting(assets, "lbs.longitude", "113.271431"));
        l.radius = 40f;
        if (option.needAddress) {
            l.country = "中国";
            l.countryCode = "0";
            l.province = setting(assets, "lbs.province", "广东省");
            l.city = setting(assets, "lbs.city", "广州市");
            l.cityCode = setting(assets, "lbs.cityCode", "257");
            l.district = setting(assets, "lbs.district", "越秀区");
            l.street = setting(assets, "lbs.street", "府前路");
            l.streetNumber = setting(assets, "lbs.streetNumber", "1号");
        }
        return l;
    }

    private static String setting(Properties assets, String name, String def) {
        String v = System.getProperty(name);
        if (v == null) {
            v = assets.getProperty(name);
        }
        // A blank or whitespace-only value counts as unset, and a system property wins over the
        // file's value.
        return v == null || v.trim().length() == 0 ? def : v.trim();
    }
}
