/*
 * Uploads a local image or audio file to Qiniu cloud storage and reports both its local and its
 * remote path. upImage and upVoice pick a content type and hand over to upload. upload first asks
 * the app server, through getToken, for an upload token, file key and domain for the current
 * bucket. It then either compresses an image into a JPEG byte array or sends any other file from
 * disk through the Qiniu UploadManager. The one shared instance keeps the bucket name last passed
 * to getInstance, so callers should fetch the instance with their bucket right before uploading.
 */
package com.dordania.android.meiliao.buyer.util.qiniu;

import android.graphics.Bitmap;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.image.ImgUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>类描述:文件上传助手
 */
public class UpLoadHelper {

    private ImgUtil imgUtil;
    private String bucketName;
    private UploadManager uploadManager;
    private static UpLoadHelper instance;
    private static final String CONTENT_IMAGE = "image/*";
    /**
     * Only compared by reference inside upload; every type other than CONTENT_IMAGE is uploaded
     * straight from the file.
     */
    private static final String CONTENT_VOICE = "arm/*";
    // bucket
	public static final String BUCKET_USER_HEAD = "userface";
	public static final String BUCKET_SHOPCERT = "shopcert";
	public static final String BUCKET_SHOP = "shop";
	public static final String BUCKET_SHOPBANNER = "shopbanner";
	public static final String BUCKET_ADIMG= "adimg";
	public static final String BUCKET_GOODS = "product";
	public static final String BUCKET_STOCK = "require";
	public static final String BUCKET_MEDIA = "requiremedia";
	public static final String BUCKET_FEED_BACK = "feed";
	public static final String BUCKET_PRODUCTSEARCH = "productsearch";
	public static final String BUCKET_ORDER_REFUND = "orderrefund";

    /**
     * Reuses one instance, and a later call overwrites bucketName. Uploads started afterwards,
     * through any holder of the instance, use the new bucket.
     */
    public static UpLoadHelper getInstance(String bucketName) {
        if (instance == null) {
            instance = new UpLoadHelper(bucketName);
        } else {
            instance.bucketName = bucketName;
        }
        return instance;
    }

    private UpLoadHelper(String bucketName) {
        // One UploadManager is created here and reused for every upload.
        uploadManager = new UploadManager();
        imgUtil = ImgUtil.getInstance();
        this.bucketName = bucketName;
    }

    /**
     * @Title: upImage
     * @Description: 图片上传
     */
    public void upImage(String filePath, HLRsp<UpRet> rsp) {
        // The bucket is read from the field at call time, not from when the instance was obtained.
        upload(filePath, bucketName, CONTENT_IMAGE, rsp);
    }

    /**
     * @Title: upVoice
     * @Description: 语音上传
     */
    public void upVoice(String filePath, HLRsp<UpRet> rsp) {
        upload(filePath, bucketName, CONTENT_VOICE, rsp);
    }

    /**
     * @Title: upload
     * @Description: 文件上传
     */
    private void upload(final String filePath, String bucketName, final String contentType, final HLRsp<UpRet> rsp) {
        // 获取TOKEN
        getToken(bucketName, new HLRsp<Map<String, String>>() {
            @Override
            public void onSuccess(final JsonData data, Map<String, String> rm) {
                if (rm != null) {
                    // These three values come from the map built by getToken. The public URL is
                    // domain plus slash plus key: domain d and key k give d/k.
                    String token = rm.get("token"), key = rm.get("key"), domain = rm.get("domain");
                    if (TextUtils.isNotEmpty(rm.get("token"))) {
                        // The reference comparison matches because upImage passes the constant
                        // itself.
                        if (contentType == CONTENT_IMAGE) {
                            // 压缩图片
                            Bitmap bmp = imgUtil.compressBitmapFromRes(filePath.replace("file://", ""), 480, 800);
                            if (bmp == null) {
                                // A failed decode is reported as a logic error that carries the
                                // msg field of the token response.
                                rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                            } else {
                                // Uploads the JPEG bytes under the key the server chose. On
                                // success the handler reports the original filePath and the d/k
                                // URL.
                                uploadManager.put(imgUtil.bitmap2Bytes_JPG(bmp), key, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            rsp.onSuccess(null, new UpRet(filePath, domain + "/" + key));
                                        } else {
                                            rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                                        }
                                    }
                                }, new UploadOptions(null, null, false, null, null));
                                // The bytes were already taken from the bitmap as the argument to
                                // put, before this recycle runs.
                                bmp.recycle();
                            }
                        } else {
                            uploadManager.put(filePath.replace("file://", ""), key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        rsp.onSuccess(null, new UpRet(filePath, domain + "/" + key));
                                    } else {
                                        rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                                    }
                                }
                            }, new UploadOptions(null, null, false, null, null));
                        }
                    }
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                // Every token failure is replaced by a generic http-error string, whatever error
                // was passed in.
                rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
            }
        });
    }

    /**
     * @Title: getToken
     * @Description: 获取七牛通讯凭证
     */
    private void getToken(String bucketName, final HLRsp<Map<String, String>> rsp) {
        RequestParams params = new RequestParams();
        params.add("bucketName", bucketName);
        // imgExtend is sent as jpg for every upload, voice included.
        params.add("imgExtend", "jpg");
        JsonRequest request = new JsonRequest("qiNiu/CreateUploadToken", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Success requires code equal to HLConstant.SUCCESS; a missing code reads as -1
                // and fails.
                if (jsonData.optInt("code", -1) == HLConstant.SUCCESS) {
                    String token = jsonData.optString("upToken"), key = jsonData.optString("fileKey"), domain = jsonData.optString("domain");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    map.put("key", key);
                    map.put("domain", domain);
                    // The raw JsonData is passed along so that later failures in upload can read
                    // its msg field.
                    rsp.onSuccess(jsonData, map);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
            }
        });
        request.setMethod(RequestMethod.POST);
        request.setParams(params);
        request.send();
    }

    /**
     * <br>类描述:上传返回值对象
     */
    public class UpRet {

        public String filePath;// 本地路径
        public String httpPath;// 线上路径

        public UpRet(String filePath, String httpPath) {
            this.filePath = filePath;
            this.httpPath = httpPath;
        }
    }

}
