/*
 * Backs the ship-sample screen. It fetches the list of delivery companies as soon as it is
 * constructed, lets the seller add a company, and submits a shipment with the tracking number read
 * from the view. Results reach the view through ISendSampleView callbacks, and failures show the
 * service's error message. addDeliver also records the company, tracking number, order and shop in
 * fields that the UserAddDeliver_YB task reads when it builds its JSON request.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ISendSampleView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

public class SendSamplePresenter extends BasePresenter {

    private ISendSampleView view;
    private IOrderService service;

    public SendSamplePresenter(Context context, ISendSampleView view) {

        this.view = view;
        this.service = new OrderService();
        // The company list request starts inside the constructor, so view must be assigned before
        // this call.
        getDeliverCompamy();
    }

    public void addExpressCompany(String expressCompany, Integer shopId) {
        service.addExpressCompany(expressCompany, shopId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                // Shows a fixed success message; the company list is not reloaded here.
                view.showMessage("添加成功");
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    // 发货
    public void addDeliver(String deliverCompany, Integer orderId, Integer shopId) {
        // These fields keep the last shipment, so the UserAddDeliver_YB task sends the same
        // values.
        this.mOrderId = orderId;
        this.mShopId = shopId;
        this.mDeliverCompany = deliverCompany;
        this.deliverNo = view.getTrackNumber();
        // The tracking number passed to the service is read from the view again rather than taken
        // from deliverNo.
        service.addDeliver(deliverCompany, view.getTrackNumber(), orderId, shopId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                view.addDeliverSuccess();
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    public void getDeliverCompamy() {
        service.getDeliverCompamy(new HLRsp<List<DeliverCompany>>() {
            @Override
            public void onSuccess(JsonData data, List<DeliverCompany> deliverCompanies) {
                view.getDeliverSuccess(deliverCompanies);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * Last values passed to addDeliver; they are null until it has been called.
     */
    String mDeliverCompany;
    String deliverNo;
    Integer mOrderId;
    Integer mShopId;

    class UserAddDeliver_YB extends AsyncTask<String, Void, String> {
        /**
         * The endpoint is resolved when the task object is created, not when it runs.
         */
        String path = PopUtil.getInstance().httpHost() + "userOrder/addDeliver";

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deliverCompany",mDeliverCompany);
                jsonObject.put("deliverNo", deliverNo);
                jsonObject.put("orderId", mOrderId);
                jsonObject.put("shopId", mShopId);
                // The user id comes from the application, not from the shop or the order.
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String s = HttpUtils.postJson(path, jsonObject);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {

            stopProgressDialog();
            // Null or HTML responses are ignored once the dialog is closed. Code 1 shows the
            // message and reports success to the view; any other code only shows the message.
            if (s != null && !s.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        view.addDeliverSuccess();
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
