/*
 * Generic callback: onSuccess gets the raw JsonData with a bean of type T, and onFailure gets an
 * HttpError.
 */
package com.dordania.android.meiliao.buyer.app;

import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**
 * 回调接口
 */
public interface HLRsp<T> {

    void onSuccess(JsonData jd, T bean);

    void onFailure(HttpError he);

}
