/*
 * Collects request parameters in a HashMap for JsonRequest. add can be chained, and it drops
 * entries that have an empty key or a null value.
 */
package com.dordania.android.meiliao.buyer.util.cube;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数封装
 */
public class RequestParams {

    private Map<String, Object> map = new HashMap<String, Object>();

    public RequestParams add(String key, Object value) {
        if (TextUtils.isNotEmpty(key) && value != null) {
            // A repeated key overwrites the earlier value.
            map.put(key, value);
        }
        return this;
    }

    public boolean isEmpty() {
        return map == null || map.size() == 0;
    }

    public Map<String, Object> getParams() {
        Logger.d("RequestParams-->", "" + map.toString());
        // Returns the map itself, not a copy.
        return map;
    }
}
