package com.qiniu.android.storage;

import java.util.Map;

/**
 * Working replacement of Qiniu's UploadOptions for this build: extra form parameters (sent as
 * query parameters), MIME type, and progress / cancel hooks of one upload. The CRC check is not
 * done.
 */
public final class UploadOptions {

    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
