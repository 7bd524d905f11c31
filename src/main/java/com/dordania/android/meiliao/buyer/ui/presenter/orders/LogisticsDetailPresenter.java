/*
 * Fetches delivery information for an order, with or without a shop id, and hands it to a
 * logistics view. Each call opens the progress dialog inherited from BasePresenter, asks the order
 * service, and closes the dialog in whichever callback runs. On success the raw response JSON is
 * parsed again into a DeliverInfoItem instead of using the typed result passed to the callback.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverInfoItem;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ILogisticsDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.google.gson.Gson;

import in.srain.cube.request.JsonData;

public class LogisticsDetailPresenter extends BasePresenter {
    private IOrderService orderService;
    private Context context;
    private ILogisticsDetailView view;

    public LogisticsDetailPresenter(Context context, ILogisticsDetailView view) {
        this.context = context;
        this.view = view;
        orderService = new OrderService();
    }

    /**
     * 获取配送信息
     */
    public void getDeliverInfoByShop(String orderId,String shopId,String userId) {
        // The dialog opened here is closed in both callbacks, after the view has been updated or
        // the error message shown.
        startProgressDialog(context, "");
        // The user id sent comes from HLApplication, turned into a string with + "", and is not
        // taken from the userId argument.
        orderService.getDeliverInfoByShop(context, HLApplication.getInstance().userId() + "", orderId, shopId,
                new HLRsp<DeliverInfoItem>() {
                    @Override
                    public void onSuccess(JsonData jsonData,
                                          DeliverInfoItem _deliverInfoItem) {
                        DeliverInfoItem deliverInfoItem = new DeliverInfoItem();
                        // The raw response text is parsed with JsonUtil, and that object, not
                        // _deliverInfoItem, is logged and passed to the view.
                        deliverInfoItem = JsonUtil.fromJson(jsonData.toString(), DeliverInfoItem.class);
                        Logger.d("getDeliverInfoByShop",deliverInfoItem.toString()+"");
                        view.setDeliverInfoItem(deliverInfoItem);
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpError err) {
                        // Only the error message is shown; the delivery info already in the view
                        // is left unchanged.
                        view.showMessage(err.getMsg());
                        stopProgressDialog();
                    }
                });
    }

    /**
     * 获取配送信息
     */
    public void getDeliverInfo(String orderId,String userId) {
        startProgressDialog(context, "");
        // Same flow as getDeliverInfoByShop, but no shop id is sent and nothing is logged.
        orderService.getDeliverInfo(context, HLApplication.getInstance().userId() + "", orderId,
                new HLRsp<DeliverInfoItem>() {
                    @Override
                    public void onSuccess(JsonData jsonData,
                                          DeliverInfoItem _deliverInfoItem) {
                        DeliverInfoItem deliverInfoItem = new DeliverInfoItem();
                        Gson gson = new Gson();
                        // A fresh Gson instance parses the raw response here, and _deliverInfoItem
                        // is again ignored.
                        deliverInfoItem = gson.fromJson(jsonData.toString(), DeliverInfoItem.class);
                        view.setDeliverInfoItem(deliverInfoItem);
                        stopProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpError err) {
                        view.showMessage(err.getMsg());
                        stopProgressDialog();
                    }
                });
    }
}
