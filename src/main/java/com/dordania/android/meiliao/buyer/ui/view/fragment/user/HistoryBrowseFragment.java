/*
 * Shows the user's browse history as a paged list with pull-to-refresh and load-more.
 * ItemListFragment drives the paging and calls refresh, loadMore and createAdapter, and each call
 * goes to BrowseHistoryPresenter. Tapping an entry asks for confirmation, then sends that product
 * or purchase entry as a rich-content IM message. The message goes to the conversation whose id
 * was passed in the arguments. On a successful send the screen closes. Any activity result reloads
 * the list.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.ui.presenter.user.BrowseHistoryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.user.BrowseHistoryAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;

import java.util.List;

/**
 * 浏览历史记录
 * */
public class HistoryBrowseFragment extends ItemListFragment<BrowseHistory> {

    @InjectView(id = R.id.lst_message)
    public ListView listHistory;


    /**
     * Created in initData, and the paging callbacks call it afterwards.
     */
    private BrowseHistoryPresenter presenter;
    //    用户区别是产品还是大宗。
    private String tag;

    private int REQUEST_CODE = 0x0b;

    /**
     * The key stored here must match the one onSure reads when sending the message.
     */
    public static HistoryBrowseFragment newInsatnce(String targeId) {
        Bundle bundle = new Bundle();
        bundle.putString("conversationFragment.id", targeId);
        HistoryBrowseFragment fragment = new HistoryBrowseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.recently_viewed);
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        // Looked up from the layout on every call, with no caching.
        return (PtrFrameLayout) findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreListViewContainer getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.list_history);
    }

    @Override
    public ListView getListView() {
        return listHistory;
    }

    @Override
    public void refresh() {
        // Passes true to the presenter for a full reload, while loadMore passes nothing and
        // continues paging.
        presenter.refresh(true);
    }

    @Override
    public BaseArrayAdapter<BrowseHistory> createAdapter(List<BrowseHistory> items) {
        BrowseHistoryAdapter adapter = new BrowseHistoryAdapter(context, items);
        // The adapter is attached to the list here as well as returned to the base class.
        listHistory.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onItemClick(int position, final BrowseHistory item) {
        // The tag is kept in a field and read only when the dialog is confirmed. A later tap
        // overwrites it before that dialog's confirm.
        if (!item.isProduct()) {
            tag = "purchase";
        } else {
            tag = "product";
        }
        new CustomDialog.Builder(context).setTitle(context.getString(R.string.exit_point_title)).
                setMsg(context.getString(R.string.history_dialog_msg))
                .setConfirmButton(context.getString(R.string.exit_yes_btn))
                .setCancelButton(context.getString(R.string.exit_no_btn))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        // The message carries the item's name, price and picture URL.
                        RichContentMessage message = RichContentMessage
                                .obtain(item.getModelName(), item.getModelPriceNum(), item.getModelPicUrl());
                        // The extra joins the kind and the model id, for example "product-42" or
                        // "purchase-42".
                        message.setExtra(tag + "-" + item.getModelId());
                        // Uses the conversation id from the arguments. The screen closes only in
                        // the success callback, and a failure just shows a message and stays.
                        IM.getInstance().sendRichContentMessage(getArguments().getString("conversationFragment.id"), message, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                showMessage(context.getString(R.string.failed_to_send));
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                showMessage(context.getString(R.string.success_to_send));
                                onFinish();
                            }
                        });
                        // Closes the dialog right after the send call, before either callback has
                        // fired.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.history_browse_fragment;
    }

    @Override
    public void initData() {
        presenter = new BrowseHistoryPresenter(context, this);
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores the request and result codes and reloads for any result.
        onARefresh();
    }
}
