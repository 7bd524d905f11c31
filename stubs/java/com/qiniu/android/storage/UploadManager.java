/*
 * Each put starts its own thread, reads the whole file into memory and sends one POST whose raw
 * body is the data, to a URL built from the token, the key and the option params; every outcome,
 * bad input included, reaches the handler through the main looper. Qiniu's own SDK sends a
 * multipart form to Qiniu's hosts instead.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Working replacement of Qiniu's UploadManager for this build: the upload token handed out by the
 * stand-in server (qiNiu/CreateUploadToken) is the URL of its upload endpoint; the file is POSTed
 * there as the raw request body, with the key as query parameter "key" (see
 * /work/tools/qiniu-upload.md). Runs in the background and answers on the main thread.
 */
public final class UploadManager {

    public UploadManager() {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(new File(filePath), key, token, handler, options);
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = read(file);
                } catch (IOException e) {
                    answer(handler, key, new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "file unreadable: " + file), null);
                    return;
                }
                upload(data, key, token, handler, options);
            }
        }, "qiniu-upload").start();
    }

    public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(data, key, token, handler, options);
            }
        }, "qiniu-upload").start();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void upload(byte[] data, String key, String token, UpCompletionHandler handler,
                               UploadOptions options) {
        if (data == null) {
            answer(handler, key, new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "no data"), null);
            return;
        }
        if (token == null || !(token.startsWith("http://") || token.startsWith("https://"))) {
            answer(handler, key, new ResponseInfo(ResponseInfo.INVALID_TOKEN, "invalid token"), null);
            return;
        }
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            answer(handler, key, new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user"), null);
            return;
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder url = new StringBuilder(token);
            char sep = token.indexOf('?') < 0 ? '?' : '&';
            if (key != null) {
                url.append(sep).append("key=").append(URLEncoder.encode(key, "UTF-8"));
                sep = '&';
            }
            if (options != null && options.params != null) {
                for (Map.Entry<String, String> p : options.params.entrySet()) {
                    url.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", options != null && options.mimeType != null
                    ? options.mimeType : "application/octet-stream");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject json = null;
            try {
                json = new JSONObject(body);
            } catch (Exception notJson) {
                // the answer is only reported through the status
            }
            if (status == 200) {
                // Progress is reported only once, at 1.0, after a 200 and from the upload thread;
                // Qiniu's SDK reports it step by step while the body is sent.
                if (options != null && options.progressHandler != null) {
                    options.progressHandler.progress(key, 1.0);
                }
                String savedKey = json != null && json.has("key") ? json.optString("key") : key;
                answer(handler, savedKey, new ResponseInfo(status, null), json);
            } else {
                answer(handler, key, new ResponseInfo(status, body), json);
            }
        } catch (IOException e) {
            answer(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void answer(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                               final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.complete(key, info, response);
                }
            }
        });
    }
}
