package com.tencent.mm.sdk.modelbase;

/**
 * Plain stand-in of the WeChat SDK's BaseReq for this build: a request to the WeChat app.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
