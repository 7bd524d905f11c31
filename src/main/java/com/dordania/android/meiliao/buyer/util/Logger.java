/*
 * Writes debug lines to logcat under one fixed tag, each prefixed by the caller's tag, and dumps
 * shopping-cart lines. Both methods check the public DEBUG flag first, so clearing it silences
 * them.
 */
package com.dordania.android.meiliao.buyer.util;

import android.util.Log;

import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;

import java.util.List;

/**
 * Debug log of the app; switched off by setting DEBUG to false.
 */
public class Logger {

    /**
     * Public and mutable, so any code can switch logging on or off at run time.
     */
    public static boolean DEBUG = true;

    private static final String TAG = "MeiLiao";

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // A null tag becomes empty, so the message then starts with a space.
            Log.d(TAG, (tag == null ? "" : tag) + " " + msg);
        }
    }

    /**
     * Logs each cart line of a shop: product, quantity, price and chosen properties.
     */
    public static void toDataStr(List<ShopCart> carts) {
        if (!DEBUG || carts == null) {
            return;
        }
        for (ShopCart c : carts) {
            StringBuilder sb = new StringBuilder();
            sb.append("productId=").append(c.getProductId())
                    .append(" name=").append(c.getProductName())
                    .append(" num=").append(c.getProductNum())
                    .append(" price=").append(c.getProductPrice());
            // Properties are optional; each adds " propertyName:keyName" after the price.
            if (c.getProductProps() != null) {
                for (int i = 0; i < c.getProductProps().size(); i++) {
                    sb.append(" ").append(c.getProductProps().get(i).getPropertyName())
                            .append(":").append(c.getProductProps().get(i).getKeyName());
                }
            }
            d("ShopCart", sb.toString());
        }
    }
}
