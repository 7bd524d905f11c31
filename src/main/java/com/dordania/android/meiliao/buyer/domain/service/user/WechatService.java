/*
 * Calls WeChat's public OAuth2 web API: wechatLogin exchanges an authorization code for an access
 * token, and wechatInfo fetches the user's profile. The parameters of wechatInfo match the openid
 * and access_token fields of the WechatToken that wechatLogin produces, so login comes first and
 * the profile request second. Each request is a GET built from RequestParams. Each finished
 * response is copied field by field into a new value object, which is held in a field and handed
 * to rsp.onSuccess; only a request that fails outright reaches HttpError.HTTP.
 */
package com.dordania.android.meiliao.buyer.domain.service.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.user.WechatInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.WechatToken;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

public class WechatService extends ServiceBase implements IWechatService {
    /**
     * Replaced by a new object on every completed login; this same instance is the one passed to
     * the callback.
     */
    private WechatToken wechatToken;
    /**
     * Likewise replaced by a new object on each completed profile request and passed to the
     * callback.
     */
    private WechatInfo wechatInfo;

    @Override
    public void wechatLogin(Context c, String appid, String secret, String code, String grant_type, final HLRsp<WechatToken> rsp) {
        RequestParams params = new RequestParams();
        // appid, secret, code and grant_type travel as query parameters of the GET request.
        params.add("appid", appid).add("secret", secret).add("code", code).add("grant_type", grant_type);
        String file = "https://api.weixin.qq.com/sns/oauth2/access_token";
        new JsonRequest(file, false, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                // No isSuccess check is made here, so any finished response is mapped and passed
                // on as a success.
                wechatToken = new WechatToken();
                wechatToken.setAccess_token(data.optString("access_token"));
                // expires_in is read as an int; the other token fields are read as strings.
                wechatToken.setExpires_in(data.optInt("expires_in"));
                wechatToken.setRefresh_token(data.optString("refresh_token"));
                wechatToken.setOpenid(data.optString("openid"));
                wechatToken.setScope(data.optString("scope"));
                wechatToken.setUnionid(data.optString("unionid"));
                rsp.onSuccess(data, wechatToken);
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();

    }

    @Override
    public void wechatInfo(Context c, String openid, String access_token, final HLRsp<WechatInfo> rsp) {
        RequestParams params = new RequestParams();
        params.add("openid", openid).add("access_token", access_token);
        String file = "https://api.weixin.qq.com/sns/userinfo";
        new JsonRequest(file, false, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                wechatInfo = new WechatInfo();
                wechatInfo.setOpenid(data.optString("openid"));
                wechatInfo.setNickname(data.optString("nickname"));
                // sex is read as an int; all other profile fields are read as strings.
                wechatInfo.setSex(data.optInt("sex"));
                wechatInfo.setProvince(data.optString("province"));
                wechatInfo.setCity(data.optString("city"));
                wechatInfo.setCountry(data.optString("country"));
                wechatInfo.setHeadimgurl(data.optString("headimgurl"));
                wechatInfo.setUnionid(data.optString("unionid"));
                rsp.onSuccess(data, wechatInfo);

            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }
}
