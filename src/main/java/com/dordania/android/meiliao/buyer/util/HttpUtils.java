/*
 * Performs blocking HTTP GET, JSON POST and image download over HttpURLConnection; each returns
 * null on an IOException or a failing status instead of throwing. doGet and postJson first pass
 * the query through withToken to append HLConstant.access_token, then both use open for timeouts
 * and read for the status check and the UTF-8 body. getNetWorkBitmap shares open but checks for
 * 200 itself. Each connection that was opened is disconnected in a finally block.
 */
package com.dordania.android.meiliao.buyer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls for the AsyncTasks of the presenters: the reply body as text, or null when
 * the call fails. Once a token is held it goes with every call as the access_token query
 * parameter, as util.cube requests carry it.
 */
public class HttpUtils {

    /**
     * Used for both the connect and read timeouts, in milliseconds, so each phase may wait up to
     * 15 s before the call gives up with null.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * GET url?query; the query is sent as given (already joined with '&').
     */
    public static String doGet(String url, String query) {
        StringBuilder sb = new StringBuilder(url);
        // With a token held, a query "p=1" becomes "p=1&access_token=..."; an empty query becomes
        // just the token part.
        String q = withToken(query);
        if (TextUtils.isNotEmpty(q)) {
            // The separator depends on the base url: "a/list" plus "p=1" gives "a/list?p=1", while
            // "a/list?x=2" gives "a/list?x=2&p=1".
            sb.append(url.indexOf('?') < 0 ? '?' : '&').append(q);
        }
        HttpURLConnection conn = null;
        try {
            conn = open(sb.toString());
            conn.setRequestMethod("GET");
            return read(conn);
        } catch (IOException e) {
            // Connect, timeout and read errors all end here, so the caller sees only null, the
            // same as for a non-2xx status.
            Logger.d("HttpUtils.doGet", url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POSTs the object as a JSON body (UTF-8).
     */
    public static String postJson(String url, JSONObject json) {
        // This method has no form query, so the url carries only the token, if one is held.
        String q = withToken(null);
        if (TextUtils.isNotEmpty(q)) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + q;
        }
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // A null object is sent as an empty JSON object body.
            byte[] body = (json == null ? "{}" : json.toString()).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Closing the output stream ends the request body; getResponseCode inside read then
            // waits for the reply.
            return read(conn);
        } catch (IOException e) {
            Logger.d("HttpUtils.postJson", url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads and decodes a picture; null when it cannot be had.
     */
    public static Bitmap getNetWorkBitmap(String url) {
        // A null or empty url returns null without opening a connection.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setDoInput(true);
            // Only exactly 200 counts here, unlike read, which accepts any 2xx status.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null when the bytes are not a decodable image, so null
                // covers both network and format failures.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.d("HttpUtils.getNetWorkBitmap", url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String withToken(String query) {
        // With no token held, the query passes through unchanged, and it may be null.
        if (!TextUtils.isNotEmpty(HLConstant.access_token)) {
            return query;
        }
        String token;
        try {
            // URL-encoding keeps characters such as '&' or '=' in the token from splitting the
            // query. UTF-8 is always supported in Java, so the raw-token fallback is not expected
            // to run.
            token = "access_token=" + URLEncoder.encode(HLConstant.access_token, "UTF-8");
        } catch (IOException e) {
            token = "access_token=" + HLConstant.access_token;
        }
        return TextUtils.isNotEmpty(query) ? query + "&" + token : token;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        // Caching is off so each call reaches the server.
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * The body of a 2xx reply; null for any other status.
     */
    private static String read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // getInputStream throws for 4xx and 5xx replies, so the status is checked first; non-2xx
        // statuses are logged and turned into null.
        if (code < 200 || code >= 300) {
            Logger.d("HttpUtils", conn.getURL() + " -> " + code);
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the reply declares.
            return new String(bos.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
