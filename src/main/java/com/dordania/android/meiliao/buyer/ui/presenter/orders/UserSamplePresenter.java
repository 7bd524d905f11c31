/*
 * Shows a user's sample-room orders as a paged list and runs actions on single orders. SampleMd
 * holds the state the calls share: the request entity, the current page and the accumulated items.
 * refresh() goes back to the first page and loadMore() asks for the next one, and both end in
 * userOrderGetList, whose callback fills the list and notifies the view. Cancel, delay receipt,
 * delete and delivery reminder either go through OrderService callbacks or post JSON from inner
 * AsyncTasks, and on success they call refresh() so the list is reloaded from the first page.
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
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IUserSampleView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

//我的样板间
public class UserSamplePresenter extends BasePresenter {
    private Context context;
    private IUserSampleView view;
    private IOrderService orderService;
    /**
     * Shared by refresh, loadMore and the list callback, so all of them read and write the same
     * page counter and item list.
     */
    private final SampleMd md;
    public UserSamplePresenter(Context context, IUserSampleView view, GetUserOrderEntity ordesEntity) {
        this.context = context;
        this.view = view;
        this.orderService = new OrderService();
        this.md = new SampleMd();
        // The entity given here is the request template that refresh and loadMore later write page
        // numbers into.
        md.setUserOrdesEntity(ordesEntity);
    }

    // 查询订单列表
    public void userOrderGetList(GetUserOrderEntity ordesEntity,final boolean refresh){
        // The dialog opened here is closed in both onSuccess and onFailure.
        startProgressDialog(context,"");
        orderService.userOrderGetList(context, ordesEntity, new HLRsp<List<UserOrderInfo>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<UserOrderInfo> userAddressItems) {
                stopProgressDialog();
                // The model moves to the next page only for a successful load-more; a refresh
                // keeps it on the first page that setFirst chose.
                if(!refresh){
                    md.incrPage();
                }
                // Only a refresh clears the list; an empty refresh is also sent to the view so the
                // old rows leave the screen.
                if(refresh){
                    md.getItems().clear();
                }
                // Non-empty results are appended after any clear, so a refresh replaces the rows
                // and a load-more adds to them.
                if(CollectsUtil.isNotEmpty(userAddressItems)){
                    md.addLast(userAddressItems);
                    view.OrderGetListResult(md.getItems(),refresh);
                }else{
                    if(refresh){
                        view.OrderGetListResult(md.getItems(),refresh);
                    }
                    // On a load-more the page was already advanced above, so this branch is
                    // reached only by an empty refresh. Example with a first page of 1: an empty
                    // refresh stays on 1 and shows the no-samples text, while an empty load-more
                    // from page 1 has moved to 2 and shows the end-of-list text.
                    if(md.getPage() == 1){
                        view.showMessage(context.getString(R.string.not_take_sample));
                    }else{
                        view.showMessage("已经全部加载完");
                    }
                }
                // Every success path reaches LoadFinish with the same flag, and the failure path
                // below does as well.
                view.LoadFinish(refresh);
            }

            @Override
            public void onFailure(HttpError httpError) {
                stopProgressDialog();
                // A failure leaves the page and the item list unchanged.
                view.LoadFinish(refresh);
                view.showMessage(httpError.getMsg());
            }
        });
    }

    /**
     * 删除订单
     * @param orderId
     */
    public void delOrder(int orderId){
        startProgressDialog(context, "");
        // Delete uses its own AsyncTask rather than orderService, and that task closes the dialog
        // in onPostExecute.
        new delOrder_YB(orderId).execute();
    }

    // 取消订单
    public void UserOrderCancel(Integer orderId,Integer userId){
        // No progress dialog is shown here. On success the server's msg is shown and the list
        // reloads from the first page.
        orderService.UserOrderCancel(orderId, userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                view.showMessage(jsonData.optString("msg"));
                refresh();
            }

            @Override
            public void onFailure(HttpError httpError) {
                view.showMessage(httpError.getMsg());
            }
        });
    }
    public void setUserOrdersEntity(GetUserOrderEntity ordersEntity){
        // Later refresh and loadMore calls write their page into this new entity.
        md.setUserOrdesEntity(ordersEntity);
    }
    //刷新
    public void refresh(){
        // Refresh and load-more write the page into the shared request entity before sending, so
        // the request always carries the page being fetched.
        md.setFirst();
        md.getUserOrdesEntity().setPage(md.getPage());
        userOrderGetList(md.getUserOrdesEntity(),true);
    }
    //更多
    public void loadMore(){
        // The page is only advanced once the request succeeds, so a failed load-more asks for
        // the same page next time.
        md.getUserOrdesEntity().setPage(md.getPage() + 1);
        userOrderGetList(md.getUserOrdesEntity(),false);
    }

    // 交易前后的验证
    public void userOrderCheck(Integer orderId,final int orderType) {
        // The user id is taken from the application instead of a parameter, and orderType is
        // passed back to the view unchanged.
        orderService.userOrderCheck(orderId, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                view.BusinessSuccess(orderType);
            }

            @Override
            public void onFailure(HttpError httpError) {
                view.showMessage(httpError.getMsg());
            }
        });
    }

    /**
     * noticeSendOrder writes these on the calling thread just before it starts the task, and the
     * task reads them in doInBackground.
     */
    int mOrderId;
    int mUserId;
    public void noticeSendOrder(UserOrderInfo orderInfo){
        startProgressDialog(context, "");
        mOrderId=orderInfo.getOrderId();
        mUserId=orderInfo.getUserId();
        noticeSendOrder_YB noticeSendOrder_yb=new noticeSendOrder_YB();
        noticeSendOrder_yb.execute();
    }
    /**
     * Posts orderId and userId as JSON to userOrder/alertDeliver on a background thread, then
     * handles the reply on the UI thread.
     */
    class noticeSendOrder_YB extends AsyncTask<String, Void, String>{

        String path;
        {
            // The instance initializer builds the URL from the configured host each time a task
            // object is created.
            path =  PopUtil.getInstance().httpHost() +"userOrder/alertDeliver";
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("orderId", mOrderId);
                jsonObject.put("userId",mUserId);
            }catch (Exception e){
                e.printStackTrace();
            }
            String result  = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            stopProgressDialog();
            // A null reply, or one starting with "<html>", is dropped without any message. The
            // dialog has already been closed either way.
            if (null != s && !s.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // Code 1 shows the msg and reloads the list. Any other code, including a
                    // missing one (optInt gives 0), only shows the msg.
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

    // 延时收货
    public void userOrderDelayTime(Integer orderId) {
        // As with cancel, a success shows the server's msg and reloads from the first page. The
        // user id comes from the application.
        orderService.userOrderDelayTime(orderId, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                view.showMessage(jsonData.optString("msg"));
                refresh();
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }
    /**
     * Receives orderId through its constructor rather than through shared fields, and takes userId
     * from the application.
     */
    class delOrder_YB extends AsyncTask<String, Void, String> {
        String path;
        String url;
        int orderId;
        public delOrder_YB(int _orderId) {
            orderId = _orderId;
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("userId", HLApplication.getInstance().userId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            path= PopUtil.getInstance().httpHost()+"userOrder/del";
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            // Same reply handling as the delivery reminder: non-JSON replies are ignored, code 1
            // refreshes, and any other code only shows the msg.
            if (null != result && !result.startsWith("<html>")) {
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
}
