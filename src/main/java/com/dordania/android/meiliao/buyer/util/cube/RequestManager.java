package com.dordania.android.meiliao.buyer.util.cube;

import com.dordania.android.meiliao.buyer.app.HLConstant;

/**
 * 请求管理：在每个请求发出前附上 access_token
 */
public class RequestManager {

    private static RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * The token goes in the query, whatever the request method.
     */
    public void prepareRequest(JsonRequest request) {
        // HLConstant.access_token is read at each call, so a newer token applies to every later
        // request.
        request.getRequestData().addQueryData("access_token", HLConstant.access_token);
    }
}
