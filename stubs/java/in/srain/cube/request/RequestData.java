/*
 * Same-name copy of cube-sdk 1.0.44's in.srain.cube.request.RequestData for this build, written
 * from its signatures and uses: keeps every member cube-sdk uses (senders, CacheAbleRequest,
 * RequestBase) and adds setRequestMethod(RequestMethod), which the app's JsonRequest calls.
 * PostRequestSender (same-name copy) sends getRequestMethod(), so PUT/DELETE go out as such.
 */
package in.srain.cube.request;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL, query, body, headers, files and method of one request.
 */
public class RequestData {
    private static final String CHAR_SET = "UTF-8";

    public String mUrl;
    private HashMap<String, Object> mQueryData;
    private HashMap<String, Object> mPostData;
    private HashMap<String, Object> mHeaderData;
    private HashMap<String, UploadFileInfo> mUploadFileInfoHashMap;
    private boolean mUsePost = false;
    private RequestMethod mRequestMethod;
    private String mTag;

    /** A file to send in a multipart body. */
    public static class UploadFileInfo {
        public File uploadFile;
        public String fileName;
        public String fieldName;

        @Override
        public String toString() {
            return String.format("UploadFileInfo:[%s %s %s]", fieldName, fileName, uploadFile);
        }
    }

    /** Appends the entries, URL-encoded, to url (with '?' or '&' as needed); url may be null. */
    public static String buildQueryString(Map<String, ?> data, String url) {
        if (data == null || data.size() == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        boolean joined = false;
        if (url != null) {
            sb.append(url);
            if (url.contains("?")) {
                joined = true;
            } else {
                sb.append("?");
            }
        }
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            try {
                StringBuilder pair = new StringBuilder();
                pair.append(URLEncoder.encode(entry.getKey(), CHAR_SET)).append("=");
                if (entry.getValue() != null) {
                    pair.append(URLEncoder.encode(entry.getValue().toString(), CHAR_SET));
                }
                if (joined) {
                    sb.append("&");
                }
                joined = true;
                sb.append(pair);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public RequestData addPostData(String key, Object data) {
        if (mPostData == null) {
            mPostData = new HashMap<String, Object>();
        }
        mPostData.put(key, data);
        return this;
    }

    public RequestData addHeader(String key, Object data) {
        if (mHeaderData == null) {
            mHeaderData = new HashMap<String, Object>();
        }
        mHeaderData.put(key, data);
        return this;
    }

    public RequestData addPostData(Map<String, ?> data) {
        if (mPostData == null) {
            mPostData = new HashMap<String, Object>();
        }
        mPostData.putAll(data);
        return this;
    }

    public RequestData addQueryData(String key, Object data) {
        if (mQueryData == null) {
            mQueryData = new HashMap<String, Object>();
        }
        mQueryData.put(key, data);
        return this;
    }

    public RequestData addQueryData(Map<String, ?> data) {
        if (mQueryData == null) {
            mQueryData = new HashMap<String, Object>();
        }
        mQueryData.putAll(data);
        return this;
    }

    public String getRequestUrl() {
        if (mQueryData != null) {
            return buildQueryString(mQueryData, mUrl);
        }
        return mUrl;
    }

    public RequestData setRequestUrl(String url) {
        mUrl = url;
        return this;
    }

    public HashMap<String, Object> getHeaderData() {
        return mHeaderData;
    }

    public HashMap<String, Object> getQueryData() {
        return mQueryData;
    }

    public HashMap<String, Object> getPostData() {
        return mPostData;
    }

    public RequestData usePost(boolean usePost) {
        mUsePost = usePost;
        return this;
    }

    /** Sets the HTTP method; any method but GET sends a body (the post data). */
    public RequestData setRequestMethod(RequestMethod method) {
        mRequestMethod = method;
        mUsePost = method != null && method != RequestMethod.GET;
        return this;
    }

    /** The method that goes out: the one set, else POST when there is a body, else GET. */
    public RequestMethod getRequestMethod() {
        // Only PUT and DELETE come back as set. A GET with post data or files still goes out as
        // POST, and setting POST only turns on the body.
        if (mRequestMethod == RequestMethod.PUT || mRequestMethod == RequestMethod.DELETE) {
            return mRequestMethod;
        }
        return shouldPost() ? RequestMethod.POST : RequestMethod.GET;
    }

    public RequestData addFile(String fieldName, String uploadFile) {
        return addFile(fieldName, uploadFile, null);
    }

    public RequestData addFile(String fieldName, String uploadFile, String fileName) {
        return addFile(fieldName, new File(uploadFile), fileName);
    }

    public RequestData addFile(String fieldName, File uploadFile) {
        return addFile(fieldName, uploadFile, null);
    }

    public RequestData addFile(String fieldName, File uploadFile, String fileName) {
        if (mUploadFileInfoHashMap == null) {
            mUploadFileInfoHashMap = new HashMap<String, UploadFileInfo>();
        }
        UploadFileInfo info = new UploadFileInfo();
        info.fieldName = fieldName;
        info.uploadFile = uploadFile;
        info.fileName = fileName;
        mUploadFileInfoHashMap.put(fieldName, info);
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public RequestData setTag(String tag) {
        mTag = tag;
        return this;
    }

    /** The post data as a URL-encoded body ("" when there is none). */
    public String getPostString() {
        if (mPostData == null || mPostData.size() == 0) {
            return "";
        }
        return buildQueryString(mPostData, null);
    }

    /** True when the request carries a body (POST, PUT, DELETE, post data or files). */
    public boolean shouldPost() {
        return mUsePost || (mPostData != null && mPostData.size() > 0) || isMultiPart();
    }

    public HashMap<String, UploadFileInfo> getUploadFiles() {
        return mUploadFileInfoHashMap;
    }

    public boolean isMultiPart() {
        return mUploadFileInfoHashMap != null && mUploadFileInfoHashMap.size() > 0;
    }

    @Override
    public String toString() {
        return String.format("RequestData: [%s %s, G: %s, P: %s, F: %s]", getRequestMethod(), getRequestUrl(),
                mQueryData, mPostData, mUploadFileInfoHashMap);
    }
}
