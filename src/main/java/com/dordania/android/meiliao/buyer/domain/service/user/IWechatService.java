package com.dordania.android.meiliao.buyer.domain.service.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.user.WechatInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.WechatToken;

/**
 * 微信服务
 */

public interface IWechatService {

    /**
     * 微信授权登录
     */
    void wechatLogin(Context c, String appid, String secret, String code, String grant_type, HLRsp<WechatToken> wechatTokenHLRsp);

    /**
     * 微信授权登录后，获取微信用户资料
     */
    void wechatInfo(Context c, String openid, String access_token, HLRsp<WechatInfo> wechatInfoHLRsp);
}
