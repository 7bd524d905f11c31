/*
 * Drives the after-sales detail screen: it fetches one refund record, lets the user act on it, and
 * passes the results to IRefundDetailView. Each network action except the address lookup shows a
 * progress dialog and closes it when the reply arrives. In the task replies, a JSON code of 1
 * means success; any other code shows the server's msg. setRefundDetailBean must be called before
 * any fetch, because the detail task reads that bean when it is constructed, and the record it
 * loads is kept for the image browser. Agree, deny and confirm share one task that differs only in
 * the endpoint and in whether a deny reason is sent.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.orders;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBtnPostBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IRefundDetailView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.google.gson.Gson;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RefundDetailPresenter extends BasePresenter {
    private Context context;
    private IRefundDetailView view;

    private IOrderService service;
    private IShopService shopService;
    /**
     * Last record returned by the detail request. It is null until that request succeeds, and
     * jumpToImgBrowser depends on it.
     */
    RefundItem refundItem;
    List<ImageMd> imageMds;
    /**
     * Identifies which refund to load (detail, order and shop ids, plus user type). It is set
     * through setRefundDetailBean and reused by every refresh.
     */
    RefundDetailBean refundDetailBean;

    public RefundDetailPresenter(Context _context, IRefundDetailView _view) {
        this.context = _context;
        this.view = _view;
        this.service = new OrderService();
        shopService = new ShopService();
    }

    /**
     * Splits the '|'-separated pics string of the loaded refund into ImageMd entries that carry
     * only the remote path. For "a.jpg|b.jpg" and position 1, the browser opens on b.jpg. A
     * successful detail load must come first.
     */
    public void jumpToImgBrowser(int position) {
        imageMds = new ArrayList<ImageMd>();
        imageMds.clear();
        String[] picPaths = refundItem.getPics().split("\\|");
        for (int i = 0; i < picPaths.length; i++) {
            imageMds.add(new ImageMd(picPaths[i], null));
        }
        view.jumpToImgBrowser(imageMds, position);
    }

    public void setRefundDetailBean(RefundDetailBean _refundDetailBean) {
        this.refundDetailBean = _refundDetailBean;
    }

    /**
     * Reloads the detail. It runs after a successful cancel, agree, deny or confirm so that the
     * screen shows the new state.
     */
    public void onRefresh() {
        getRefundDetail();
    }

    public void getRefundDetail() {
        startProgressDialog(context, "");
        new getRefundDetail_YB(refundDetailBean).execute();
    }

    /**
     * Agree (1), deny (2) and confirm (3) all go through supportRefund_YB, and the number picks
     * the endpoint.
     */
    public void supportRefund(RefundDetailBtnPostBean refundDetailBtnPostBean) {
        startProgressDialog(context, "");
        new supportRefund_YB(refundDetailBtnPostBean, 1).execute();
    }

    public void addRefundMediate(RefundDetailBean refundDetailBean) {
        startProgressDialog(context, "");
        new addRefundMediate_YB(refundDetailBean).execute();
    }

    // 取消售后订单
    public void cancelRefund(int refundId) {
        startProgressDialog(context, "");
        new cancelRefund_YB(refundId).execute();
    }

    // 拒绝售后申请
    public void denyRefund(RefundDetailBtnPostBean refundDetailBtnPostBean) {
        startProgressDialog(context, "");
        new supportRefund_YB(refundDetailBtnPostBean, 2).execute();
    }

    public void checkRefund(RefundDetailBtnPostBean refundDetailBtnPostBean) {
        startProgressDialog(context, "");
        new supportRefund_YB(refundDetailBtnPostBean, 3).execute();
    }

    // 取消售后订单
    class cancelRefund_YB extends AsyncTask<String, Void, String> {
        /**
         * A field initializer, so the host is read when the task is created, not when it runs.
         */
        String path = PopUtil.getInstance().httpHost() + "userOrder/cancelRefund";
        int refundId;

        public cancelRefund_YB(int _refundId) {
            this.refundId = _refundId;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("refundId", refundId);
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
            // A null result or a body starting with <html> is skipped after the dialog closes.
            // Only other text is parsed as JSON.
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when code is absent, so such a body falls to the message
                    // branch.
                    int code = jsonObject.optInt("code");
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                        // onRefresh starts a new detail task and dialog before the view is asked
                        // to finish.
                        onRefresh();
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

    // 售后详情
    class getRefundDetail_YB extends AsyncTask<String, Void, String> {
        RefundDetailBean refundDetailBean;
        String path;
        String url;

        public getRefundDetail_YB(RefundDetailBean _refundDetailBean) {
            this.refundDetailBean = _refundDetailBean;
            // A seller ("saler") reads through the shop endpoint, which also takes shopId. For
            // example, detailId 5, shopId 3 and orderId 9 give
            // "detailId=5&shopId=3&orderId=9&userId=…". Every other user type goes to the buyer
            // endpoint, which has no shopId.
            if ("saler".equals(refundDetailBean.getUserType())) {
                path = PopUtil.getInstance().httpHost() + "userOrder/getRefundDetailByShop";
                url = "detailId=" + refundDetailBean.getDetailId()
                        + "&shopId=" + refundDetailBean.getShopId()
                        + "&orderId=" + refundDetailBean.getOrderId()
                        + "&userId=" + HLApplication.getInstance().userId();
            } else {
                path = PopUtil.getInstance().httpHost() + "userOrder/getRefundDetail";
                url = "detailId=" + refundDetailBean.getDetailId()
                        + "&orderId=" + refundDetailBean.getOrderId()
                        + "&userId=" + HLApplication.getInstance().userId();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The query string was fixed in the constructor, so later changes to the bean do not
            // affect this task.
            String result = HttpUtils.doGet(path, url);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Read before the code check, but parsed only on success. optString yields an
                    // empty string when refundItem is missing.
                    String refundItemStr = jsonObject.optString("refundItem");
                    if (1 == code) {
                        // Replaces the presenter's stored record, so jumpToImgBrowser always uses
                        // the pictures from the latest load.
                        refundItem = new Gson().fromJson(refundItemStr, RefundItem.class);
                        view.setRefundDetailInfo(refundItem);
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 申请第三方介入
    class addRefundMediate_YB extends AsyncTask<String, Void, String> {
        RefundDetailBean refundDetailBean;
        String path;
        String url;

        public addRefundMediate_YB(RefundDetailBean _refundDetailBean) {
            this.refundDetailBean = _refundDetailBean;
            path = PopUtil.getInstance().httpHost() + "userOrder/addRefundMediate";
            // Same query fields as the buyer detail request, without shopId.
            url = "detailId=" + refundDetailBean.getDetailId()
                    + "&orderId=" + refundDetailBean.getOrderId()
                    + "&userId=" + HLApplication.getInstance().userId();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = HttpUtils.doGet(path, url);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // Both branches only show the server's msg. No refresh or finish follows.
                    if (1 == code) {
                        view.showMessage(jsonObject.optString("msg"));
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 处理售后申请：1 同意，2 拒绝，3 确认
    class supportRefund_YB extends AsyncTask<String, Void, String> {
        String path;
        int yesNo;
        RefundDetailBtnPostBean refundDetailBtnPostBean;

        public supportRefund_YB(RefundDetailBtnPostBean _RefundDetailBtnPostBean, int _yesNo) {
            this.refundDetailBtnPostBean = _RefundDetailBtnPostBean;
            this.yesNo = _yesNo;
            // Only 1, 2 and 3 set a path. supportRefund, denyRefund and checkRefund pass exactly
            // these values.
            if (1 == yesNo) {
                path = PopUtil.getInstance().httpHost() + "userOrder/supportRefund";
            }
            if (2 == yesNo) {
                path = PopUtil.getInstance().httpHost() + "userOrder/denyRefund";
            }
            if (3 == yesNo) {
                path = PopUtil.getInstance().httpHost() + "userOrder/checkRefund";
            }
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The five address fields are concatenated onto an empty string, so they are
                // always sent as strings; a null becomes the text "null". The remaining fields are
                // put as their getters return them.
                jsonObject.put("openId", "");
                jsonObject.put("address", "" + refundDetailBtnPostBean.getAddress());
                jsonObject.put("city", "" + refundDetailBtnPostBean.getCity());
                jsonObject.put("contactName", "" + refundDetailBtnPostBean.getContactName());
                jsonObject.put("contactPhone", "" + refundDetailBtnPostBean.getContactPhone());
                jsonObject.put("county", "" + refundDetailBtnPostBean.getCounty());
                jsonObject.put("detailId", refundDetailBtnPostBean.getDetailId());
                jsonObject.put("orderId", refundDetailBtnPostBean.getOrderId());
                jsonObject.put("postCode", refundDetailBtnPostBean.getPostCode());
                jsonObject.put("province", refundDetailBtnPostBean.getProvince());
                jsonObject.put("refundId", refundDetailBtnPostBean.getRefundId());
                jsonObject.put("shopId", refundDetailBtnPostBean.getShopId());
                jsonObject.put("tradeType", "APP");
                // Only a deny carries the reason text from the bean.
                if (2 == yesNo) {
                    jsonObject.put("denyDesc", refundDetailBtnPostBean.getDenyDesc());
                }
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
                        // Unlike a cancel, the screen stays open and reloads the detail.
                        onRefresh();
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
     * Loads the refund reason list through the order service. The dialog closes after the view
     * receives either the list or the error message.
     */
    public void getRefundReason() {
        startProgressDialog(context, "");
        service.getRefundReason(new HLRsp<List<RefundReason>>() {
            @Override
            public void onSuccess(JsonData data, List<RefundReason> refundReasons) {
                view.getReasonsSuccess(refundReasons);
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                stopProgressDialog();
            }
        });
    }

    public void getDefaultUserAddress(Integer userId) {
        // No progress dialog is shown here. On failure, the view's success callback receives null,
        // so getDefaultUserAddressSuccess must accept null.
        shopService.getDefaultUserAddress(context, userId, new HLRsp<UserAddressInfo>() {
            @Override
            public void onSuccess(JsonData data, UserAddressInfo userAddressInfo) {
                Logger.d("getDefaultUserAddress", "" + data.toString());
                Logger.d("getDefaultUserAddress", "" + userAddressInfo.toString());
                view.getDefaultUserAddressSuccess(userAddressInfo);
            }

            @Override
            public void onFailure(HttpError error) {
                UserAddressInfo userAddressInfo = null;
                view.getDefaultUserAddressSuccess(userAddressInfo);
            }
        });
    }
}
