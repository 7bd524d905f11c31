/*
 * Loads a product's key properties for the cart view. A progress dialog shows during the request,
 * and the result goes to the view either as the list through onUpdateSuccess or as the error
 * message on failure.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShoppingCartTabLayoutView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ShoppingCartTabLayoutPresenter{

    private CustomProgressDialog progressDialog = null;
    private IShoppingCartTabLayoutView view;
    private IShopService shopService;
    private Context context;
    Integer userId;
    public ShoppingCartTabLayoutPresenter(Context context,IShoppingCartTabLayoutView view){
        this.view = view;
        this.context = context;
        this.shopService=new ShopService();
    }

    /**
     * Reuses an open dialog or creates one for context; stopProgressDialog drops it, so each
     * request after a stop builds a new one.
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
     * On success the dialog closes only after the view has the properties; on failure it closes
     * first and then the message shows. The log line calls toString on the list, so the service
     * must deliver a non-null list.
     */
    public void getKeyProperty(int productId) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.getKeyProperty(context, productId, new HLRsp<List<ProductProp>>() {
            @Override
            public void onSuccess(JsonData data, List<ProductProp> productProps) {
                Logger.d("getKeyProperty", ""+productProps.toString());
                view.onUpdateSuccess(productProps);
                stopProgressDialog();
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    public void getDiscountPrice() {

    }
}
