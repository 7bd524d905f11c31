/*
 * Fetches paged system messages for a user and marks a message read, each through one JSON request
 * to the app's backend. Both methods build RequestParams, send a JsonRequest, and route the result
 * in the same way. A response that passes the inherited isSuccess check goes to rsp.onSuccess. A
 * finished response that fails it becomes an HttpError.LOGIC failure carrying the local
 * qz_http_error string, and a request that never completes becomes HttpError.HTTP. No state is
 * kept between calls, and results reach the caller only through the HLRsp callback.
 */
package com.dordania.android.meiliao.buyer.domain.service.system;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

public class SystemNotiflyService extends ServiceBase implements ISystemNotiflyService {

    @Override
    public void getSysMessage(Integer userId, String msgType, Integer page, final HLRsp<List<SystemMessage>> rsp) {
        String file = "userBase/getSysMessage";
        // The page size comes from HLConstant.numPerPage and page is sent as given; msgType goes
        // out as the literal buyer on every call, whatever argument is passed.
        RequestParams params = new RequestParams()
                .add("userId", userId)
                .add("msgType", "buyer")
                .add("pageSize", HLConstant.numPerPage)
                .add("page", page);

        new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(final JsonData data) {
                if (isSuccess(data)) {
                    // The list is parsed from the sysMessages string field into SystemMessage
                    // objects.
                    rsp.onSuccess(data, JsonUtil.fromJsonList(data.optString("sysMessages"), SystemMessage.class));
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
    public void getReadMessage(Integer userId, Integer msgId, final HLRsp<Boolean> rsp) {
        String file = "userBase/updateSysMessage";
        RequestParams params = new RequestParams().add("userId", userId).add("msgId", msgId);
        new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(final JsonData data) {
                if (isSuccess(data)) {
                    // The Boolean handed on is the result of the same isSuccess check just
                    // evaluated.
                    rsp.onSuccess(data, isSuccess(data));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

}
