/*
 * Sends a shop's sample settings to the account service for a given shop and user, with a progress
 * dialog shown while the request runs. Both callbacks close the dialog before reporting to the
 * view. On success the view gets onSuccess and then the "msg" field of the response JSON.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.ui.view.view.user.SampleSetView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

public class SampleSetPresenter
{
    private IAccountService accountService;
    /**
     * Null while no dialog is open; stopProgressDialog sets it back to null, so each request after
     * a finished one creates a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;
    private Context context;
    private SampleSetView view;

    public SampleSetPresenter(Context context, SampleSetView view)
    {
        this.context = context;
        this.view = view;
        accountService = new AccountService();
    }

    /**
     * Reuses a dialog that is still open, so two overlapping requests share one dialog and the
     * first response closes it for both.
     */
    private void startProgressDialog(String msg)
    {
        if (progressDialog == null)
        {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void stopProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public void updateSetting(SampleSetInfo sampleSetInfo, Integer shopId, Integer userId)
    {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        accountService.updateSetting(shopId, userId, sampleSetInfo, new HLRsp<Boolean>()
        {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean)
            {
                stopProgressDialog();
                view.onSuccess();
                // The text shown comes from the raw response's "msg" field, not from the Boolean
                // result.
                view.showMessage(data.optString("msg"));
            }

            @Override
            public void onFailure(HttpError error)
            {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

}
