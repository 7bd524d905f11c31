package com.dordania.android.meiliao.buyer.domain.service.system;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;

import java.util.List;

/**
 * 站内信
 */

public interface ISystemNotiflyService {
    /**
     * 查询消息(通知)列表
     */
    void getSysMessage(Integer userId, String msgType, Integer page, HLRsp<List<SystemMessage>> rsp);

    /**
     * 消息(通知)"已读"更新
     */
    void getReadMessage(Integer userId, Integer msgId, HLRsp<Boolean> rsp);
}
