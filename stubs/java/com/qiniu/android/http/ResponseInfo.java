package com.qiniu.android.http;

/**
 * Working replacement of Qiniu's ResponseInfo for this build: how an upload to the stand-in
 * server's upload endpoint ended (HTTP status, or a negative code when no answer came).
 */
public final class ResponseInfo {

    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int INVALID_ARGUMENT = -4;
    public static final int INVALID_TOKEN = -5;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == CANCELLED;
    }

    public boolean isNetworkBroken() {
        return statusCode == NETWORK_ERROR;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
