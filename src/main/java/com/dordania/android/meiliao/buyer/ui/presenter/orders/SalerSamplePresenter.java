/*
 * Drives the seller's paged order list, keeping the page number, the request filter and the loaded
 * items in a SampleMd, and loads pages through the order service. refresh goes back to the first
 * page and replaces the list, while loadMore moves to the next page and appends to it. Both go
 * through salerOrderGetList, which also shows end-of-data messages and tells the view when loading
 * stops. Cancelling or deleting an order shows the server message and then reloads from the first
 * page. Deletion posts JSON over HTTP in an AsyncTask, while the other calls use the service's
 * callbacks.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.ui.model.orders.SampleMd;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ISalerSampleView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

public class SalerSamplePresenter extends BasePresenter {


        /**
         * Shared paging state. The GetUserOrderEntity inside it carries the page number sent with
         * each request, so its page must be set before a load.
         */
        private final SampleMd md;

        private ISalerSampleView view;
        private IOrderService orderService;
        private Context context;

        public SalerSamplePresenter(Context context, ISalerSampleView view, GetUserOrderEntity getUserOrderEntity) {
            this.context = context;
            this.view = view;
            this.orderService = new OrderService();
            this.md = new SampleMd();
            // The entity passed here is the filter used by refresh and loadMore until
            // setUserOrdesEntity replaces it.
            this.md.setUserOrdesEntity(getUserOrderEntity);
        }

        /**
         * Has the same name as the inner task class. It opens the progress dialog that the task
         * closes when it finishes.
         */
        public void delOrder_YB(int orderId) {
            startProgressDialog(context, "");
            new delOrder_YB(orderId).execute();
        }


        /**
         * When refresh is true the items are cleared when the page arrives. If page 1 comes back
         * empty the list is cleared as well and the message is shown.
         */
        public void salerOrderGetList(GetUserOrderEntity getUserOrderEntity, final boolean refresh) {
            // Each load opens the dialog, and both the success and the failure path close it.
            startProgressDialog(context, "");
            orderService.salerOrderGetList(context, getUserOrderEntity, new HLRsp<List<UserOrderInfo>>() {
                @Override
                public void onSuccess(JsonData data, List<UserOrderInfo> userAddressItems) {
                    stopProgressDialog();
                    // For a non-empty page, refresh drops the old items first; the page is then
                    // appended and the whole list is passed to the view.
                    if (CollectsUtil.isNotEmpty(userAddressItems)) {
                        if (refresh) {
                            md.getItems().clear();
                        }
                        md.addLast(userAddressItems);
                        view.OrderGetListResult(md.getItems(), refresh);
                    } else {
                        // An empty page on refresh clears the list, so stale orders do not stay on
                        // screen. On load-more the items are kept and only a message is shown.
                        if (refresh) {
                            md.getItems().clear();
                            view.OrderGetListResult(md.getItems(), refresh);
                        }
                        // The message depends on the current page. An empty page 1 means there are
                        // no orders, while an empty later page, such as page 3 reached by
                        // loadMore, means everything has been loaded.
                        if (md.getPage() == 1) {
                            view.showMessage(context.getString(R.string.str_no_order_now));
                        } else {
                            view.showMessage("已经全部加载完");
                        }
                    }
                    // Called in every success case, so the view can stop its refresh or load-more
                    // indicator.
                    view.loadFinish(refresh);
                }

                @Override
                public void onFailure(HttpError error) {
                    stopProgressDialog();
                    // Only load-more failures roll the page back; a failed refresh leaves the page
                    // at its first value.
                    if (!refresh) {
                        md.setPage(md.getPage() - 1);
                    }
                    view.loadFinish(refresh);
                    view.showMessage(error.getMsg());
                }
            });
        }

        public void UserOrderCancel(Integer orderId, Integer userId) {
            orderService.UserOrderCancel(orderId, userId, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean aBoolean) {
                    // The message comes from the raw response's msg field. The list is then
                    // reloaded from the first page so the new order status shows.
                    view.showMessage(data.optString("msg"));
                    refresh();
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }

        public void refresh() {
            // Resets SampleMd to its first page and copies that page into the request entity
            // before loading.
            md.setFirst();
            md.getUserOrdesEntity().setPage(md.getPage());
            salerOrderGetList(md.getUserOrdesEntity(), true);
        }

        /**
         * The page is incremented before the request. A failed load-more rolls it back, so the
         * next one requests that page again.
         */
        public void loadMore() {
            md.incrPage();
            md.getUserOrdesEntity().setPage(md.getPage());
            salerOrderGetList(md.getUserOrdesEntity(), false);
        }

        /**
         * Replaces the filter. The new entity takes effect at the next refresh or loadMore, which
         * copy the current page into it.
         */
        public void setUserOrdesEntity(GetUserOrderEntity getUserOrdesEntity) {
            this.md.setUserOrdesEntity(getUserOrdesEntity);
        }

        public void userOrderPay(Integer orderId) {
            orderService.userOrderPay(orderId, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean aBoolean) {
                }

                @Override
                public void onFailure(HttpError error) {
                }
            });
        }

        public void userOrderDelayTime(Integer orderId) {
            orderService.userOrderDelayTime(orderId, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean aBoolean) {

                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
        }

        /**
         * The same delete request as on the detail screen: it posts orderId and the application's
         * current user id to userOrder/del.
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
                path = PopUtil.getInstance().httpHost() + "userOrder/del";
                String s = HttpUtils.postJson(path, jsonObject);
                return s;
            }

            @Override
            protected void onPostExecute(String s) {

                stopProgressDialog();
                // Null or HTML bodies are dropped. Code 1 shows the message and reloads the list
                // from the first page; any other code only shows the message.
                if (s != null && !s.startsWith("<html>")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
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
}
