package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Working replacement of Qiniu's UpCompletionHandler for this build: told, on the main thread,
 * how an upload ended; response is the server's JSON answer, or null.
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
