/*
 * Builds and submits an order from the confirmation screen and loads the user's default shipping
 * address for it. On construction it fetches the default address behind a progress dialog. The
 * caller then stores the order data with setCartAddOrderItems and calls AddOrder. AddOrder starts
 * an AsyncTask whose background step serialises the stored CartAddOrder list into a JSON body and
 * posts it. The body is either a single buy-now order or a cart order with one entry per shop. The
 * task's UI-thread step parses the reply and reports success or failure to the view.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.orders.OrderConfirmationMd;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrderConfirmationView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationPresenter {
    private Context context;

    /**
     * Created lazily by startProgressDialog and set back to null when dismissed, so a null value
     * means no dialog is showing.
     */
    private CustomProgressDialog progressDialog = null;
    private IShopService shopService;
    private IOrderConfirmationView view;
    private OrderConfirmationMd md;

    public OrderConfirmationPresenter(Context context, IOrderConfirmationView view) {
        this.context = context;
        this.view = view;
        shopService = new ShopService();
        md = new OrderConfirmationMd();
        // Requesting the address here means the dialog appears as soon as the presenter is
        // created.
        getDefaultUserAddress(HLApplication.getInstance().userId());
    }

    /**
     * The msg argument is not passed to the dialog. While an instance exists it is reused, and
     * show is called on it each time.
     */
    public void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * Nulling the field after dismiss makes the next startProgressDialog create a new dialog.
     * Calling this with no dialog does nothing, which the order reply depends on, since AddOrder
     * never opens one.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 获取默认收货地址
     */
    public void getDefaultUserAddress(Integer userId) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.getDefaultUserAddress(context, userId, new HLRsp<UserAddressInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, UserAddressInfo userAddressItems) {
                view.DefaultAddress(userAddressItems);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError err) {
                // On failure the dialog closes, the error is shown, and the view still receives
                // DefaultAddress with null, so it must handle a missing address.
                stopProgressDialog();
                view.showMessage(err.getMsg());
                UserAddressInfo userAddressInfo = null;
                view.DefaultAddress(userAddressInfo);
            }
        });
    }

    public void setCartAddOrderItems(List<CartAddOrder> cartAddOrderItems) {
        md.setCartAddOrderItems(cartAddOrderItems);
    }

    /**
     * 添加订单信息
     */
    public void AddOrder(int shoppingType) {
        // shoppingType 0 selects the buy-now endpoint and body, and any other value selects the
        // cart ones. A new task is created on each call because an AsyncTask instance can execute
        // only once.
        UserAddOrder_YB userCartAddOrder_yb = new UserAddOrder_YB(shoppingType);
        userCartAddOrder_yb.execute();
    }

    /**
     * Writes a cartAddOrderItems array into jsonObject, one entry per stored CartAddOrder. Each
     * entry carries its shop's cart lines with their property lists, plus amounts, address, status
     * and user fields.
     */
    public void ShopCartAddOrder(JSONObject jsonObject) {
        JSONObject cartAddJson, shopcarJson, propJson;
        JSONArray cartAddOrdertArray, shopCartArray, propArray;
        try {
            cartAddOrdertArray = new JSONArray();
            for (CartAddOrder cartAddOrder : md.getCartAddOrderItems()) {
                cartAddJson = new JSONObject(); //此处每个店铺的下单信息
                shopCartArray = new JSONArray(); //此处为单个别的店铺的订单信息
                cartAddJson.put("remark", cartAddOrder.getRemark());
                cartAddJson.put("shopId", cartAddOrder.getShopId());
                for (ShopCart shopCart : cartAddOrder.getShopCartItems()) {
                    shopcarJson = new JSONObject();
                    propArray = new JSONArray();
                    shopcarJson.put("productId", shopCart.getProductId());
                    shopcarJson.put("productNum", shopCart.getProductNum());
                    shopcarJson.put("productPic", shopCart.getProductPic());
                    shopcarJson.put("productPrice", shopCart.getProductPrice());
                    shopcarJson.put("productUnit", shopCart.getProductUnit());
                    shopcarJson.put("stocks", shopCart.getStocks());
                    shopcarJson.put("discountPrice", shopCart.getDiscountPrice());
                    shopcarJson.put("remark", shopCart.getRemark());
                    for (Prop prop : shopCart.getProductProps()) {
                        propJson = new JSONObject();
                        propJson.put("keyId", prop.getKeyId());
                        propJson.put("keyName", prop.getKeyName());
                        propJson.put("propertyId", prop.getPropertyId());
                        propJson.put("propertyName", prop.getPropertyName());
                        propArray.put(propJson);
                    }
                    shopcarJson.put("productProps", propArray);
                    shopCartArray.put(shopcarJson);
                }
                cartAddJson.put("shopCartItems", shopCartArray);
                cartAddJson.put("expressAmount", cartAddOrder.getExpressAmount());
                cartAddJson.put("orderAmount", cartAddOrder.getOrderAmount());
                cartAddJson.put("orderDiscountAmount", cartAddOrder.getOrderDiscountAmount());
                cartAddJson.put("addressId", cartAddOrder.getAddressId());
                cartAddJson.put("payStatus", cartAddOrder.getPayStatus());
                cartAddJson.put("status", cartAddOrder.getStatus());
                cartAddJson.put("userId", cartAddOrder.getUserId());
                cartAddJson.put("shopId", cartAddOrder.getShopId());
                cartAddOrdertArray.put(cartAddJson);
            }
            // The array is put only after every entry is built, so a JSONException leaves
            // jsonObject without this key, and the request is then posted without it.
            jsonObject.put("cartAddOrderItems", cartAddOrdertArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a buy-now body directly onto jsonObject. Unlike the cart body, the order fields sit
     * at the top level and there is no per-shop array.
     */
    public void BuyNowAddOrder(JSONObject jsonObject) {
        JSONObject shopcarJson, propJson;
        JSONArray shopCartArray, propArray;
        try {
            shopCartArray = new JSONArray(); //此处为单个别的店铺的订单信息
            // Only the first CartAddOrder is used. An empty list throws before anything is put,
            // the catch swallows it, and an empty object is posted.
            CartAddOrder addOrder = md.getCartAddOrderItems().get(0);

            for (ShopCart shopCart : addOrder.getShopCartItems()) {
                shopcarJson = new JSONObject();
                propArray = new JSONArray();
                // When CollectsUtil reports the prop list empty, productProps is still written as
                // an empty JSON array.
                if (CollectsUtil.isNotEmpty(shopCart.getProductProps())) {
                    for (Prop prop : shopCart.getProductProps()) {
                        propJson = new JSONObject();
                        propJson.put("keyId", prop.getKeyId());
                        propJson.put("keyName", prop.getKeyName());
                        propJson.put("propertyId", prop.getPropertyId());
                        propJson.put("propertyName", prop.getPropertyName());
                        propArray.put(propJson);
                    }
                }

                shopcarJson.put("productProps", propArray);
                shopcarJson.put("discountPrice", shopCart.getDiscountPrice());
                shopcarJson.put("productId", shopCart.getProductId());
                shopcarJson.put("productNum", shopCart.getProductNum());
                shopcarJson.put("remark", shopCart.getRemark());

                shopCartArray.put(shopcarJson);
            }
            jsonObject.put("shopCartItems", shopCartArray);
            jsonObject.put("addressId", addOrder.getAddressId());
            jsonObject.put("orderAmount", addOrder.getOrderAmount());
            jsonObject.put("orderDiscountAmount", addOrder.getOrderDiscountAmount());
            // orderType is always sent as 2 for buy-now orders.
            jsonObject.put("orderType", 2);
            jsonObject.put("payStatus", addOrder.getPayStatus());
            jsonObject.put("remark", addOrder.getRemark());
            jsonObject.put("shopId", addOrder.getShopId());
            jsonObject.put("status", addOrder.getStatus());
            jsonObject.put("userId", addOrder.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the order off the UI thread and reports the result back on it. The endpoint and the
     * body shape both follow shoppingType.
     */
    class UserAddOrder_YB extends AsyncTask<String, Void, String> {
        private int shoppingType;
        private String path;

        public UserAddOrder_YB(int shoppingType) {
            this.shoppingType = shoppingType;
            if (shoppingType == 0) { //从立即购买过来
                // The endpoint is fixed when the task is created: httpHost plus userOrder/add for
                // buy-now, or userCart/addOrder for everything else.
                path = PopUtil.getInstance().httpHost() + "userOrder/add";
            } else {
                path = PopUtil.getInstance().httpHost() + "userCart/addOrder";
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The body is built here on the background thread by reading md, so
            // setCartAddOrderItems must run before AddOrder.
            JSONObject jsonObject = new JSONObject();
            if (shoppingType == 0) { //从立即购买过来
                BuyNowAddOrder(jsonObject);
            } else {
                ShopCartAddOrder(jsonObject);
            }

            // postJson runs synchronously on this worker thread, and its reply string is handed to
            // onPostExecute.
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. A null reply, or one beginning with "<html>", counts as a
            // failed order without any parsing.
            if ((result != null && !result.startsWith("<html>"))) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Only code 1 counts as success. Any other code, including the 0 that optInt
                    // returns when the key is missing, shows the server's msg.
                    if (1 == code) { //success
                        if (shoppingType == 0) {
                            // The reply's order fields and the current user id are copied into an
                            // OrderResultBean. orderNo and shopTitle use getString, so a reply
                            // missing either one throws JSONException and ends in the failure
                            // branch. The optString fields fall back to empty strings.
                            OrderResultBean orderResultBean = new OrderResultBean();
                            orderResultBean.setOrderId(jsonObject.optString("orderId"));
                            orderResultBean.setShopId(jsonObject.optString("shopId"));
                            orderResultBean.setUserId(HLApplication.getInstance().userId() + "");
                            orderResultBean.setOrderNo(jsonObject.getString("orderNo"));
                            orderResultBean.setShopTitle(jsonObject.getString("shopTitle"));
                            orderResultBean.setCreateTime(jsonObject.optString("createTime"));
                            orderResultBean.setCurrentTime(jsonObject.optString("currentTime"));
                            view.AddOrderSuccess(orderResultBean);
                        }else {
                            view.CartAddOrderSuccess();
                        }

                        // The server's msg is shown after the success callback for both order
                        // types, and then the dialog is closed.
                        view.showMessage(jsonObject.optString("msg"));
                        stopProgressDialog();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                        stopProgressDialog();
                    }
                } catch (Exception e) {
                    // A parse error lands here; the dialog is closed and the order counts as
                    // failed.
                    e.printStackTrace();
                    view.showMessage("下单失败");
                    stopProgressDialog();
                }
            } else {
                // A null or HTML reply shows the fixed failure text instead of a server message.
                view.showMessage("下单失败");
                stopProgressDialog();
            }
        }
    }
}
