package com.qiniu.android.storage;

/**
 * Working replacement of Qiniu's UpCancellationSignal for this build: asked before an upload
 * starts whether it is called off.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
