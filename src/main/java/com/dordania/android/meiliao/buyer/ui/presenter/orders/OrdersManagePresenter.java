/*
 * Drives a paged order list. It keeps an OrdersManageMd that holds the request entity, the
 * accumulated items and the page counter. refresh() requests page 1 and replaces the list,
 * loadMore() requests the following page and appends it, and update() resends the current request
 * and passes the result to view.update without touching the model. Delivery-reminder, cancel and
 * delete post JSON from AsyncTasks and call refresh() when the server answers code 1. Each network
 * action opens the BasePresenter progress dialog first and closes it in its callback.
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
import com.dordania.android.meiliao.buyer.ui.model.orders.OrdersManageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersManageView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表接口
 */
public class OrdersManagePresenter extends BasePresenter {

  private Context context;

  private IOrdersManageView view;

  private IOrderService orderService = new OrderService();

  /**
   * Owns the request entity, the items shown so far and the page counter used by loadMore.
   */
  private OrdersManageMd md;

  public OrdersManagePresenter(Context context, IOrdersManageView view,
                               GetUserOrderEntity userOrderEntity) {
    this.view = view;
    this.context = context;
    md = new OrdersManageMd();
    md.setUserOrdesEntity(userOrderEntity);
  }

  public void refresh() {
    md.setFirst();
    // The request is forced to page 1 so the success callback clears and replaces the list rather
    // than appending.
    md.getUserOrdesEntity().setPage(1);
    this.userOrderGetList(md.getUserOrdesEntity(), true);
  }

  public void update(){
    // Resends the entity with whatever page it currently holds; md's items and page are left
    // unchanged.
    this.updateGetList(md.getUserOrdesEntity());
  }

  /**
   * Requests the next page. The page counter advances only when that page returns items, so a
   * failed load-more asks for the same page on the next try.
   */
  public void loadMore() {
    md.getUserOrdesEntity().setPage(md.getPage() + 1);
    this.userOrderGetList(md.getUserOrdesEntity(), false);
  }

  //订单删除
  public void delOrder(int ordeId) {
    // Delete shows the dialog through the inherited startProgressDialog, which takes the context
    // explicitly.
    startProgressDialog(context, "");
    delOrder_YB test_yb = new delOrder_YB(ordeId);
    test_yb.execute();
  }

  public void userOrderCheck(Integer orderId, final int orderType) {
    // No progress dialog; the Boolean result is ignored and success only passes orderType back to
    // the view.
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

  /**
   * 订单支付
   */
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

  /**
   * 订单延时
   */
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
   * Shared with noticeSendOrder_YB and UserOrderCancel_YB, which read these in doInBackground
   * rather than at construction, so a task uses the values from the most recent call that set
   * them.
   */
  int mOrderId;
  int mUserId;

  public void noticeSendOrder(UserOrderInfo orderInfo) {
    startProgressDialog(context, "");
    mOrderId = orderInfo.getOrderId();
    mUserId = orderInfo.getUserId();
    noticeSendOrder_YB test_yb = new noticeSendOrder_YB();
    test_yb.execute();
  }

  public void updateGetList(GetUserOrderEntity getUserOrderEntity) {
    startProgressDialog(context, "");
    // Passes the result to view.update only when it is non-empty; an empty result shows nothing.
    orderService.userOrderGetList(context, getUserOrderEntity, new HLRsp<List<UserOrderInfo>>() {
      @Override
      public void onSuccess(JsonData data, List<UserOrderInfo> userAddressItems) {
        stopProgressDialog();
          if (CollectsUtil.isNotEmpty(userAddressItems)) {
              view.update(userAddressItems);
          }
      }

      @Override
      public void onFailure(HttpError error) {
        stopProgressDialog();
        view.showMessage(error.getMsg());
      }
    });
  }


  public void userOrderGetList(GetUserOrderEntity getUserOrderEntity, final boolean refresh) {
    startProgressDialog(context, "");
    // "saler" selects the seller list call; any other value, null included, falls to the buyer
    // call, and putting the literal first keeps a null value from throwing.
    if("saler".equals(getUserOrderEntity.getSalerOrBuyer())){
      orderService.salerOrderGetList(context, getUserOrderEntity, new HLRsp<List<UserOrderInfo>>() {
        @Override
        public void onSuccess(JsonData data, List<UserOrderInfo> userAddressItems) {
          Logger.d("OrdersManagePresenter",""+data.toString());
          stopProgressDialog();
          if (refresh) {
            // Old items are cleared only on a successful refresh, so a failed refresh leaves the
            // current list on screen.
            md.getItems().clear();
            view.LoadSuccess(true);
          } else {
            view.LoadSuccess(false);
          }
          if (CollectsUtil.isNotEmpty(userAddressItems)) {
            if (!refresh) {
              // Example: if md.getPage() is 2, loadMore requested page 3, and the counter moves to
              // 3 only here, once page 3 returned items.
              md.incrPage();
            }
            md.addLast(userAddressItems);
            // The adapter receives the whole accumulated list, not just the new page, together
            // with the refresh flag.
            view.creatAdapter(md.getItems(), refresh);
          } else {
            // An empty refresh still passes the now-empty list so old rows disappear, then shows
            // the no-order text; an empty load-more only reports that everything is loaded.
            if (refresh) {
              view.creatAdapter(md.getItems(), true);
              view.showMessage(context.getString(R.string.not_order));
            } else {
              view.showMessage("已经全部加载完");
            }
          }
        }

        @Override
        public void onFailure(HttpError error) {
          stopProgressDialog();
          view.showMessage(error.getMsg());
          // The view is told the load finished on failure as well.
          view.LoadSuccess(refresh);
        }
      });
    }else {
      // Buyer branch; its success and failure handling match the seller branch above.
      orderService.userOrderGetList(context, getUserOrderEntity, new HLRsp<List<UserOrderInfo>>() {
        @Override
        public void onSuccess(JsonData data, List<UserOrderInfo> userAddressItems) {
          Logger.d("OrdersManagePresenter", "" + data.toString());
          stopProgressDialog();
          if (refresh) {
            md.getItems().clear();
            view.LoadSuccess(true);
          } else {
            view.LoadSuccess(false);
          }
          if (CollectsUtil.isNotEmpty(userAddressItems)) {
            if (!refresh) {
              md.incrPage();
            }
            md.addLast(userAddressItems);
            view.creatAdapter(md.getItems(), refresh);
          } else {
            if (refresh) {
              view.creatAdapter(md.getItems(), true);
              view.showMessage(context.getString(R.string.not_order));
            } else {
              view.showMessage("已经全部加载完");
            }
          }
        }

        @Override
        public void onFailure(HttpError error) {
          stopProgressDialog();
          view.showMessage(error.getMsg());
          view.LoadSuccess(refresh);
        }
      });
    }
  }

  public void UserOrderCancel(Integer orderId, Integer userId) {
    startProgressDialog(context, "");
    // Both Integers are unboxed into int fields, so a null argument throws NullPointerException
    // here.
    mOrderId = orderId;
    mUserId = userId;
    UserOrderCancel_YB test_yb = new UserOrderCancel_YB();
    test_yb.execute();
  }

  /**
   * Sends the user id taken from the order info instead of the application's current user id.
   */
  class noticeSendOrder_YB extends AsyncTask<String, Void, String> {
    String path = PopUtil.getInstance().httpHost() + "userOrder/alertDeliver";

    @Override
    protected String doInBackground(String... params) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("orderId", mOrderId);
        jsonObject.put("userId", mUserId);

      } catch (Exception e) {
        e.printStackTrace();
      }
      String result = HttpUtils.postJson(path, jsonObject);
      return result;
    }

    @Override
    protected void onPostExecute(String result) {
      stopProgressDialog();
      // Null results and results starting with "<html>" are dropped without a message.
      if (result != null && !result.startsWith("<html>")) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          // optInt gives 0 for a missing or non-numeric code, which takes the else branch.
          int code = jsonObject.optInt("code");
          if (1 == code) {
            view.showMessage(jsonObject.optString("msg"));
            // Success reloads from page 1, so pages appended by loadMore are replaced by the first
            // page.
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

  class UserOrderCancel_YB extends AsyncTask<String, Void, String> {
    /**
     * The body carries orderId and userId from the fields set by UserOrderCancel, plus an empty
     * openId and tradeType "APP".
     */
    String path = PopUtil.getInstance().httpHost() + "userOrder/cancel";

    @Override
    protected String doInBackground(String... params) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("orderId", mOrderId);
        jsonObject.put("userId", mUserId);
        jsonObject.put("openId", "");
        jsonObject.put("tradeType", "APP");
      } catch (Exception e) {
        e.printStackTrace();
      }
      String result = HttpUtils.postJson(path, jsonObject);
      return result;
    }

    @Override
    protected void onPostExecute(String result) {
      // Closed before checking the result so the dialog goes away on every outcome.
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

  //订单删除
  class delOrder_YB extends AsyncTask<String, Void, String> {
    /**
     * Unlike the cancel and reminder tasks, the order id is kept in the task itself, and the user
     * id comes from the application.
     */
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
      // The URL is built on the background thread inside doInBackground.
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
            // Here a successful delete reloads the list from page 1, where the detail screen
            // instead closes itself.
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
