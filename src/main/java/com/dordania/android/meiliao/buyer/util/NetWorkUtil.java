package com.dordania.android.meiliao.buyer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, and the one receiver of connectivity changes a screen may register.
 */
public class NetWorkUtil {

    private static NetWorkUtil instance;

    private BroadcastReceiver receiver;

    public static void init() {
        if (instance == null) {
            instance = new NetWorkUtil();
        }
    }

    public static NetWorkUtil getInstance() {
        init();
        return instance;
    }

    /**
     * @return whether a network is there and connected or connecting
     */
    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * @return whether a network is there and connected
     */
    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Registers the receiver for connectivity changes, in place of the one registered before.
     */
    public void registerNetReceiver(Context context, BroadcastReceiver receiver) {
        // Unregistering first keeps at most one receiver registered. Otherwise the earlier
        // receiver would keep getting broadcasts with no field left to unregister it by.
        unregisterNetRecevier(context);
        this.receiver = receiver;
        // This registers on the application context, so the receiver outlives the screen that
        // passed it. It stays registered until unregisterNetRecevier runs.
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetRecevier(Context context) {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. The field is cleared either way.
                Logger.d("NetWorkUtil", "receiver was not registered");
            }
            receiver = null;
        }
    }

    private NetworkInfo activeNetwork(Context context) {
        // A null context reads as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
