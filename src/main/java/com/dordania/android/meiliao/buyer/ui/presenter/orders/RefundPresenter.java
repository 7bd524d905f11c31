/*
 * Drives the screen where a buyer files a refund request. It keeps the picked proof images in a
 * RefundMd, uploads any that are still local, validates the form read from IRefundView, and posts
 * it to the addRefund endpoint. submit either posts at once or uploads first; each upload success
 * checks whether all images are done before posting. The presenter manages its own progress
 * dialog, which stays open through upload and post and closes on a validation failure, an upload
 * failure or the server reply. Refund reasons are fetched as soon as the presenter is built.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.validate.Validator;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.ui.model.orders.RefundMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IRefundView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

public class RefundPresenter {
    private Context context;
    private IRefundView view;
    /**
     * Null whenever no dialog is showing. stopProgressDialog resets it, so the next start builds a
     * fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Holds the image list shared with the view's adapter and produces the picture string that is
     * sent.
     */
    private final RefundMd md;
    private IOrderService service;

    public RefundPresenter(Context context, IRefundView view) {
        this.context = context;
        this.view = view;
        md = new RefundMd();
        service = new OrderService();
        // The adapter is bound to md's list before the reason request starts.
        view.creatRefundImgAdapter(md.getImgMds());
        getRefundReason();
    }

    private void startProgressDialog(String msg) {
        // An open dialog is reused as is, so a new msg takes effect only when no dialog exists.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(msg, 0);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void addImage(String localUrl) {
        md.addImage(new ImageMd(null, localUrl));
    }

    public void removeImg(String url) {
        md.removeImg(url);
        view.creatRefundImgAdapter(md.getImgMds());
    }

    /**
     * Appends every ImageMd parsed from a JSON array to md. The adapter is not rebuilt here.
     */
    public void setJsonImage(String json) {
        List<ImageMd> list = JsonUtil.fromJsonList(json, ImageMd.class);
        md.addImage(list);
    }

    public void jumpToSelectImage() {
        view.jumpToSelectImage(md.getImgMds());
    }

    public void jumpToImageBrowser(int position) {
        view.jumpToImageBrowser(md.getImgMds(), position);
    }

    public void uploadImage() {
        startProgressDialog("提交中……");
        if (CollectsUtil.isNotEmpty(md.getImgMds())) {
            for (final ImageMd e : md.getImgMds()) {
                // Only images with a local path are uploaded; the ImageMd.ADD placeholder and
                // images already uploaded are skipped.
                if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD) && !TextUtils.isNotEmpty(e.getHttpPath())) {
                    // Each qualifying image uploads on its own under the "orderrefund" key.
                    // Because completion order is not fixed, every success re-checks the whole
                    // set.
                    UpLoadHelper.getInstance("orderrefund").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                            // Writes the remote path onto the shared ImageMd, which is what
                            // uploadSuccess and getProductPics read.
                            e.setHttpPath(upRet.httpPath);
                            if (md.uploadSuccess()) {
                                onSumitService();
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // Any single upload failure shows its error and closes the dialog.
                            view.showMessage(error.getMsg());
                            stopProgressDialog();
                        }
                    });
                }
            }
        }
    }

    public void submit() {
        // When every image already has a remote path, the form posts immediately; otherwise
        // posting waits for the upload callbacks.
        if (md.uploadSuccess()) {
            onSumitService();
        } else {
            uploadImage();
        }
    }

    /**
     * Checks run in order and stop at the first problem, showing its message. With refundType 1,
     * the receipt state must not be 0. The chosen reason must differ from the prompt text, and an
     * amount must be entered. An empty description passes at once, so the proof picture check
     * applies only when a description is given. A given description must also pass the 1 to 200
     * length check.
     */
    private boolean onCheck() {
        boolean canSubmit = false;
        if (1 == view.getRefundType() && 0 == view.getReceiptStates()) {
            view.showMessage(context.getString(R.string.please_select_receipt_states));
        } else if (context.getString(R.string.please_select_refund_reason).equals(view.getRefundReason())) {
            view.showMessage(context.getString(R.string.please_select_refund_reason));
        } else if (TextUtils.isEmpty(view.getRefundAmount())) {
            view.showMessage(context.getString(R.string.please_enter_refund_amount));
        } else if (TextUtils.isEmpty(view.getRefundDirections())) {
            canSubmit = true;
        } else if (!Validator.checkLength(view.getRefundDirections(), 1, 200)) {
            view.showMessage(context.getString(R.string.edit_word_max));
        } else if (TextUtils.isEmpty(md.getProductPics())) {
            view.showMessage(context.getString(R.string.please_upload_certificate));
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }

    private void onSumitService() {
        // A failed check closes any dialog that uploadImage left open.
        if (onCheck() && view.getRefundParms() != null) {
            // The picture string must be set before the task runs, because doInBackground reads
            // the parameters back from the view.
            view.getRefundParms().setPics(md.getProductPics());
            new Refund_YB().execute();
        } else {
            stopProgressDialog();
        }
    }

    class Refund_YB extends AsyncTask<String, Void, String> {
        String path = PopUtil.getInstance().httpHost() + "userOrder/addRefund";

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("openId", "");
                // Parameters are read from the view on the background thread at send time.
                jsonObject.put("orderId", view.getRefundParms().getOrderId());
                jsonObject.put("pics", view.getRefundParms().getPics());
                jsonObject.put("detailId", view.getRefundParms().getDetailId());
                jsonObject.put("reasonType", view.getRefundParms().getReasonType());
                jsonObject.put("refundDesc", view.getRefundParms().getRefundDesc());
                jsonObject.put("refundFee", view.getRefundParms().getRefundFee());
                jsonObject.put("refundType", view.getRefundParms().getRefundType());
                jsonObject.put("status", view.getRefundParms().getStatus());
                jsonObject.put("tradeType", "APP");
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closed before parsing, so a null or HTML result still dismisses the dialog. The
            // later stop calls find it null and do nothing.
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Code 1 means the request was accepted. A missing code reads as 0, so the msg
                    // is shown instead.
                    if (1 == code) {
                        view.refundSuccess();
                        stopProgressDialog();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                        stopProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Also called from the constructor. The dialog shows an empty message until the reason list or
     * an error arrives.
     */
    public void getRefundReason() {
        startProgressDialog("");
        service.getRefundReason(new HLRsp<List<RefundReason>>() {
            @Override
            public void onSuccess(JsonData data, List<RefundReason> refundReasons) {
                view.getReasonsSuccess(refundReasons);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                stopProgressDialog();
            }
        });
    }
}
