/*
 * Adds, updates and deletes user addresses through IShopService, reporting results to
 * IAddAddressView. A round progress dialog is shown during each request. It is created lazily,
 * then dismissed and dropped when the request ends, so the next request builds a fresh one. Add
 * and update both report success through onUpdateSuccess with the submitted address. Delete
 * reports through delUserAddressSuccess and then shows the "msg" text from the response.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.ShopApproveMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IAddAddressView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.HashMap;

/**
 * Desc: 中间层
 */
public class ShopAddModifyAddressPresenter {

    private LoadingDialog dialog;
    private ShopApproveMd md;
    private IAddAddressView view;
    Integer userId;
    private HashMap<Integer, String> picUrl = new HashMap<>();
    private Context context;
    private IShopService shopService;
    //圆形ProgressDialog
    private CustomProgressDialog progressDialog = null;
    private int index;

    public ShopAddModifyAddressPresenter(Context context, IAddAddressView view) {
        this.view = view;
        this.context = context;
        this.shopService = new ShopService();
    }


    /*进度条*/
    private void startProgressDialog(String msg) {
        // A dialog is created only when none is held. stopProgressDialog nulls the field, so each
        // request after a stop gets a new dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes a second stop call do nothing and lets startProgressDialog
            // create a new dialog next time.
            progressDialog = null;
        }
    }

    //修改地址
    public void updateUserAddress(final UserAddressInfo userAddressInfo) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.updateUserAddress(context, userAddressInfo, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                // Any success response counts; the Boolean result is not checked, and the view
                // receives the same object that was submitted.
                view.onUpdateSuccess(userAddressInfo);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    //添加地址
    public void addUserAddress(final UserAddressInfo userAddressInfo) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.addUserAddress(context, userAddressInfo, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                // Adding uses the same success callback as updating, so the view handles both
                // cases in onUpdateSuccess.
                view.onUpdateSuccess(userAddressInfo);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    //删除地址
    public void delUserAddress(Integer addressId, Integer userId) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        // The user id sent is the method parameter, not the userId field.
        shopService.delUserAddress(context, addressId, userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                // The dialog is closed before the view callbacks run, so the view can react
                // without the dialog on screen.
                stopProgressDialog();
                view.delUserAddressSuccess();
                view.showMessage(jsonData.optString("msg"));
            }

            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }
}
