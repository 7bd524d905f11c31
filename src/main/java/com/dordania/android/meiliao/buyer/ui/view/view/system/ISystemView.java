package com.dordania.android.meiliao.buyer.ui.view.view.system;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;

import java.util.List;

/**
 * 系统通知
 */
public interface ISystemView extends IBaseView {

    /** 消息列表 */
    void getMessageList(List<SystemMessage> systemMessages);

    /** 统计并保存未读数 */
    void getMessageUnreadCount(List<SystemMessage> systemMessages);
}
