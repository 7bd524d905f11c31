/*
 * Drives the shopping-cart screen. It loads the user's cart orders from the shop service and
 * pushes them to the view, and it edits the cart by posting hand-built JSON to the userCart update
 * or delete endpoint. Edits run in editShopingCart_YB, an AsyncTask whose mode flag picks the
 * endpoint, the body builder and how the reply is handled. updateUserCart stores the item list and
 * order in fields before starting the task, because doInBackground reads them from there. A lazily
 * created progress dialog covers each edit and is closed when the task finishes, whatever the
 * outcome.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.model.shop.ShopCarMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopCarView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 类名: ShopCarPresenter<p>
* 功能：用户购物车界面逻辑显示<p>
*/

public class ShopCarPresenter {
    private Context context; //上下文
    private IShopCarView view; //处理逻辑层面的接口
    /**
     * Set by updateUserCart and read by the update task; null until the first quantity change.
     */
    private UserOrder userOrder; //定单
    private List<ShopCart> shopCartItems; //购物车物品
    private ShopCarMd md; //数据操作层面的接口
    private IShopService shopService; //有关店铺活动逻辑实现部分
    // 进度框用户提示用户耐心等待
    private CustomProgressDialog progressDialog = null;
    // 开始加载进度框
    private void startProgressDialog() {
        // The dialog object is reused while it exists and recreated after stopProgressDialog
        // clears it.
        if (progressDialog == null) { //进行进度条动画显示
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }
    // 关闭进度框
    private void stopProgressDialog() {
        if (progressDialog != null) { //数据加载完毕进行进度条隐藏
            progressDialog.dismiss();
            // Clearing the reference makes repeated calls harmless, which onPostExecute relies on
            // when it stops the dialog on more than one path.
            progressDialog = null;
        }
    }
    //初始化操作
    public ShopCarPresenter(Context context, IShopCarView view) {
        this.context = context;
        this.view = view;

        shopService = new ShopService();
        md = new ShopCarMd();

        // The first load starts from the constructor, so the view must be ready to receive results
        // as soon as the presenter is built.
        getUserOrderItems(true);
    }
    //下拉刷新更新数据
    public void refresh() {
        // Resetting md to its first page makes the following load request page one again.
        md.setFirst();
        getUserOrderItems(true);
    }
    //上拉加载更多数据
    public void loadMore() {
        // Only tells the view that loading ended; no further page is requested.
        view.LoadSuccess(false);
    }
    //获取用户购物车
    public void getUserOrderItems(final boolean refresh) {
        // Requests md.getPage(), passing HLConstant.numGoodsPic as the size argument.
        shopService.getUserOrderItems(context,HLApplication.getInstance().userId(), md.getPage(), HLConstant.numGoodsPic,new HLRsp<List<UserOrder>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<UserOrder> userOrders) {
                if (refresh){
                    // A refresh clears the old items before the new page is appended, so earlier
                    // results are not shown twice.
                    md.getItems().clear();
                    view.LoadSuccess(true);
                }else {
                    view.LoadSuccess(false);
                }

                // An empty result leaves the adapter untouched unless this is a refresh, in which
                // case the cleared list is shown.
                if (CollectsUtil.isNotEmpty(userOrders)){
                    md.addLast(userOrders);
                    view.setCarAdapter(md.getItems());
                } else if (refresh) {
                    view.setCarAdapter(md.getItems());
                }
            }
            @Override
            public void onFailure(HttpError error) {
                // A failed load only shows the message; the list and the view's loading state are
                // left as they were.
                view.showMessage(error.getMsg());
            }
        });
    }
    //删除购物车btn处理事件
    public void delUserCart(List<UserOrder> myCartItems) {
        startProgressDialog();
        // false selects delete mode, and the orders passed here are what the request body is built
        // from.
        editShopingCart_YB delShopingCart_yb = new editShopingCart_YB(false, myCartItems);
        delShopingCart_yb.execute();
    }
    // 同步商品数量到购物车
    public void updateUserCart(List<ShopCart> shopCartItems, ShopCart item, int productNum, UserOrder userOrder) {
        // The new quantity is kept in md, and updateShopCart writes it into the request body.
        md.setUpdateItem(item);
        md.setUpdateNum(productNum);
        startProgressDialog();
        this.shopCartItems = shopCartItems;
        this.userOrder = userOrder;
        // true selects update mode. The fields set just above must be assigned before execute(),
        // since the task reads them on its worker thread.
        editShopingCart_YB delShopingCart_yb = new editShopingCart_YB(true, null);
        delShopingCart_yb.execute();
    }
    // 修改商品数量
    private void updateShopCart(JSONObject jsonObject, UserOrder userOrder) {
        try {
            JSONArray shopCartArray = new JSONArray();
            for (ShopCart e : shopCartItems) {
                JSONObject shopcarJson = new JSONObject();
                JSONArray propArray = new JSONArray();
                shopcarJson.put("productId", e.getProductId());
                shopcarJson.put("productName", e.getProductName());
                shopcarJson.put("productNum", md.getUpdateNum());
                shopcarJson.put("productPic", e.getProductPic());
                shopcarJson.put("productPrice", e.getProductPrice());
                shopcarJson.put("stocks", e.getStocks());
                shopcarJson.put("productUnit", e.getProductUnit());
                shopcarJson.put("discountPrice", e.getDiscountPrice());
                shopcarJson.put("remark", e.getRemark());

                // getProductProps() is iterated directly, so each item needs a non-null props
                // list.
                for (Prop prop :e.getProductProps()){
                    JSONObject propJson = new JSONObject();
                    propJson.put("keyId",prop.getKeyId());
                    propJson.put("keyName",prop.getKeyName());
                    propJson.put("propertyId",prop.getPropertyId());
                    propJson.put("propertyName",prop.getPropertyName());
                    propArray.put(propJson);

                }
                shopcarJson.put("productProps", propArray);

                shopCartArray.put(shopcarJson);
            }
            jsonObject.put("shopCartItems", shopCartArray);
            jsonObject.put("shopId", userOrder.getShopId());
            jsonObject.put("userId", HLApplication.getInstance().userId());

        } catch (JSONException e1) {
            // A JSONException leaves the object partly filled, and the task still posts it.
            e1.printStackTrace();
        }
    }
    // 删除购物车商品
    private void delShopCart(JSONObject jsonObject, List<UserOrder> myCartItems) {
        try {
            JSONArray orderArray = new JSONArray();
            for(UserOrder order :myCartItems){
                JSONArray shopCartArray = new JSONArray();
                JSONObject myCartJson = new JSONObject();
                for (ShopCart e : order.getShopCartItems()) {
                    JSONObject shopcarJson = new JSONObject();
                    JSONArray propArray = new JSONArray();
                    shopcarJson.put("productId", e.getProductId());
                    shopcarJson.put("productName", e.getProductName());
                    shopcarJson.put("productNum", e.getProductNum());
                    shopcarJson.put("productPic", e.getProductPic());
                    shopcarJson.put("productPrice", e.getProductPrice());
                    shopcarJson.put("stocks", e.getStocks());
                    shopcarJson.put("productUnit", e.getProductUnit());
                    shopcarJson.put("discountPrice", e.getDiscountPrice());
                    shopcarJson.put("remark", e.getRemark());

                    for (Prop prop :e.getProductProps()){
                        JSONObject propJson = new JSONObject();
                        propJson.put("keyId",prop.getKeyId());
                        propJson.put("keyName",prop.getKeyName());
                        propJson.put("propertyId",prop.getPropertyId());
                        propJson.put("propertyName",prop.getPropertyName());
                        propArray.put(propJson);

                    }
                    shopcarJson.put("productProps", propArray);

                    shopCartArray.put(shopcarJson);
                }
                myCartJson.put("shopCartItems", shopCartArray);
                myCartJson.put("remark", "");
                myCartJson.put("shopId", order.getShopId());
                myCartJson.put("userId", HLApplication.getInstance().userId());
                orderArray.put(myCartJson);
            }
            jsonObject.put("myCartItems", orderArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //异步加载，删除购物车商品，同步更新数量
    class editShopingCart_YB extends AsyncTask<String, Void, String> {
        /**
         * Chooses the endpoint, the body builder and the reply handling; fixed at construction.
         */
        private boolean isUpdate; //是否同步更新
        /**
         * Full endpoint URL, formed from PopUtil's httpHost plus userCart/update or userCart/del.
         */
        private String path;
        /**
         * Orders to delete; null in update mode.
         */
        private List<UserOrder> userOrders;
        public editShopingCart_YB(boolean isUpdate, List<UserOrder> userOrders) {
            this.isUpdate = isUpdate;
            this.userOrders = userOrders;
            if (isUpdate) {
                path = PopUtil.getInstance().httpHost() + "userCart/update";
            } else {
                path = PopUtil.getInstance().httpHost() + "userCart/del";
            }
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            if (isUpdate) {
                // With no stored order, or in delete mode with an empty list, an empty JSON object
                // is still posted.
                if (userOrder != null) {
                    updateShopCart(jsonObject, userOrder);
                }
            } else {
                if (CollectsUtil.isNotEmpty(userOrders))
                    delShopCart(jsonObject,userOrders);
            }
            // The blocking POST runs on the worker thread, and its result string reaches
            // onPostExecute on the main thread.
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply, or one starting with <html>, counts as a failed request and is not
            // parsed.
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code reads as 0, so only an explicit code of 1 counts as success.
                    int code = jsonObject.optInt("code");
                    stopProgressDialog();
                    if (1 == code) {
                        if (!isUpdate) {
                            view.isDelSuccess(true, "删除成功");
                        } else {
                            // The update reply carries the refreshed cart under userOrderItems,
                            // which is parsed into UserOrder objects for the view.
                            view.updateUserCartSuccess(JsonUtil.fromJsonList(JsonData.create(result).optString("userOrderItems"), UserOrder.class));
                        }
                    } else {
                        // Any other code shows the server's msg in both modes.
                        view.showMessage(jsonObject.optString("msg"));
                    }

                } catch (Exception e) {
                    // Parse failures report failure only in delete mode; in update mode the dialog
                    // just closes without a message.
                    e.printStackTrace();
                    if (!isUpdate) {
                        view.isDelSuccess(false, "删除失败");
                    }
                    stopProgressDialog();
                }
            } else {
                if (!isUpdate) {
                    view.isDelSuccess(false, "删除失败");
                }
                stopProgressDialog();
            }
        }
    }




}
