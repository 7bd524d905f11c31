/*
 * Loads the certification entity details of one shop as soon as it is constructed and passes them
 * to ShopCertBodyFragment, or shows the error message if the request fails.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopEntityInfo;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCertBodyFragment;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

public class ShopCertBodyPresenter {
    private Context context;
    /**
     * Kept from construction, while the initial load uses the constructor argument directly.
     */
    private int shopId;
    private ShopService shopService;
    private ShopCertBodyFragment view;

    public ShopCertBodyPresenter(Context context, ShopCertBodyFragment view, int shopId) {
        this.context = context;
        this.shopId = shopId;
        shopService = new ShopService();
        this.view = view;
        shopCertBodyInfo(shopId);
    }
    // 获取商家认证实体信息
    public void shopCertBodyInfo(Integer shopId) {
        shopService.getShopCertBodyInfo(context,shopId, new HLRsp<ShopEntityInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, ShopEntityInfo shopEntityInfo) {
                view.setView(shopEntityInfo);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());

            }
        });
    }
}
