/*
 * Client calls for stock requests (the productRequire endpoints), the orders placed against them
 * (requireOrder), picture search and a few related lookups. Each method turns its arguments into a
 * RequestParams, sends one JsonRequest and reports back through the HLRsp it was given. Each
 * method returns once send() has been called, and the caller learns the outcome only in onSuccess
 * or onFailure. Inside each handler the inherited isSuccess check either splits a finished
 * response into a parsed result and a logic failure, or becomes the Boolean handed to onSuccess. A
 * request that fails in transport arrives in onRequestFail instead, and every method that takes a
 * Context calls show before sending and dismiss in both handlers.
 */
package com.dordania.android.meiliao.buyer.domain.service.stock;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.OrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;
import com.dordania.android.meiliao.buyer.ui.model.shop.PublishMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.RequestOrderMd;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

/**
 * Holds no fields of its own, so each call's state lives only in its local params object and its
 * anonymous handler, which captures the final rsp.
 */
public class StockService extends ServiceBase implements IStockService {

    @Override
    public void setOrderTop(Context activity, Integer userId, Integer shopId, Integer orderId,
            final HLRsp<Boolean> rsp) {
        // Posts userId, shopId and orderId to requireOrder/setTop. A success always reports true,
        // so callers only need onFailure to learn of a refusal; that failure carries the server's
        // "msg" text.
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("orderId", orderId);
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("requireOrder/setTop", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Here dismiss runs before rsp is called, so whatever show opened is already
                // closed when the callback reacts. In getStockDetail and the setStock/delete
                // methods the order is the other way round.
                dismiss();
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                // A transport failure carries no server text; only the plain HTTP error reaches
                // the caller.
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void publishStock(PublishMd publishMd, final HLRsp<Boolean> rsp) {
        // Copies ten fields of publishMd onto the request; there is no show/dismiss pair, so this
        // call gives no feedback of its own while it runs.
        RequestParams params = new RequestParams();
        params.add("categoryId", publishMd.getCategoryId()).add("memo", publishMd.getMemo())
                .add("mobile", publishMd.getMobile()).add("productPics", publishMd.getProductPics())
                .add("props", publishMd.getProps()).add("requireName", publishMd.getRequireName())
                .add("requireNum", publishMd.getRequireNum()).add("requireUnit", publishMd.getRequireUnit())
                .add("voiceUrl", publishMd.getVoiceUrl()).add("userId", publishMd.getUserId());
        new JsonRequest("productRequire/addRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // The server's verdict becomes the Boolean passed to onSuccess, so a rejected
                // publish still arrives through onSuccess with false. onFailure is reached only
                // when the request itself fails, which means callers must check the value as well
                // as the callback used.
                rsp.onSuccess(jsonData, isSuccess(jsonData));
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void updateStock(PublishMd publishMd, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();

        // Sends the same fields as publishStock plus requireId, which selects the record to
        // change, and action "update". The updateRequire endpoint is shared with setStockTop and
        // setStockFound, and only the action value tells the three apart.
        params.add("requireId", publishMd.getRequireId()).add("categoryId", publishMd.getCategoryId())
                .add("memo", publishMd.getMemo()).add("mobile", publishMd.getMobile())
                .add("productPics", publishMd.getProductPics()).add("props", publishMd.getProps())
                .add("requireNum", publishMd.getRequireNum()).add("requireUnit", publishMd.getRequireUnit())
                .add("voiceUrl", publishMd.getVoiceUrl()).add("voiceUrl", publishMd.getVoiceUrl())
                .add("requireName", publishMd.getRequireName()).add("userId", publishMd.getUserId())
                .add("action", "update");

        new JsonRequest("productRequire/updateRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // As in publishStock, a server-side rejection is reported as onSuccess with false
                // rather than through onFailure.
                rsp.onSuccess(jsonData, isSuccess(jsonData));
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void findStockMine(Integer userId, String search, int status, int page, Integer cateId, String props,
            final HLRsp<List<StockMine>> rsp) {
        RequestParams params = new RequestParams();
        // Adds userId and status to the productRequire/getRequire query that findStockAll(String,
        // ...) also uses. The page argument passes through unchanged while pageSize is always
        // HLConstant.numPerPage, so the caller advances page itself.
        params.add("keyWord", search).add("userId", userId).add("categoryId", cateId).add("page", page)
                .add("status", status).add("pageSize", HLConstant.numPerPage);
        new JsonRequest("productRequire/getRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // The list sits under "productRequires" in the body. It is read as a string
                    // and rebuilt into StockMine objects by JsonUtil, and the whole jsonData also
                    // goes to onSuccess so the caller can still read other fields.
                    String requireOrderData = jsonData.optString("productRequires");
                    List<StockMine> stockmine = JsonUtil.fromJsonList(requireOrderData, StockMine.class);
                    rsp.onSuccess(jsonData, stockmine);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void findStockAll(String search, int page, Integer cateId, String props, final HLRsp<List<StockAll>> rsp) {
        RequestParams params = new RequestParams();
        // Uses the same endpoint and list field as findStockMine, but sends no userId or status,
        // adds props, and builds StockAll items.
        params.add("keyWord", search).add("categoryId", cateId).add("props", props).add("page", page)
                .add("pageSize", HLConstant.numPerPage);

        new JsonRequest("productRequire/getRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    List<StockAll> stockMine = JsonUtil.fromJsonList(jsonData.optString("productRequires"),
                            StockAll.class);
                    rsp.onSuccess(jsonData, stockMine);
                } else {
                    // Logic failures keep the server's "msg" text, the same as in findStockMine.
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void searchByPic(String file, int page, final HLRsp<List<StockAll>> rsp) {
        RequestParams params = new RequestParams();
        // The file argument is sent as the sFile value along with the paging fields, by POST to
        // cbir/appVisualSearchRequire.
        params.add("sFile", file).add("page", page).add("pageSize", HLConstant.numPerPage);
        new JsonRequest("cbir/appVisualSearchRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // Results come back under the same "productRequires" field as the text
                    // searches, so the same list type, StockAll, can hold both.
                    String productsOrder = jsonData.optString("productRequires");
                    List<StockAll> stocks = JsonUtil.fromJsonList(productsOrder, StockAll.class);
                    rsp.onSuccess(jsonData, stocks);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void searchByPicInOrder(String file, int page, final HLRsp<List<StockOrderAll>> rsp) {
        RequestParams params = new RequestParams();
        // Sends the same request to the same endpoint as searchByPic; only the element type of the
        // parsed list differs (StockOrderAll), so callers pick the method that matches the list
        // they show.
        params.add("sFile", file).add("page", page).add("pageSize", HLConstant.numPerPage);
        new JsonRequest("cbir/appVisualSearchRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    String productsOrder = jsonData.optString("productRequires");
                    List<StockOrderAll> stocks = JsonUtil.fromJsonList(productsOrder, StockOrderAll.class);
                    rsp.onSuccess(jsonData, stocks);
                } else {
                    // Unlike its sibling, this method reports a logic failure with the local
                    // qz_http_error string instead of the server's "msg", so the caller gets the
                    // same text whatever the server sent.
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void getStockDetail(Context activity, Integer userId, Integer stockId, final HLRsp<StockDetail> rsp) {
        RequestParams params = new RequestParams();
        // The stock id is sent under the name requireId, as in the other productRequire calls.
        params.add("userId", userId).add("requireId", stockId);
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("productRequire/getDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // A single object under "requireBase" is parsed with JsonUtil.fromJson rather
                    // than fromJsonList.
                    StockDetail stockDetail = JsonUtil.fromJson(jsonData.optString("requireBase"), StockDetail.class);
                    rsp.onSuccess(jsonData, stockDetail);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                // dismiss comes after the callback on both paths, so whatever show opened stays up
                // while rsp runs.
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void findRequireOrders(Integer userId, Integer stockId, int page, final HLRsp<List<RequireOrder>> rsp) {
        RequestParams params = new RequestParams();
        // Lists the requireOrder entries attached to one requireId, a page at a time, with
        // pageSize fixed at HLConstant.numPerPage.
        params.add("userId", userId).add("requireId", stockId).add("page", page)
                .add("pageSize", HLConstant.numPerPage);
        new JsonRequest("requireOrder/get", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // Items are read from "requireOrders", which is a different key from the
                    // "productRequires" used by the stock lists.
                    List<RequireOrder> requireOrder = JsonUtil.fromJsonList(jsonData.optString("requireOrders"),
                            RequireOrder.class);
                    rsp.onSuccess(jsonData, requireOrder);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.LOGIC);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void setStockTop(Context activity, Integer userId, Integer stockId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Only userId, requireId and action "setTop" are sent. The shared updateRequire endpoint
        // relies on the action value to apply this change rather than a full update.
        params.add("userId", userId).add("requireId", stockId).add("action", "setTop");
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("productRequire/updateRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // The success flag is passed as the Boolean, so false arrives through onSuccess;
                // dismiss follows the callback on both paths.
                rsp.onSuccess(jsonData, isSuccess(jsonData));
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void setStockFound(Context activity, Integer userId, Integer stockId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Same shape as setStockTop except for action "setFind", so both come back through the
        // same Boolean-style onSuccess.
        params.add("userId", userId).add("requireId", stockId).add("action", "setFind");
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("productRequire/updateRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                rsp.onSuccess(jsonData, isSuccess(jsonData));
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void deleteStock(Context activity, Integer userId, Integer stockId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Uses its own deleteRequire endpoint rather than an action on updateRequire, and sends
        // only userId and requireId.
        params.add("userId", userId).add("requireId", stockId);
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("productRequire/deleteRequire", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // As with the other Boolean calls, a refused delete comes back as onSuccess with
                // false.
                rsp.onSuccess(jsonData, isSuccess(jsonData));
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void likeStockGoods(Integer page, Integer pageSize, Integer requiredId, final HLRsp<List<Goods>> rsp) {
        RequestParams parms = new RequestParams();
        // Unlike the other list calls, the page size comes from the caller rather than
        // HLConstant.numPerPage. The result is a list of Goods tied to the given requireId.
        parms.add("page", page).add("pageSize", pageSize).add("requireId", requiredId);
        new JsonRequest("product/like", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // Goods are read from the "products" field of the body.
                    String json = jsonData.optString("products");
                    List<Goods> goods = JsonUtil.fromJsonList(json, Goods.class);
                    rsp.onSuccess(jsonData, goods);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(parms).send();
    }

    @Override
    public void cancelOrder(Context activity, Integer userId, Integer stockId, Integer orderId,
            final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", stockId).add("orderId", orderId);
        show(activity, ResUtile.X2RString(R.string.qz_post));
        // Posts to requireOrder/cancel. As in setOrderTop, a success always reports true, and a
        // rejection reaches onFailure with the server's "msg".
        new JsonRequest("requireOrder/cancel", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void findOrderDetail(Context activity, Integer userId, Integer shopId, Integer orderId,
            final HLRsp<OrderDetail> rsp) {
        RequestParams parms = new RequestParams();
        // orderId is sent in the query parameters and is also appended to the path of the
        // endpoint.
        parms.add("userId", userId).add("shopId", shopId).add("orderId", orderId);
        show(activity, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("requireOrder/getDetail/" + orderId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (isSuccess(jsonData)) {
                    // The detail object is read from "requireOrder" and rebuilt as OrderDetail;
                    // dismiss has already run before this point.
                    OrderDetail orderDetail = JsonUtil.fromJson(jsonData.optString("requireOrder"), OrderDetail.class);
                    rsp.onSuccess(jsonData, orderDetail);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.LOGIC);
            }
        }).setMethod(RequestMethod.GET).setParams(parms).send();
    }

    @Override
    public void requestOrder(RequestOrderMd md, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Maps RequestOrderMd onto requireOrder/add. The model's note is sent under the wire name
        // "memo", and no show/dismiss pair is used.
        params.add("userId", md.getUserId()).add("memo", md.getNote()).add("pics", md.getPics())
                .add("price", md.getPrice()).add("priceUnit", md.getPriceUnit())
                .add("requireId", md.getRequireId()).add("shopId", md.getShopId())
                .add("shopPic", md.getShopPic()).add("shopTitle", md.getShopTitle())
                .add("storeStatus", md.getStoreStatus()).add("isSample", md.getIsSample());
        new JsonRequest("requireOrder/add", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // A success always reports true, and a rejection goes to onFailure carrying
                    // the server's "msg".
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void updateOrder(OrderDetail order, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Sends the same fields as requestOrder, but keyed by orderId instead of requireId and
        // taken from an OrderDetail.
        params.add("userId", order.getUserId()).add("memo", order.getMemo()).add("pics", order.getPics())
                .add("price", order.getPrice()).add("priceUnit", order.getPriceUnit())
                .add("orderId", order.getOrderId()).add("shopId", order.getShopId())
                .add("shopPic", order.getShopPic()).add("shopTitle", order.getShopTitle())
                .add("storeStatus", order.getStoreStatus()).add("isSample", order.getIsSample());

        new JsonRequest("requireOrder/update", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void findStockAll(Integer userId, String search, String type, int page, Integer cateId, String props,
            final HLRsp<List<StockOrderAll>> rsp) {
        RequestParams params = new RequestParams();
        // This overload queries productRequire/getList rather than getRequire. Besides search,
        // category and props, it sends a type string and userId, and builds StockOrderAll items.
        params.add("keyWord", search).add("type", type).add("page", page).add("pageSize", HLConstant.numPerPage)
                .add("categoryId", cateId).add("props", props).add("userId", userId);
        new JsonRequest("productRequire/getList", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    String productsOrder = jsonData.optString("productRequires");
                    List<StockOrderAll> goods = JsonUtil.fromJsonList(productsOrder, StockOrderAll.class);
                    rsp.onSuccess(jsonData, goods);
                } else {
                    // Logic failures are built by the inherited error(jsonData) here, instead of
                    // the inline HttpError.LOGIC.setMsg(msg) used by the earlier methods.
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void collectStock(Context context, Integer userId, Integer requireId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Posts userId and requireId to collectRequire/add. Here setParams is called before
        // setMethod, and both are applied before send().
        params.add("userId", userId).add("requireId", requireId);
        show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("collectRequire/add", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // dismiss runs first, then either true or the error from error(jsonData) is
                // delivered.
                dismiss();
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setParams(params).setMethod(RequestMethod.POST).send();
    }

    @Override
    public void reportStock(int stockId, int userId, Context context, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("requireId", stockId);
        show(context, ResUtile.X2RString(R.string.qz_post));
        // Posts to productRequire/addRequireUntruth with only the user and the stock id.
        new JsonRequest("productRequire/addRequireUntruth", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                // Success is decided by isSuccess, so a server-side rejection reaches onFailure
                // with the error built from the returned body.
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setParams(params).setMethod(RequestMethod.POST).send();
    }
    /**
     * Fetches, with no show/dismiss, the UserBase found under "userBase" for the given userId and
     * requireId, by GET to userBase/GetDetailInfoForBuyer. Logic failures go through
     * error(jsonData), and transport failures go through the HTTP error.
     */
    @Override

    public void getBuyerDetail(int stockId, int userId, final HLRsp<UserBase> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("requireId", stockId);
        new JsonRequest("userBase/GetDetailInfoForBuyer", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    UserBase userBase = JsonUtil.fromJson(jsonData.optString("userBase"), UserBase.class);
                    rsp.onSuccess(jsonData, userBase);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setParams(params).setMethod(RequestMethod.GET).send();
    }

}
