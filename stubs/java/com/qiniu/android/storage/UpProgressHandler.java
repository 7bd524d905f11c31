package com.qiniu.android.storage;

/**
 * Working replacement of Qiniu's UpProgressHandler for this build: told how much of an upload is
 * done (0 to 1).
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
