/*
 * Drives a single order's detail screen by fetching the order through the order service and
 * caching it in OrderDetail, which the chat, call and pay actions then read. Cancel, delay,
 * delivery-reminder and delete each open the shared progress dialog, then post a JSON body from an
 * AsyncTask. Each closes the dialog in onPostExecute and shows the server's msg. On code 1 the
 * first three reload the detail via refresh(), while delete closes the screen. The order id given
 * at construction drives refresh and the delivery reminder; cancel, delay and delete take the id
 * as an argument.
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
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersDetailView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import org.json.JSONObject;

public class OrdersDetailPresenter {
    private Context context;
    private IOrdersDetailView view;
    /**
     * Order this screen shows; read by refresh() and by NoticeSendOrder_YB.
     */
    int mOrderId;
    private IOrderService orderService;
    private CustomProgressDialog progressDialog = null;

    public OrdersDetailPresenter(Context context,Integer orderId, IOrdersDetailView view) {
        this.context = context;
        this.view = view;
        // Assigning the Integer to an int field unboxes it, so a null orderId throws
        // NullPointerException here.
        this.mOrderId=orderId;
        this.orderService = new OrderService();
    }


    /**
     * Last successfully loaded detail; stays null until getUserOrderDetail succeeds, and
     * jumpToChat and jumpToCall do nothing while it is null.
     */
    private UserOrderDetail OrderDetail;
    //开始等待框
    private void startProgressDialog(String msg) {
        // Reuses the dialog if one is already open; stopProgressDialog clears the field, so the
        // next start builds a fresh one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }

        progressDialog.show();

    }

    //关闭等待框
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes extra stop calls harmless no-ops and forces the next
            // start to create a new dialog.
            progressDialog = null;
        }
    }
    //客服跳转
    public void jumpToChat(){
        if(OrderDetail!=null){
            // The goods card sent to chat is built from the first item of the order only.
            UserOrderDetailItem userOrderDetailItem=OrderDetail.getUserOrderDetailItems().get(0);
            SimpleGoods goods=new SimpleGoods();
            goods.setId(userOrderDetailItem.getProductId());
            goods.setName(userOrderDetailItem.getProductName());
            // The price is shown with a yen sign only when MoneyUtil.parseMoney returns true for
            // its string form; otherwise the negotiable-price text resource is used.
            if(MoneyUtil.parseMoney(String.valueOf(userOrderDetailItem.getProductPrice()))){
                goods.setPrice("¥ "+userOrderDetailItem.getProductPrice());
            }else{
                goods.setPrice(ResUtile.X2RString(R.string.price_negotiable));
            }
            // The image URL is set only when it is non-empty, leaving the goods URL at its default
            // otherwise.
            if(TextUtils.isNotEmpty(userOrderDetailItem.getProductImg())){
                goods.setUrl(userOrderDetailItem.getProductImg());
            }
            view.jumpToSendMessage(OrderDetail,goods);
        }

    }
    public void refresh() {
        getUserOrderDetail(mOrderId);
    }
    //获取详情列表
    public void getUserOrderDetail(Integer orderId) {
        startProgressDialog("");
        orderService.getUserOrderDetail(orderId, HLApplication.getInstance().userId(), new HLRsp<UserOrderDetail>() {
            @Override
            public void onSuccess(JsonData data, UserOrderDetail userOrderDetail) {
                // Cached before the view is updated, so actions triggered from the rendered screen
                // see this detail.
                OrderDetail=userOrderDetail;
                view.setOrderDetailInfo(userOrderDetail);//订单基本信息
                view.OrderAddress(userOrderDetail.getUserOrderAddressItem());//订单地址信息
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                // On failure only the dialog closes; the previous OrderDetail and the view's
                // content stay as they were.
                stopProgressDialog();
            }
        });
    }
    //商家电话
    public void jumpToCall() {
        if(OrderDetail!=null){
            view.jumpToCall(OrderDetail.getUserOrderItem().getShopTel());
        }
    }
    //订单支付
    public void goPay() {
        view.jumpToOrderPay(OrderDetail);
    }
    //订单取消接口
    public void UserOrderCancel(int orderId) {
        startProgressDialog("");
        // A new task is created for each call because an AsyncTask instance can be executed only
        // once.
        UserOrderCancel_YB test_yb = new UserOrderCancel_YB(orderId);
        test_yb.execute();
    }
    //订单延迟接口
    public void UserOrderDelayTime(int ordeId) {
        startProgressDialog("");
        UserOrderDelayTime_YB test_yb = new UserOrderDelayTime_YB(ordeId);
        test_yb.execute();
    }
    class UserOrderCancel_YB extends AsyncTask<String, Void, String> {
        /**
         * The URL is built when the task is constructed, on the calling thread, from PopUtil's
         * host.
         */
        String path = PopUtil.getInstance().httpHost() + "userOrder/cancel";
        int mOrderId;

        public UserOrderCancel_YB(int orderId) {
            this.mOrderId = orderId;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", mOrderId);
                jsonObject.put("userId", HLApplication.getInstance().userId());
                // The body sent is orderId, userId, an empty openId and tradeType "APP".
                jsonObject.put("openId", "");
                jsonObject.put("tradeType", "APP");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the AsyncTask background thread; a null result is handled in onPostExecute.
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed first so it goes away even when the response is null, starts
            // with "<html>" or fails to parse.
            stopProgressDialog();
            // Null results and results starting with "<html>" are dropped with no message to the
            // user.
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing or not numeric, so such replies take
                    // the else branch; only code 1 reloads the detail, which reopens the progress
                    // dialog.
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        refresh();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same request and reply handling as the cancel task, but the body carries only orderId and
     * userId.
     */
    class UserOrderDelayTime_YB extends AsyncTask<String, Void, String> {
        String path = PopUtil.getInstance().httpHost() + "userOrder/delayTime";
        int mOrderId;

        public UserOrderDelayTime_YB(int orderId) {
            this.mOrderId = orderId;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", mOrderId);
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        refresh();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //删除订单
    public void delOrder(int ordeId) {
        startProgressDialog("");
        delOrder_YB test_yb = new delOrder_YB(ordeId);
        test_yb.execute();
    }

    /**
     * Unlike the other tasks here, the URL is built inside doInBackground, on the background
     * thread.
     */
    class delOrder_YB extends AsyncTask<String, Void, String> {
        int orderId;
        String path;
        String url;

        public delOrder_YB(int _orderId) {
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
            path = PopUtil.getInstance().httpHost() + "userOrder/del";

            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        // On success the screen is closed instead of refreshed, since the order
                        // has been deleted.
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

    // 提醒发货

    public void NoticeSendOrder() {
        startProgressDialog("");
        NoticeSendOrder_YB test_yb = new NoticeSendOrder_YB();
        test_yb.execute();
    }

    /**
     * Takes no id of its own; doInBackground reads the outer mOrderId, the order this presenter
     * was built for.
     */
    class NoticeSendOrder_YB extends AsyncTask<String, Void, String> {
        String path = PopUtil.getInstance().httpHost() + "userOrder/alertDeliver";

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", mOrderId);
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        refresh();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * No progress dialog here; the returned Boolean is ignored and success just hands orderType
     * back so the view picks the next step, while failure shows the error's msg.
     */
    public void userOrderCheck(Integer orderId,final int orderType) {
        orderService.userOrderCheck(orderId, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                view.BusinessSuccess(orderType);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

}
