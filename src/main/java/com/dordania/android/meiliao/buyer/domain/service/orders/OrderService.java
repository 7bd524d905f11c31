/*
 * Sends order, cart, refund and delivery calls to the server as JSON requests and passes each
 * outcome to an HLRsp callback. Every method follows the same path: it fills a RequestParams,
 * creates a JsonRequest with an endpoint path and an anonymous RequestJsonHandler, sets the HTTP
 * method and params, then calls send. When a response finishes, isSuccess from ServiceBase chooses
 * the branch. On success, rsp.onSuccess gets the raw JsonData plus a value parsed from one named
 * field, or a fixed true; otherwise rsp.onFailure gets error(jsonData). A failed transport always
 * reports HttpError.HTTP. The class holds no fields, so calls share no state beyond the
 * application-wide user id that some methods read.
 */
package com.dordania.android.meiliao.buyer.domain.service.orders;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverInfoItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderAddressItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

/**
 * 订单Service
 */
public class OrderService extends ServiceBase implements IOrderService {

    /**
     * Same endpoint as getRefundDetail; the only difference is the extra shopId parameter taken
     * from the bean, which scopes the lookup to one shop's refund.
     */
    @Override
    public void getRefundDetailByShop(Context context, RefundDetailBean bean, final HLRsp<RefundItem> rsp) {
        // The params are built fresh per call, so separate calls never share parameters; keys must
        // match the names the server endpoint expects.
        RequestParams params = new RequestParams();
        params.add("detailId", bean.getDetailId());
        params.add("orderId", bean.getOrderId());
        params.add("shopId", bean.getShopId());
        // userId is read from the HLApplication singleton, not from the bean, so the signed-in
        // user's id is what the server receives.
        params.add("userId", HLApplication.getInstance().userId());
        // rsp must be final because the anonymous handler captures it; the method returns void and
        // the result reaches the caller only through rsp.
        new JsonRequest("userOrder/getRefundDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    // The refund is rebuilt by JsonUtil from the text stored under "refundItem",
                    // while the whole JsonData is also passed so callers can still read any other
                    // reply fields.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("refundItem"), RefundItem.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                // Every transport-level failure is reduced to the single HttpError.HTTP code; the
                // FailData details are not forwarded to the caller.
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches one refund line using only detailId and orderId over GET, without shop scoping, and
     * parses the same "refundItem" field as the shop variant.
     */
    @Override
    public void getRefundDetail(Context context, RefundDetailBean bean, final HLRsp<RefundItem> rsp) {
        RequestParams params = new RequestParams();
        params.add("detailId", bean.getDetailId());
        params.add("orderId", bean.getOrderId());
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/getRefundDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("refundItem"), RefundItem.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Shop-scoped delivery lookup: sends orderId and shopId to userOrder/getDeliverInfoByShop,
     * with userId taken from the application singleton.
     */
    @Override
    public void getDeliverInfoByShop(Context context, String userId, String orderId, String shopId, final HLRsp<DeliverInfoItem> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("shopId", shopId);
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/getDeliverInfoByShop", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    // The delivery record is parsed from the "deliverInfoItem" field; on a success
                    // reply the callback gets whatever JsonUtil builds from that text.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("deliverInfoItem"), DeliverInfoItem.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Order-wide delivery lookup: same reply field as the shop variant, but it calls
     * userOrder/getDeliverInfo and sends no shopId.
     */
    @Override
    public void getDeliverInfo(Context context, String userId, String orderId, final HLRsp<DeliverInfoItem> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/getDeliverInfo", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("deliverInfoItem"), DeliverInfoItem.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Starts payment for one shop's order and returns the prepay data as a PayBean. Unlike most
     * methods here, userId comes from the bean rather than the application singleton.
     */
    @Override
    public void payUserOrder(Context context, OrderResultBean bean, final HLRsp<PayBean> rsp) {

        RequestParams params = new RequestParams();
        params.add("orderId", bean.getOrderId());
        params.add("shopId", bean.getShopId());
        // tradeType is always the constant "APP" for this call, the same value userOrderPay and
        // Refund send.
        params.add("tradeType", "APP");
        params.add("openId", "");
        params.add("userId", bean.getUserId());

        // Shares the userOrder/pay endpoint with userOrderPay, but this call uses POST, adds
        // shopId, and parses the "mPrePayInfo" field into a PayBean instead of reporting a bare
        // true.
        new JsonRequest("userOrder/pay", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("mPrePayInfo"), PayBean.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Lists orders for one shop via userOrder/getMyOrder. All filters, including the time range,
     * order type, status and pay status, are copied as given from the entity, along with the
     * paging values page and pageSize.
     */
    @Override
    public void salerOrderGetList(Context context, GetUserOrderEntity entity, final HLRsp<List<UserOrderInfo>> rsp) {
        RequestParams params = new RequestParams();
        params.add("endTime", entity.getEndTime());
        params.add("orderType", entity.getOrderType());
        // Paging is passed through unchanged: for example, page 2 with pageSize 10 asks the server
        // for the second block of ten orders, and no bounds are checked here.
        params.add("page",   entity.getPage());
        params.add("pageSize", entity.getPageSize());
        params.add("shopId", entity.getShopId());
        params.add("startTime", entity.getStartTime());
        params.add("status", entity.getStatus());
        params.add("payStatus", entity.getPayStatus());
        // The shop listing takes userId from the application singleton even though the entity is
        // the source of every other filter.
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/getMyOrder", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    // fromJsonList turns the array text under "userOrderItems" into a List of
                    // UserOrderInfo, so the callback type is HLRsp of List.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("userOrderItems"), UserOrderInfo.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Lists the buyer's orders via userOrder/getList. It uses the same filters as
     * salerOrderGetList minus shopId, and it takes userId from the entity rather than the
     * application.
     */
    @Override
    public void userOrderGetList(Context context, GetUserOrderEntity entity, final HLRsp<List<UserOrderInfo>> rsp) {
        RequestParams params = new RequestParams();
        params.add("endTime", entity.getEndTime());
        params.add("orderType", entity.getOrderType());
        params.add("page",   entity.getPage());
        params.add("pageSize", entity.getPageSize());
        params.add("startTime", entity.getStartTime());
        params.add("status", entity.getStatus());
        params.add("payStatus", entity.getPayStatus());
        // Here the caller sets userId through the entity, so an entity without a user id sends
        // whatever getUserId returns.
        params.add("userId", entity.getUserId());
        params.add("orderType", entity.getOrderType());

        new JsonRequest("userOrder/getList", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    // Parses the same "userOrderItems" field as the shop listing, so both list
                    // screens can share the UserOrderInfo type.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("userOrderItems"), UserOrderInfo.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Cancels an order by POSTing orderId and userId to userOrder/cancel; both ids come from the
     * caller.
     */
    @Override
    public void UserOrderCancel(Integer orderId, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("userId", userId);
        new JsonRequest("userOrder/cancel", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    // The success value is the constant true; callers learn about a failure only
                    // through onFailure, never through a false value.
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * 添加到购物车
     *
     * @param shopCartItems
     * @param rsp
     */
    @Override
    public void addToShopingCart(List<ShopCart> shopCartItems, Integer shopId, Integer userId, final HLRsp<Boolean> rsp) {

        // The request carries only shopId and userId to userCart/add, and a success reply is
        // reported as true.
        RequestParams params = new RequestParams();

        params.add("shopId", shopId);
        params.add("userId", userId);

        new JsonRequest("userCart/add", new RequestJsonHandler() {

            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }

        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * POSTs orderId and userId to userOrder/check and reports the constant true when isSuccess
     * accepts the reply.
     */
    @Override
    public void userOrderCheck(Integer orderId, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("userId", userId);
        new JsonRequest("userOrder/check", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Calls userOrder/pay with GET and no shopId, and reports only true on success. Any payment
     * data in the reply is left in the JsonData for the caller to read.
     */
    @Override
    public void userOrderPay(Integer orderId, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        // tradeType is fixed to "APP" here as well, so both pay methods identify the same trade
        // type to the server.
        params.add("tradeType", "APP");
        params.add("openId", "");
        params.add("userId", userId);
        new JsonRequest("userOrder/pay", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * POSTs orderId and userId to userOrder/delayTime; the result is the same constant-true
     * success flag as the other action calls.
     */
    @Override
    public void userOrderDelayTime(Integer orderId, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("userId", userId);
        new JsonRequest("userOrder/delayTime", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }


    /**
     * Shop-scoped order detail via userOrder/getDetailByShop. The orderId, shopId and userId all
     * come from the caller, and the result is assembled from three reply fields.
     */
    @Override
    public void getSalerOrderDetail(Integer orderId, Integer userId, Integer shopId, final HLRsp<UserOrderDetail> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("shopId", shopId);
        params.add("userId", userId);

        new JsonRequest("userOrder/getDetailByShop", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // A new UserOrderDetail is built per reply. A success reply with
                    // userOrderDetailItem, userOrderAddressItem and userOrderItem fields fills the
                    // item list, the address and the order header through three setters.
                    UserOrderDetail userOrderDetail = new UserOrderDetail();
                    // The detail items are parsed as a list, while the address and order header on
                    // the next two lines are parsed as single objects; the setters keep that
                    // shape.
                    userOrderDetail.setUserOrderDetailItems(JsonUtil.fromJsonList(jsonData.optString("userOrderDetailItem"), UserOrderDetailItem.class));
                    userOrderDetail.setUserOrderAddressItem(JsonUtil.fromJson(jsonData.optString("userOrderAddressItem"), UserOrderAddressItem.class));
                    userOrderDetail.setUserOrderItem(JsonUtil.fromJson(jsonData.optString("userOrderItem"), UserOrderItem.class));
                    // The callback fires only after all three parts are set, so a listener never
                    // sees a partly filled detail.
                    rsp.onSuccess(jsonData, userOrderDetail);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Buyer-side order detail via userOrder/getDetail, with no shopId; it parses the three parts
     * exactly as getSalerOrderDetail does.
     */
    @Override
    public void getUserOrderDetail(Integer orderId, Integer userId, final HLRsp<UserOrderDetail> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", orderId);
        params.add("userId", userId);

        new JsonRequest("userOrder/getDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    UserOrderDetail userOrderDetail = new UserOrderDetail();
                    userOrderDetail.setUserOrderDetailItems(JsonUtil.fromJsonList(jsonData.optString("userOrderDetailItem"), UserOrderDetailItem.class));
                    userOrderDetail.setUserOrderAddressItem(JsonUtil.fromJson(jsonData.optString("userOrderAddressItem"), UserOrderAddressItem.class));
                    userOrderDetail.setUserOrderItem(JsonUtil.fromJson(jsonData.optString("userOrderItem"), UserOrderItem.class));
                    rsp.onSuccess(jsonData, userOrderDetail);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * POSTs a carrier name and shopId to userOrder/addDeliverCompany; unlike most calls here, it
     * sends no userId.
     */
    @Override
    public void addExpressCompany(String deliverCompany, Integer shopId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("deliverCompany", deliverCompany);
        params.add("shopId", shopId);
        new JsonRequest("userOrder/addDeliverCompany", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Records shipment for an order by POSTing deliverCompany, deliverNo, orderId and shopId, plus
     * the signed-in user's id from the application singleton.
     */
    @Override
    public void addDeliver(String deliverCompany, String deliverNo, Integer orderId, Integer shopId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("deliverCompany", deliverCompany);
        params.add("deliverNo", deliverNo);
        params.add("orderId", orderId);
        params.add("shopId", shopId);
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/addDeliver", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Takes no inputs; an empty RequestParams is still built and attached, so the GET goes out
     * with no query values. The reply's "companyItems" array becomes the list of DeliverCompany.
     */
    @Override
    public void getDeliverCompamy(final HLRsp<List<DeliverCompany>> rsp) {
        // An empty params object is passed rather than none, keeping the setParams call in the
        // chain the same as in every other method.
        RequestParams params = new RequestParams();
        new  JsonRequest("userOrder/getDeliverCompany", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if(isSuccess(jsonData)){
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("companyItems"), DeliverCompany.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Submits a refund request to userOrder/addRefund by POST. It copies eight fields from
     * refundInfo, adds the fixed tradeType and openId values, and takes userId from the
     * application singleton.
     */
    @Override
    public void Refund(UserRefundInfo refundInfo, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("orderId", refundInfo.getOrderId());
        // pics is forwarded exactly as getPics returns it; this method does not upload or encode
        // any images.
        params.add("pics", refundInfo.getPics());
        params.add("detailId", refundInfo.getDetailId());
        params.add("reasonType", refundInfo.getReasonType());
        params.add("refundDesc", refundInfo.getRefundDesc());
        params.add("refundFee", refundInfo.getRefundFee());
        params.add("refundType", refundInfo.getRefundType());
        params.add("status", refundInfo.getStatus());
        params.add("openId", "");
        params.add("tradeType", "APP");
        params.add("userId", HLApplication.getInstance().userId());
        new JsonRequest("userOrder/addRefund", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // Success reports true; no refund record is parsed from the reply, so callers
                    // that need one must read the JsonData.
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Fetches the list of refund reasons with no parameters. The "refundReasonTypeItems" array is
     * parsed into RefundReason objects for the callback.
     */
    @Override
    public void getRefundReason(final HLRsp<List<RefundReason>> rsp) {
        RequestParams params = new RequestParams();
        new JsonRequest("userOrder/getRefundReasonType", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("refundReasonTypeItems"), RefundReason.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }
            @Override
            public void onRequestFail(FailData failData) {
                // As in every method, a transport failure reaches the caller only as
                // HttpError.HTTP, which is distinct from the server-side errors produced by
                // error(jsonData).
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }
}
