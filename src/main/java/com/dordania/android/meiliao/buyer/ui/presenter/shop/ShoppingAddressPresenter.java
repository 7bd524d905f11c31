/*
 * Manages the user's addresses: it fetches, updates and deletes them through IShopService while a
 * progress dialog covers each request. After an update succeeds it reloads the whole list, so the
 * view gets the addresses from the server through onUpdateSuccess. The fetch reads each default
 * flag from the raw JSON and copies it onto the parsed items by position.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShoppingAddressView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingAddressPresenter{

    /**
     * A null field means no dialog is showing; stopProgressDialog drops the dialog, so the next
     * request creates a new one.
     */
    private CustomProgressDialog progressDialog = null;
    private IShoppingAddressView view;
    private IShopService shopService;
    private Context context;
    Integer userId;
    public ShoppingAddressPresenter(Context context,IShoppingAddressView view){
        this.view = view;
        this.context = context;
        this.shopService=new ShopService();
    }

    /**
     * Reuses the open dialog if there is one, otherwise creates one for context, then shows it.
     */
    private void startProgressDialog(String message){
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * On success it reloads the list for the address's user id instead of editing the view's copy,
     * so what the view shows comes from the server.
     */
    public void updateUserAddress(final UserAddressInfo userAddressInfo) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.updateUserAddress(context,userAddressInfo,new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                getUserAddress(userAddressInfo.getUserId());
                stopProgressDialog();
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * On success the view is first told the delete succeeded, then shown the response's msg field.
     */
    public void delUserAddress(Integer addressId, Integer userId) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.delUserAddress(context, addressId,userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean result) {
                stopProgressDialog();
                view.delUserAddressSuccess();
                view.showMessage(data.optString("msg"));
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    public void getUserAddress(Integer userId) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.getUserAddress(context, userId, new HLRsp<List<UserAddressInfo>>() {
            @Override
            public void onSuccess(JsonData data, List<UserAddressInfo> userAddressItems) {
                Logger.d("getUserAddress", ""+userAddressItems.toString());
                JSONObject jsonObject = null;
                try {
                    // The raw response is read again to set default flags. The i-th entry of
                    // userAddressItems sets the i-th parsed item, so the two lists must share
                    // order and length. Only the exact string True gives true; for example, "true"
                    // or "1" gives false.
                    jsonObject = new JSONObject(data.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("userAddressItems");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject01 = new JSONObject(jsonArray.get(i).toString());
                        Logger.d("getUserAddress", ""+jsonObject01.optString("isDefault"));
                        if ("True".equals(jsonObject01.optString("isDefault"))) {
                            userAddressItems.get(i).setDefault(true);
                        }else{
                            userAddressItems.get(i).setDefault(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.onUpdateSuccess(userAddressItems);
                stopProgressDialog();
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }


}
