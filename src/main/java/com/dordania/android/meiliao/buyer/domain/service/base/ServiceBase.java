package com.dordania.android.meiliao.buyer.domain.service.base;

import android.app.Activity;
import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

/**
 * Base of the services: reads the server's reply convention ({"code":1,"msg":...} means success)
 * and owns the progress dialog a service shows while its request runs.
 */
public abstract class ServiceBase {

    private CustomProgressDialog progressDialog;

    /**
     * @return whether the reply carries code == HLConstant.SUCCESS; a missing reply or code is a
     * failure
     */
    public boolean isSuccess(JsonData data) {
        // optInt falls back to -1, so a missing or non-numeric code counts as failure.
        return data != null && data.optInt("code", -1) == HLConstant.SUCCESS;
    }

    /**
     * @return HttpError.LOGIC with the server's "msg", or the generic error text when it has none
     */
    public HttpError error(JsonData data) {
        String msg = data == null ? null : data.optString("msg");
        // A missing or empty msg falls back to the generic network error text.
        if (!TextUtils.isNotEmpty(msg)) {
            msg = ResUtile.X2RString(R.string.qz_http_error);
        }
        return HttpError.LOGIC.setMsg(msg);
    }

    /**
     * Shows the progress dialog with a message; the same dialog is reused while it is open.
     */
    public void show(Context context, String msg) {
        startProgressDialog(context, msg);
    }

    /**
     * Closes the progress dialog, if one is open.
     */
    public void dismiss() {
        stopProgressDialog();
    }

    public void startProgressDialog(Context context, String msg) {
        // Without a context, or with a finishing Activity, no dialog is shown, and the request
        // runs on without one.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // One dialog per service object, built with the context of the first call. Later calls
        // only change its text while it exists.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(msg, 0);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropped, so that the next show builds a dialog for the then-current context.
            progressDialog = null;
        }
    }
}
