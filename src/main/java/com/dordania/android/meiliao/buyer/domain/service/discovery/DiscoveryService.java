/*
 * Fetches paged product listings and paged shop listings from the server and hands each parsed
 * list to a caller-supplied HLRsp callback. Each method builds a RequestParams set with the page
 * size fixed to HLConstant.numPerPage, then sends a GET request whose handler decides the outcome.
 * When isSuccess accepts the response, the handler parses the named JSON array into value objects;
 * otherwise it reports a logic error carrying a localized message, and transport failures report
 * HttpError.HTTP. Both methods return void, so results reach the caller only through the callback.
 */
package com.dordania.android.meiliao.buyer.domain.service.discovery;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

public class DiscoveryService extends ServiceBase implements IDiscoveryService {

    @Override
    public void findDiscovery(Integer userId, Integer categoryId, String orderby,
            int page, final HLRsp<List<Discovery>> rsp) {
        final RequestParams params = new RequestParams();
        // The caller's orderby value goes out under the key "type", not "orderby"; the page size
        // is not a caller choice.
        params.add("userId", userId).add("categoryId", categoryId)
                .add("type", orderby)
                .add("page", page).add("pageSize", HLConstant.numPerPage);
        new JsonRequest("product/Find", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // isSuccess comes from ServiceBase, so what counts as a successful body is decided
                // there, not in this handler.
                if (isSuccess(jsonData)) {
                    // The "products" field is read as a string and parsed as a JSON list of
                    // Discovery objects.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("products"),
                            Discovery.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                // The FailData details are dropped; every transport failure reaches the caller as
                // the same HttpError.HTTP value.
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void findShops(Integer categoryId, String keyword, double latitude,
            double longitude, int distance, String orderType, String orderBy, int page,
            final HLRsp<List<SimpleShop>> rsp) {
        final RequestParams params = new RequestParams();
        params.add("keyword", keyword).add("categoryId", categoryId).add("page", page)
                .add("distance", distance).add("pageSize", HLConstant.numPerPage)
                .add("orderType", orderType).add("orderby", orderBy);
        // Only positive coordinates are sent as numbers; zero or negative ones are replaced by the
        // string "0". For example, a latitude of -33.9 goes out as "0", and the same rule applies
        // to longitude below.
        if (latitude > 0) {
            params.add("latitude", latitude);
        } else {
            params.add("latitude", "0");
        }
        if (longitude > 0) {
            params.add("longitude", longitude);
        } else {
            params.add("longitude", "0");
        }
        new JsonRequest("shop/getList", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // Same parsing as findDiscovery, but from the "shops" field into SimpleShop
                    // objects.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("shops"),
                            SimpleShop.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }
}
