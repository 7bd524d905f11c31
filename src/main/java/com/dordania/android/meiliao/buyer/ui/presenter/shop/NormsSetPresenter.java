/*
 * Loads a category's property sets and adds custom property values, reporting results to
 * INormsSetView. NormsColor sends the set named "颜色" (color) to the color setters and every other
 * set to the size setters. setAddProperty shows a loading dialog for the request and closes it on
 * success and on failure.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.INormsSetView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * Desc: 规格设置
 */
public class NormsSetPresenter {

    private INormsSetView view;
    private IShopService service;
    private Context context;
    /**
     * One dialog is created per presenter and reused for each setAddProperty call.
     */
    private LoadingDialog dialog;

    public NormsSetPresenter(Context context, INormsSetView view) {
        this.context = context;
        this.view = view;
        this.service = new ShopService();
        this.dialog = new LoadingDialog(context);
    }

    public void NormsColor(Integer categoryId) {
        service.getNormsColor(context, categoryId, HLApplication.getInstance().userId(), new HLRsp<List<PropertySet>>() {

            @Override
            public void onSuccess(JsonData jsonData, List<PropertySet> propertySets) {
                // Sets are matched by name, so any set whose name is not exactly "颜色" is treated
                // as a size set, and each one is passed to the size setters in turn.
                for (PropertySet propertySet : propertySets) {
                    if ("颜色".equals(propertySet.getPropertyName())) {
                        view.setaddColorProperty(propertySet);
                        view.setNormSetColor(propertySet.getValues());
                    } else {
                        view.setaddSizeProperty(propertySet);
                        view.setNormSetSize(propertySet.getValues());
                    }
                }


            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * The request sends the category id, property id, original key id, the new value and the
     * current user id.
     */
    public void setAddProperty(Integer categoryItem, String propertyId, Integer originalkeyId, String keyValue) {
        dialog.show();
        service.addProperty(context, categoryItem, propertyId, originalkeyId, keyValue, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                if (aBoolean) {
                    view.showMessage("自定义成功");
                    // The new key id is read from the response's "keyId" field and passed back
                    // with the submitted value and property id, so the view can add the entry
                    // locally.
                    view.addPropertySuccess(jsonData.optInt("keyId"), keyValue, propertyId);
                } else {
                    view.showMessage("自定义失败");
                }
                // The dialog is dismissed whether the server accepts the value or rejects it.
                dialog.dismiss();
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                dialog.dismiss();
            }
        });
    }
}
