/*
 * Sends the buyer's collect requests for shops and goods and pages back the collected lists; each
 * call hands its outcome to an HLRsp callback instead of returning it. The two collect calls POST
 * to a path built from the user and target ids, bracket the request with show and dismiss from
 * ServiceBase, and report the server's verdict through onSuccess as a Boolean. The two list calls
 * GET a page of HLConstant.numPerPage entries without show or dismiss. They parse the "collects"
 * field into ShopCollect or GoodsCollect objects.
 */
package com.dordania.android.meiliao.buyer.domain.service.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsCollect;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCollect;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

public class CollectService extends ServiceBase implements ICollectService {
    /**
     * Puts both ids in the path and again as POST params, so userId 7 and shopId 42 give the path
     * shop/collect/7/42. A transport error reaches onFailure with HttpError.HTTP. A server-side
     * rejection still arrives at onSuccess, carrying false from isSuccess, so callers must test
     * the Boolean.
     */
    @Override
    public void collectShop(Context context, Integer userId, Integer shopId, final HLRsp<Boolean> rsp) {
        final String file = "shop/collect/" + userId + "/" + shopId;
        RequestParams params = new RequestParams().add("userId", userId).add("shopId", shopId);
        show(context, ResUtile.X2RString(R.string.qz_post));
        (new JsonRequest(file, new RequestJsonHandler() {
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
        })).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * The page number goes out as given and pageSize is fixed by HLConstant.numPerPage, so every
     * page asks for the same count.
     */
    @Override
    public void findCollectShops(Integer userId, int page, final HLRsp<List<ShopCollect>> rsp) {
        RequestParams params = new RequestParams().add("userId", userId).add("page", page).add("pageSize", HLConstant.numPerPage);
        (new JsonRequest("shop/getCollect", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // On a rejected response the server's message is dropped and the generic
                // qz_http_error string is reported instead, whereas findCollectGoods forwards the
                // server's msg field.
                if (isSuccess(jsonData))
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("collects"), ShopCollect.class));
                else
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        })).setParams(params).setMethod(RequestMethod.GET).send();
    }

    /**
     * Works like collectShop, but the goods id is sent under the param name productId and the path
     * is rooted at /product/collect/, so userId 7 and goodsId 9 give /product/collect/7/9.
     */
    @Override
    public void collectGoods(Context context, Integer userId, Integer goodsId, final HLRsp<Boolean> rsp) {
        final String file = "/product/collect/" + userId + "/" + goodsId;
        RequestParams params = new RequestParams().add("userId", userId).add("productId", goodsId);
        show(context, ResUtile.X2RString(R.string.qz_post));
        (new JsonRequest(file, new RequestJsonHandler() {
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
        })).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void findCollectGoods(Integer userId, int page, final HLRsp<List<GoodsCollect>> rsp) {
        RequestParams params = new RequestParams().add("userId", userId).add("page", page).add("pageSize", HLConstant.numPerPage);
        (new JsonRequest("product/getCollect", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("collects"), GoodsCollect.class));
                } else {
                    // Unlike findCollectShops, a rejection forwards the server's msg field, so the
                    // text the caller shows comes from the response.
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        })).setParams(params).setMethod(RequestMethod.GET).send();
    }

}
