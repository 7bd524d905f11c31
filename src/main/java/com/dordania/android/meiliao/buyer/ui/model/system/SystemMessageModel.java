package com.dordania.android.meiliao.buyer.ui.model.system;

import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

/**
 * Model of the system messages of a user, as buyer or as seller (msgType).
 */
public class SystemMessageModel extends BaseMd<SystemMessage> {

    /**
     * Both stay null until set.
     */
    private Integer userId;
    private String msgType;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
