/*
 * Loads one order's detail for the seller side, shows it in the view, and deletes the order on a
 * background task. refresh fetches the detail through the order service using the ids given to the
 * constructor. On success the result is cached in OrderDetail, which jumpToChat and jumpToCall
 * then read, so both do nothing until a load has succeeded. Deleting posts JSON straight over HTTP
 * from an AsyncTask, wraps the request in the inherited progress dialog, and closes the view when
 * the server reports success.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersDetailView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import org.json.JSONObject;

public class SalerOrdersDetailPresenter extends BasePresenter {
    // 卖家 订单详情
    private IOrdersDetailView view;
    /**
     * Last detail returned by a successful load; it stays null until then, and each later refresh
     * replaces it.
     */
    private UserOrderDetail OrderDetail;

    private IOrderService orderService;
    private Context context;

    /**
     * Ids captured at construction and reused by every refresh.
     */
    Integer orderId, userId, shopId;

    public SalerOrdersDetailPresenter(Context context, Integer _orderId, Integer _userId,
                                      Integer _shopId, IOrdersDetailView view) {
        this.context = context;
        this.view = view;
        this.orderId = _orderId;
        this.userId = _userId;
        this.shopId = _shopId;
        this.orderService = new OrderService();
    }

    public void refresh() {
        getSalerOrderDetail(orderId, userId, shopId);
    }

    /**
     * The dialog opened here is closed in the task's onPostExecute, whatever the response turns
     * out to be.
     */
    public void delOrder(int orderId) {
        startProgressDialog(context, "");
        new delOrder_YB(orderId).execute();
    }

    public void jumpToChat() {
        if (OrderDetail != null) {
            // Only the first line item of the order becomes the goods card sent to chat.
            UserOrderDetailItem userOrderDetailItem = OrderDetail.getUserOrderDetailItems().get(0);
            SimpleGoods goods = new SimpleGoods();
            goods.setId(userOrderDetailItem.getProductId());
            goods.setName(userOrderDetailItem.getProductName());
            // A price that parseMoney accepts is shown with a yuan sign, so a price of 12.5
            // becomes "¥ 12.5"; any other price shows the localized negotiable-price text.
            if (MoneyUtil.parseMoney(String.valueOf(userOrderDetailItem.getProductPrice()))) {
                goods.setPrice("¥ " + userOrderDetailItem.getProductPrice());
            } else {
                goods.setPrice(ResUtile.X2RString(R.string.price_negotiable));
            }
            // The image url is set only when it is non-empty, and the goods url stays unset
            // otherwise.
            if (TextUtils.isNotEmpty(userOrderDetailItem.getProductImg())) {
                goods.setUrl(userOrderDetailItem.getProductImg());
            }
            view.jumpToSendMessage(OrderDetail, goods);
        }
    }

    public void getSalerOrderDetail(Integer orderId, Integer userId, Integer shopId) {
        orderService.getSalerOrderDetail(orderId, userId, shopId, new HLRsp<UserOrderDetail>() {
            @Override
            public void onSuccess(JsonData data, UserOrderDetail userOrderDetail) {
                // Cached before the view is notified, so the chat and call actions see the new
                // detail.
                OrderDetail = userOrderDetail;
                view.setOrderDetailInfo(userOrderDetail);
                view.OrderAddress(userOrderDetail.getUserOrderAddressItem());
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    public void jumpToCall() {
        if (OrderDetail != null) {
            // Passes the contact phone from the order's address item to the view.
            view.jumpToCall(OrderDetail.getUserOrderAddressItem().getContactPhone());
        }
    }

    /**
     * Background task that deletes an order by posting orderId and the application's current user
     * id to userOrder/del.
     */
    class delOrder_YB extends AsyncTask<String, Void, String> {
        int orderId;
        String url;
        String path;

        public delOrder_YB(int _orderId) {
            super();
            this.orderId = _orderId;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The endpoint is built from the host configured in PopUtil each time the task runs.
            path = PopUtil.getInstance().httpHost() + "userOrder/del";
            String s = HttpUtils.postJson(path, jsonObject);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {

            stopProgressDialog();
            // A null body, or one starting with <html>, is ignored apart from closing the dialog.
            // Code 1 shows the server message and finishes the view; any other code only shows the
            // message.
            if (s != null && !s.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        view.Finish();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
