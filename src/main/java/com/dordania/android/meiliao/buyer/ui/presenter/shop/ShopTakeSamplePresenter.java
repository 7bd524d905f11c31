/*
 * Drives the sample-order screen: it loads goods details, sample settings, key properties and
 * addresses through the shop service, forwards results or server messages to the view, and submits
 * a sample order. The shared takeSampleMd carries the order. getDetail fills its cart with a
 * single item, initData sets fixed order fields and the remark, and the background task serializes
 * the model to JSON and posts it. The cart the task sends therefore comes from the last successful
 * getDetail call. One progress dialog is shared by all requests; it is created on demand and
 * discarded when dismissed.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.TakeSampleMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.ITakeSampleView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopTakeSamplePresenter{
    Integer userId;
    private IShopService shopService;
    private ITakeSampleView view;
    private Context context;
    /**
     * Null whenever no dialog is showing; stopProgressDialog resets it so the next start builds a
     * fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;
    public TakeSampleMd takeSampleMd;

    public ShopTakeSamplePresenter(Context context, ITakeSampleView view) {
        this.view = view;
        this.context = context;
        shopService = new ShopService();
        takeSampleMd = new TakeSampleMd();
    }

    /**
     * Reuses a dialog that is already open instead of stacking a second one.
     */
    private void startProgressDialog(String msg) {
        if (progressDialog == null)
            progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.show();
    }

    /**
     * The null check makes repeated calls harmless, which matters because getKeyProperty also
     * closes whatever dialog another call opened.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void addUserOrder(){
        // The dialog opened here is closed only in the task's onPostExecute.
        startProgressDialog("");
        // initData runs before the task starts so the fixed fields and the current remark are in
        // the model when doInBackground reads it.
        initData();
        if (check()) {
            addUserOrder_YB request=new addUserOrder_YB();
            request.execute();
        }

    }
    public void initData(){
        // Fixed values for every submission: express amount 10.0, discount 0.0, order type 1, pay
        // status 0 and status 0; the user id comes from the application.
        takeSampleMd.setExpressAmount(10.0);
        takeSampleMd.setOrderDiscountAmount(0.0);
        takeSampleMd.setOrderType(1);
        takeSampleMd.setPayStatus(0);
        takeSampleMd.setRemark(view.getRemark());
        takeSampleMd.setStatus(0);
        takeSampleMd.setUserId(HLApplication.getInstance().userId());
    }

    public boolean check(){

        return true;
    }

    public void getDetail(Integer goodsId) {
        shopService.getGoodsDetail(context, HLApplication.getInstance().userId(), goodsId, new HLRsp<GoodsDetail>() {
            @Override
            public void onSuccess(JsonData data, GoodsDetail detail) {
                // A null detail means the server returned no goods, so only its "msg" text is
                // shown and the existing cart is left unchanged.
                if (detail != null) {
                    view.setViews(detail);
                    Logger.d("detail.getProductId()",""+detail.getProductId());
                    // Replaces any previous cart with one entry for the requested goods id, with
                    // quantity 1 and no chosen properties.
                    List<ShopCart> shopCartItems=new ArrayList<ShopCart>();
                    ShopCart shopCart=new ShopCart();
                    List<Prop> PropItems =new ArrayList<Prop>();
                    // An empty list, not null, so the order JSON later gets "productProps": []
                    // rather than failing on size().
                    shopCart.setProductProps(PropItems);
                    shopCart.setProductNum(1);
                    shopCart.setProductId(goodsId);
                    shopCartItems.add(shopCart);
                    takeSampleMd.setShopCartItems(shopCartItems);

                } else {
                    view.showMessage(data.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }


    /**
     * 获取拿样设置
     */
    public void getSampleSetting(int shopId,int userId) {
        shopService.getSampleSetting(context, shopId, userId, new HLRsp<SampleSetInfo>() {
            @Override
            public void onSuccess(JsonData data, SampleSetInfo sampleSetInfo) {

            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * 获取商品关键属性
     */
    public void getKeyProperty(int productId) {
        shopService.getKeyProperty(context, productId, new HLRsp<List<ProductProp>>() {
            @Override
            public void onSuccess(JsonData data, List<ProductProp> productPropsItems) {
                // Dismisses the dialog in both callbacks even though this method never opens one,
                // closing any dialog opened earlier.
                view.getKeyPropertySuccess(productPropsItems);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(error.getMsg());
            }
        });
    }

    public void getUserAddress(Integer userId) {
        // Both callbacks close this dialog, so it cannot stay open after the request ends.
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        shopService.getUserAddress(context, userId, new HLRsp<List<UserAddressInfo>>() {
            @Override
            public void onSuccess(JsonData data, List<UserAddressInfo> userAddressItems) {
                Logger.d("getUserAddress",""+userAddressItems.toString());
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
    public void getDefaultUserAddress(Integer userId) {
        shopService.getDefaultUserAddress(context, userId, new HLRsp<UserAddressInfo>() {
            @Override
            public void onSuccess(JsonData data, UserAddressInfo userAddressInfo) {
                Logger.d("getDefaultUserAddress",""+data.toString());
                Logger.d("getDefaultUserAddress",""+userAddressInfo.toString());
                view.getDefaultUserAddressSuccess(userAddressInfo);
            }

            @Override
            public void onFailure(HttpError error) {
                // After a failure the view still receives a null address, so it must treat null as
                // "no default address".
                view.showMessage(error.getMsg());
                UserAddressInfo userAddressInfo = null;
                view.getDefaultUserAddressSuccess(userAddressInfo);
            }
        });
    }

    /** 添加用户订单
     *
     */

    private class addUserOrder_YB extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, so the model must not change while the body is being
            // built.
            String path= PopUtil.getInstance().httpHost() + "userOrder/add";
            JSONObject jo = new JSONObject();
            JSONArray  jr=new JSONArray();
            try {
                // Each cart item becomes an object with a productProps array of key and property
                // pairs plus price, id, quantity and remark; the single item from getDetail yields
                // productProps [] and productNum 1.
                for (int i = 0; i < takeSampleMd.getShopCartItems().size(); i++) {
                    JSONObject ja = new JSONObject();
                    JSONArray  jravz=new JSONArray();
                    for (int j = 0; j < takeSampleMd.getShopCartItems().get(i).getProductProps().size(); j++) {
                        JSONObject jvz = new JSONObject();
                        jvz.put("keyId", takeSampleMd.getShopCartItems().get(i).getProductProps().get(j).getKeyId());
                        jvz.put("keyName", takeSampleMd.getShopCartItems().get(i).getProductProps().get(j).getKeyName());
                        jvz.put("propertyId", takeSampleMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyId());
                        jvz.put("propertyName", takeSampleMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyName());
                        jravz.put(jvz);
                    }
                    ja.put("productProps", jravz);
                    ja.put("discountPrice", takeSampleMd.getShopCartItems().get(i).getDiscountPrice());
                    ja.put("productId", takeSampleMd.getShopCartItems().get(i).getProductId());
                    ja.put("productNum", takeSampleMd.getShopCartItems().get(i).getProductNum());
                    ja.put("remark", takeSampleMd.getShopCartItems().get(i).getRemark());
                    jr.put(ja);
                }
                // Order-level fields sit beside the item array in the same top-level object.
                jo.put("shopCartItems", jr);
                jo.put("addressId", takeSampleMd.getAddressId());
                jo.put("orderAmount", takeSampleMd.getOrderAmount());
                jo.put("orderDiscountAmount", takeSampleMd.getOrderDiscountAmount());
                jo.put("orderType", takeSampleMd.getOrderType());
                jo.put("payStatus", takeSampleMd.getPayStatus());
                jo.put("remark", takeSampleMd.getRemark());
                jo.put("shopId", takeSampleMd.getShopId());
                jo.put("status", takeSampleMd.getStatus());
                jo.put("userId", takeSampleMd.getUserId());
            } catch (Exception e) {
                // If building fails part-way, the partly filled object is still posted below.
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jo);
            return result;
        }


        @Override
        protected void onPostExecute(String result) {

        // The dialog closes first, so it is gone whatever the outcome.
        stopProgressDialog();

        // A null result or an HTML page is dropped silently, and no message reaches the view.
        if (result != null && !result.startsWith("<html>")) {

            try {
                JSONObject jo = new JSONObject(result);
                int code = jo.optInt("code");
                Logger.d("code", "" + code);
                // Code 1 marks success; any other code only shows the server's message.
                if( 1==code){
                    view.showMessage(jo.optString("msg"));
                    OrderResultBean order=new OrderResultBean();
                    order.setOrderId(jo.optString("orderId"));
                    // Shop id comes from the local model and user id from the application, not
                    // from the response.
                    order.setShopId(takeSampleMd.getShopId()+"");
                    order.setUserId(HLApplication.getInstance().userId()+"");
                    // getString throws if a field is missing; the catch below then skips
                    // view.onSuccess even though the success message was already shown.
                    order.setOrderNo(jo.getString("orderNo"));
                    order.setShopTitle(jo.getString("shopTitle"));
                    order.setCreateTime(jo.getString("createTime"));
                    order.setCurrentTime(jo.getString("currentTime"));
                    view.onSuccess(order);
                }else {
                    view.showMessage(jo.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

}
