/*
 * Adds an order's products to the shopping cart. addToShopingCart keeps the first UserOrder's cart
 * items in a field, opens this class's own progress dialog and starts addToShopingCart_YB. The
 * task turns each item and its properties into JSON and adds the order's shop id and the
 * application's user id. It posts the result to userCart/add, then closes the dialog and either
 * broadcasts HLIntent.addUserCart() or shows an error message.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeDialog;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorSizePresenter {
    /**
     * Created lazily and set back to null on dismiss, so each start after a stop builds a new
     * dialog.
     */
    private CustomProgressDialog progressDialog = null;
    private Context context;
    private IColorSizeDialog view;
    private List<ShopCart> shopCartItems;
    public ColorSizePresenter(Context context ,IColorSizeDialog view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Reuses the current dialog if one exists. Calling this twice without a stop shows the same
     * instance again.
     */
    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * progress
     */
    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 加入购物车(一键下单)
     */
    public void addToShopingCart(List<UserOrder> shopCartList) {
        // Only element 0 is used, so the list must be non-empty. These items are what the task
        // later serializes.
        shopCartItems = shopCartList.get(0).getShopCartItems();
        startProgressDialog();
        addToShopingCart_YB addToShopingCart = new addToShopingCart_YB(shopCartList.get(0));
        addToShopingCart.execute();
    }
    class addToShopingCart_YB extends AsyncTask<String, Void, String> {
        /**
         * The URL is built from the configured host when the task is constructed.
         */
        String path = PopUtil.getInstance().httpHost() + "userCart/add";
        private UserOrder userOrder;
        public addToShopingCart_YB(UserOrder shopCartInfo){
            this.userOrder = shopCartInfo;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            JSONArray shopCartArray=new JSONArray();
            try {
                // Reads the outer shopCartItems field set in addToShopingCart, not the items held
                // by userOrder.
                for(ShopCart shopCart : shopCartItems){
                    JSONObject shopcarJson = new JSONObject();
                    JSONArray propArray=new JSONArray();
                    shopcarJson.put("productId",shopCart.getProductId());
                    shopcarJson.put("productName",shopCart.getProductName());
                    shopcarJson.put("productNum",shopCart.getProductNum());
                    shopcarJson.put("productPic",shopCart.getProductPic());
                    shopcarJson.put("productPrice",shopCart.getProductPrice());
                    shopcarJson.put("productUnit",shopCart.getProductUnit());
                    shopcarJson.put("stocks",shopCart.getStocks());
                    shopcarJson.put("discountPrice",shopCart.getDiscountPrice());
                    for(Prop prop : shopCart.getProductProps()){
                        JSONObject propJson=new JSONObject();
                        propJson.put("keyId",prop.getKeyId());
                        propJson.put("keyName",prop.getKeyName());
                        propJson.put("propertyId",prop.getPropertyId());
                        propJson.put("propertyName",prop.getPropertyName());
                        propArray.put(propJson);
                    }
                    shopcarJson.put("productProps",propArray);

                    shopCartArray.put(shopcarJson);
                }
                jsonObject.put("shopCartItems", shopCartArray);
                jsonObject.put("shopId", userOrder.getShopId());
                // shopId comes from the order passed in, while userId comes from the application.
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (null != result && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString turns a numeric code into text, so both a numeric 1 and the string
                    // "1" match the check below.
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        context.sendBroadcast(HLIntent.addUserCart());//加入成功刷新
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike the other presenters here, a null or HTML reply shows a failure message
                // instead of being dropped.
                view.showMessage("加入购物车失败");
            }
        }
    }
}
