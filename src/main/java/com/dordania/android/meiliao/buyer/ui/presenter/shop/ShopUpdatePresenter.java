/*
 * Checks one text value taken from the view and either saves it to the shop through the service
 * or, for registration, only validates it locally. onUpdate picks the path from a type key. Keys
 * starting with "update." send the value with the current user and shop ids, while "register."
 * keys call onUpdateSuccess at once when the input passes. A server reply of true shows a success
 * text and notifies the view. False does nothing, and a failure shows the error message.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.validate.Validator;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopUpdateView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.regex.Pattern;

public class ShopUpdatePresenter {
    private IShopUpdateView view;
    private Context context;
    private IShopService shopService;

    public ShopUpdatePresenter(Context context, IShopUpdateView view) {
        this.shopService = new ShopService();
        this.view = view;
        this.context = context;
    }

    /**
     * A key that matches no case does nothing; a null key throws NullPointerException, as a switch
     * on a null String does.
     */
    public void onUpdate(String updateType) {
        switch (updateType) {
            case "update.name":
                onUpdateNick();
                break;
            case "update.phone":
                onUpdatePhone();
                break;
            case "update.desc":
                onUpdateDesc();
                break;
            // For registration only emptiness decides; any non-empty name succeeds.
            case "register.name":

                String nickName = view.getContent();
                String reg1 = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,6}$";
                Pattern p1 = Pattern.compile(reg1);
                p1.matcher(nickName);
                if (TextUtils.isEmpty(nickName)) {
                    view.showMessage("请输入店铺名称");
                } else {
                    view.onUpdateSuccess();
                }
                break;
            case "register.phone":
                String phone = view.getContent();
                // An empty phone shows the prompt; a non-empty one succeeds if either the mobile
                // or the landline check accepts it.
                if (TextUtils.isEmpty(phone)) {
                    view.showMessage("请输入店铺电话");
                }
                if(TextUtils.isNotEmpty(phone)){
                    if (Validator.checkMobile(phone)||Validator.checkPhone(phone)){
                        view.onUpdateSuccess();
                    }else {
                        view.showMessage("请输入正确店铺电话");
                    }
                }

                break;
        }

    }

    private void onUpdateNick() {
        String nickName = view.getContent();
        if(TextUtils.isEmpty(nickName)){
            view.showMessage("请输入店铺名称");
            return;
        }else {
            // Uses the application-wide user and shop ids, so a signed-in user with a shop is
            // assumed.
            shopService.updateShopName(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), nickName, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    // Unboxes the Boolean; a false result shows nothing and leaves the view
                    // waiting.
                    if(success){
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                        view.onUpdateSuccess();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }
    private void onUpdatePhone() {
        String nickName = view.getContent();
        if(TextUtils.isEmpty(nickName)){
            view.showMessage("请输入电话号码");
            return;
        }else if(!(Validator.checkMobile(nickName)&&!Validator.checkPhone(nickName))){
            view.showMessage("请输入合法电话号码");
            return;
        }else {
            // Reads the content from the view again instead of reusing the value that was just
            // checked.
            shopService.updateShopPhone(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), view.getContent(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    if(success){
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                        view.onUpdateSuccess();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    private void onUpdateDesc() {
        String nickName = view.getContent();
        if(TextUtils.isEmpty(nickName)){
            view.showMessage("请输入店铺介绍");
            return;
        }else {
            // Any non-empty description is sent as is; no length or format check is made.
            shopService.updateShopDesc(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), view.getContent(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    if (success) {
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                        view.onUpdateSuccess();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }
}
