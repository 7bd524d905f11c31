/*
 * Loads home-page goods and advertisement lists from the backend, each with a GET JsonRequest
 * whose handler parses a named JSON array into value objects. A response that passes the inherited
 * isSuccess check goes to rsp.onSuccess with the parsed list. A finished but unsuccessful response
 * becomes an HttpError.LOGIC failure, and a request that fails outright becomes HttpError.HTTP.
 * Nothing is cached, so every call sends a new request.
 */
package com.dordania.android.meiliao.buyer.domain.service.system;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

public class SystemService extends ServiceBase implements ISystemService {


    @Override
    public void findHomePageGoods(final HLRsp<List<Goods>> rsp) {
        RequestParams params = new RequestParams()
                .add("get", "");

        new JsonRequest("product/getIndex", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                if (isSuccess(data)) {
                    // Goods are read from the products field of the response and parsed as a list
                    // of Goods.
                    rsp.onSuccess(data, JsonUtil.fromJsonList(data.optString("products"), Goods.class));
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

    @Override
    public void findAds(String position, final HLRsp<List<Ad>> rsp) {
        // position is forwarded unchanged as the only query parameter of the ad request.
        RequestParams params = new RequestParams().add("position", position);
        new JsonRequest("ad/get", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                if (isSuccess(data)) {
                    // Ads come from the adItems field, parsed as a list of Ad.
                    rsp.onSuccess(data, JsonUtil.fromJsonList(data.optString("adItems"), Ad.class));
                } else {
                    // Unlike findHomePageGoods, the failure message here is the server's msg field
                    // rather than the local qz_http_error string.
                    rsp.onFailure(HttpError.LOGIC.setMsg(data.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

}
