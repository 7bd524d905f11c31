/*
 * Pages through system messages for the current user. The constructor stores the user id and
 * chooses the message type, "buyer" when the user's shop id is 0 and "saler" otherwise. refresh
 * resets paging through setFirst, and loadMore advances the page. Each response is appended to the
 * model, then the view gets the accumulated items and a has-more flag that drives further loading.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.system.ISystemNotiflyService;
import com.dordania.android.meiliao.buyer.domain.service.system.SystemNotiflyService;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;
import com.dordania.android.meiliao.buyer.ui.model.system.SystemMessageModel;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.SystemNotifyFragment;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class SystemNotiflyPresenter {
    private ISystemNotiflyService notiflyService = new SystemNotiflyService();
    private SystemMessageModel md = new SystemMessageModel();
    private SystemNotifyFragment view;

    public SystemNotiflyPresenter(SystemNotifyFragment v) {
        this.md.setUserId(HLApplication.getInstance().userId());
        this.view = v;
        // A shop id of 0 is treated as having no shop, so the user is queried as a buyer.
        if (HLApplication.getInstance().getUser_2().getShopId() == 0) {
            this.md.setMsgType("buyer");
        } else {
            this.md.setMsgType("saler");
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        this.md.setFirst();
        getSysMessage(true);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        this.md.incrPage();
        // Also passes true, so the view gets the whole accumulated list after each extra page, not
        // just the new one.
        getSysMessage(true);
    }

    /**
     * @param refresh 是否刷新
     */
    public void getSysMessage(final boolean refresh) {
        // refresh only decides whether onGetItems is called; the has-more event is posted either
        // way.
        this.notiflyService.getSysMessage(md.getUserId(), md.getMsgType(), md.getPage(), new HLRsp<List<SystemMessage>>() {
            @Override
            public void onSuccess(JsonData data, List<SystemMessage> systemMessages) {
                Logger.d("getSysMessage-->", data.toString() + "");
                //数据
                md.addLast(systemMessages);
                if (refresh) {
                    view.onGetItems(md.getItems());
                }
                //是否存在更多数据
                view.onPostEvent(HasMore.hasMore(systemMessages));
            }

            // On failure the items already held are shown again and false is posted, which stops
            // further loadMore attempts.
            @Override
            public void onFailure(HttpError error) {
                //显示已有数据
                view.onGetItems(md.getItems());
                //不存在跟多数据
                view.onPostEvent(false);
            }
        });
    }

    /**
     * 标记消息已读
     *
     * @param userId
     * @param id
     */
    public void getReadMessage(int userId, int id) {
        // Both callbacks are empty, so the caller learns nothing about whether the message was
        // marked as read.
        notiflyService.getReadMessage(userId, id, new HLRsp<Boolean>() {
                                              @Override
                                              public void onSuccess(JsonData data, Boolean aBoolean) {

                                              }

                                              @Override
                                              public void onFailure(HttpError error) {

                                              }
                                          }
        );
    }
}
