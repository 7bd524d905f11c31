/*
 * Shows system messages in a pull-to-refresh, load-more list whose paging runs through
 * SystemNotiflyPresenter. Each time the list adapter is built, the unread messages are counted and
 * stored in the "notice.count" preferences. Tapping a message opens the screen its module names,
 * or a browser for web links, and then asks the presenter to mark it read. Any activity result
 * refreshes the list, so read state reloads after returning.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.system.SystemMessage;
import com.dordania.android.meiliao.buyer.ui.presenter.system.SystemNotiflyPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.system.SystemMessageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.ISystemView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class SystemNotifyFragment extends ItemListFragment<SystemMessage> implements ISystemView {

    /**
     * Every launch from onItemClick uses this one request code, and onActivityResult refreshes
     * whatever code comes back.
     */
    private static final int REQUEST_CODE = 110;
    private SystemNotiflyPresenter presenter;
    /**
     * Opened in initData, which must run before createAdapter uses it to store the unread count.
     */
    private SharedPreferences noticeSP;

    List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();


    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.system_notice);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.system_notify_layout;
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreListViewContainer getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.lst_message);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }


    @Override
    public BaseArrayAdapter createAdapter(List<SystemMessage> datas) {
        getMessageUnreadCount(datas);
        return new SystemMessageAdapter(context, datas);
    }

    @Override
    public void onItemClick(int position, SystemMessage item) {
        Bundle bundle = new Bundle();
        // orderView, eventView and unknown modules open nothing but still fall through to the
        // mark-read call below.
        switch (item.getModule()) {
            case "webUrl"://内部跳转地址
                // Only business ids starting with "http" open a browser view; other webUrl values
                // do nothing.
                if (item.getBusinessId().startsWith("http")) {
                    Uri uri = Uri.parse(item.getBusinessId());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case "shopList"://店铺列表
                bundle.putString("ShopListFragment.CONDITION", item.getBusinessId());
                jumpToActForResult(ShopListActivity.class, bundle, REQUEST_CODE);
                break;
            case "orderView"://订单详情
                break;
            case "productView"://商品详情
                // An empty business id falls back to id 1; a non-numeric one makes Integer.valueOf
                // throw NumberFormatException.
                bundle.putInt("goodsDetailFragment.id", !TextUtils.isEmpty(item.getBusinessId()) ? Integer.valueOf(item.getBusinessId()) : 1);
                jumpToActForResult(GoodsDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case "requireView"://采购单详情
                bundle.putInt("stockDetailFragment.id", !TextUtils.isEmpty(item.getBusinessId()) ? Integer.valueOf(item.getBusinessId()) : 1);
                jumpToActForResult(StockDetailActivity.class, bundle, REQUEST_CODE);
                break;
            case "shopView"://店铺首页基本信息
                bundle.putInt("shopMainFragment.id", !TextUtils.isEmpty(item.getBusinessId()) ? Integer.valueOf(item.getBusinessId()) : 1);
                jumpToActForResult(ShopMainActivity.class, bundle, REQUEST_CODE);
                break;
            case "requireList":
                bundle.putString(GoodsResultFragment.EXTRA_CONDITION, item.getBusinessId());
                jumpToActForResult(GoodsResultActivity.class, bundle, REQUEST_CODE);
                break;
            case "eventView":
                break;
        }
        // The mark-read request is sent for every tap, whether or not a screen was opened.
        presenter.getReadMessage(HLApplication.getInstance().userId(), item.getMsgId());
    }

    @Override
    public void initData() {
        noticeSP = context.getSharedPreferences("notice.count", Context.MODE_PRIVATE);
        presenter = new SystemNotiflyPresenter(this);
    }


    /**
     * 获得消息列表
     */
    @Override
    public void getMessageList(List<SystemMessage> systemMessages) {
        this.systemMessages = systemMessages;
    }

    /**
     * 获得消息未读数
     */
    @Override
    public void getMessageUnreadCount(List<SystemMessage> systemMessages) {
        // A message counts as unread when isRead is anything but 1. For isRead values 1, 0 and 2
        // the count is 2. The value is written after each item, so the last write holds the total,
        // and an empty list writes nothing and keeps the old count.
        int count = 0;
        for (SystemMessage systemMessage : systemMessages) {
            if (systemMessage.getIsRead() != 1) {
                count++;
            }
            noticeSP.edit().putInt(HLConstant.SAVE_MESSAGECOUNT_KEY, count).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores request and result codes and reloads the list on any return.
        onARefresh();
    }
}
