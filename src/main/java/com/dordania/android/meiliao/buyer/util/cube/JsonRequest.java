/*
 * Builds JSON requests for the cube request library. The constructor joins the path onto
 * Constant.HOST, setMethod and setParams store the method and parameters, and prepareRequest later
 * writes them into the request data. Parameters go into the body for POST, PUT and DELETE and into
 * the query string for GET. Nothing is prepared while no access token is set.
 */
package com.dordania.android.meiliao.buyer.util.cube;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.util.Logger;

import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;
import in.srain.cube.request.SimpleJsonRequest;

/**
 * 请求类
 */
public class JsonRequest extends SimpleJsonRequest {

    /**
     * Starts as the host; a constructor either appends a relative path to it or replaces it with a
     * full URL.
     */
    private String file = Constant.HOST;//请求地址
    private RequestMethod requestMethod = RequestMethod.GET;//请求方式
    private RequestParams params;//请求参数

    public JsonRequest(String file, RequestJsonHandler handler) {
        super(handler);
        this.file += file;
        Logger.d("JsonRequest-file->", "" + file);
    }

    /**
     * 兼容第三方
     *
     * @param file
     * @param isMeiLiao
     * @param handler
     */
    public JsonRequest(String file, boolean isMeiLiao, RequestJsonHandler handler) {
        super(handler);
        if (isMeiLiao) {
            this.file += file;
        } else {
            // With isMeiLiao false, the argument is used as the whole URL and HOST is dropped.
            this.file = file;

        }
        Logger.d("JsonRequest-file->", "" + file);
    }

    /**
     * 在请求开始前准备参数
     */
    @Override
    protected void prepareRequest() {
        // Returning here leaves the request data with neither a URL nor a method set.
        if (!TextUtils.isNotEmpty(HLConstant.access_token)) {
            //您还没有登录
            return;
        }
        RequestManager.getInstance().prepareRequest(this);
        // Null or empty params add nothing to the body or the query.
        if (params != null && !params.isEmpty()) {
            switch (requestMethod) {
                case DELETE:
                case PUT:
                case POST:
                    getRequestData().addPostData(params.getParams());
                    break;
                case GET:
                    getRequestData().addQueryData(params.getParams());
                    break;
            }
        }
        // Method and URL are set only after the token check passes.
        getRequestData().setRequestMethod(requestMethod).setRequestUrl(file);
    }

    public JsonRequest setMethod(RequestMethod method) {
        this.requestMethod = method;
        Logger.d("JsonRequest-RequestMethod->", "" + method.toString());
        return this;
    }

    public JsonRequest setParams(RequestParams params) {
        this.params = params;
        // params must not be null, because getParams() is called here at once for logging.
        Logger.d("JsonRequest-RequestParams->", "" + params.getParams().toString());
        return this;
    }
}
