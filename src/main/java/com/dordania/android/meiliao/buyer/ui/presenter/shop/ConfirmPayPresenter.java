/*
 * Handles the payment step for an order. getPayInfo stores the order result and asks OrderService
 * for payment data, handing the PayBean to the view. cancelOrder asks the server to cancel the
 * order and tells the view once it succeeds. The inner AsyncTask posts the stored order's shop,
 * user and order ids to userOrder/pay and logs the reply when the code is 1.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IConfirmPayView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import org.json.JSONObject;

public class ConfirmPayPresenter extends BasePresenter {
    private Context context;
    private IConfirmPayView view;
    private IOrderService orderService;
    /**
     * Starts as an empty bean and is replaced by getPayInfo. UserAddOrder_YB reads whatever this
     * field holds when it runs.
     */
    OrderResultBean orderResultBean=new OrderResultBean();
    public ConfirmPayPresenter(Context context,IConfirmPayView view){
        this.context=context;
        this.view=view;
        this.orderService=new OrderService();
    }

    //android获取支付信息
    public void getPayInfo(OrderResultBean orderResultBean){
        this.orderResultBean=orderResultBean;
        orderService.payUserOrder(context,orderResultBean, new HLRsp<PayBean>() {
            @Override
            public void onSuccess(JsonData jsonData, PayBean payBean) {
                // The progress dialog is closed on both success and failure, but this method does
                // not open one.
                stopProgressDialog();
                view.getPayInfoSuccess(payBean);
            }

            @Override
            public void onFailure(HttpError httpError) {
                stopProgressDialog();
            }
        });
    }
    /**
     * The arguments come in as userId then orderId, while the service call below takes orderId
     * first.
     */
    public void cancelOrder(int userId,int orderId){
        orderService.UserOrderCancel(orderId, userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                view.cancelSuccess();
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }

    //userOrder/pay获取支付信息
    class UserAddOrder_YB extends AsyncTask<String, Void, String> {
        String path;
        {
            path = PopUtil.getInstance().httpHost() +"userOrder/pay";
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("shopId", orderResultBean.getShopId());
                jsonObject.put("userId",orderResultBean.getUserId());
                jsonObject.put("orderId",orderResultBean.getOrderId());
                // The trade type is fixed to "APP" and openId is sent as an empty string.
                jsonObject.put("tradeType","APP");
                jsonObject.put("openId","");
            }catch (Exception e){
                e.printStackTrace();
            }
            String result  = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only a JSON reply with code 1 does anything, which is logging the raw text; every
            // other reply is ignored.
            if (null != s && !s.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        Logger.d("result",s+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
