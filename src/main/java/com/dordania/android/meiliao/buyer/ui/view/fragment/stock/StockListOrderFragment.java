/*
 * Shows the merchant's own orders as a pull-to-refresh, load-more list built on ItemListFragment,
 * which finds the refresh frame, load-more container and list view through the getters below.
 * Paging and every row action are delegated to StockMineOrderPresenter, which reports back through
 * onDeleteSuccess and onSetTopSuccess. Two broadcasts keep the list current: REQUEST_SUCCESS
 * reloads it, and REMOVE_ORDER asks the presenter to drop one order by id. Row buttons and row
 * taps open the edit, detail or publish screens with Bundle keys that the target screens read.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockMineOrderPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.OrderEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockMineOrderAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockMineOrderView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 商家订单管理
 */
public class StockListOrderFragment extends ItemListFragment<StockOrderAll> implements IStockMineOrderView {

    /**
     * Injected from the layout; its click is routed to onClick, which opens PublishActivity, once
     * initView registers this fragment as the listener.
     */
    @InjectView(id = R.id.lyt_publish)
    private RelativeLayout  lytPublish;

    /**
     * Created in initData and used by refresh, loadMore, the row operations, the confirm dialog
     * and the removal receiver, so it is null until initData has run.
     */
    private StockMineOrderPresenter presenter;

    @Override
    public int getLayoutResId() {
        // This layout must hold ptr_frame, lm_container, lst_stock and lyt_publish, because the
        // three getters and the injected field look those ids up in it.
        return R.layout.stock_list_order;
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
        return (ListView) findViewById(R.id.lst_stock);
    }

    @Override
    public void initView() {
        super.initView();
        // The base initView runs first, then this fragment handles the publish click itself in
        // onClick.
        lytPublish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new StockMineOrderPresenter(this);
    }

    @Override
    public void initBroadReceiver() {
        // Any REQUEST_SUCCESS broadcast triggers the base class onARefresh, so changes made on
        // other screens show up here.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.REQUEST_SUCCESS);
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra falls back to HLConstant._ID, and only a positive id is passed
                // on, so a missing or non-positive id leaves the list untouched.
                Integer id = intent.getIntExtra(HLAction.REMOVE_ORDER, HLConstant._ID);
                if (id > 0) {
                    presenter.onRemove(id);
                }
            }
        }, HLAction.REMOVE_ORDER);
    }

    @Override
    public void refresh() {
        // Paging requests go to the presenter, which feeds results back to the list through the
        // view interface.
        presenter.refresh();
    }

    @Override
    public void loadMore() {
        presenter.loadMore();
    }

    @Override
    public BaseArrayAdapter<StockOrderAll> createAdapter(List<StockOrderAll> items) {
        DefaultImageLoadHandler imageLoadHandler = new DefaultImageLoadHandler(context);
        imageLoadHandler.setImageRounded(true, DipUtil.dip2px(context, 5));
        // Each row button reports an Op: DEL goes through a confirm dialog, TOP asks the presenter
        // to pin the order, and EDIT and DETAIL open their activities.
        return new StockMineOrderAdapter(context, items, new StockMineOrderAdapter.OperationListener() {
            @Override
            public void onClick(StockMineOrderAdapter.Op op, StockOrderAll stock) {
                switch (op) {
                    case DEL:
                        deleteOrder(stock.getOrderId());
                        break;
                    case TOP:
                        presenter.setToTop(context, stock.getOrderId());
                        break;
                    case EDIT:
                        // The edit screen needs both ids: the order's requirement id passed as the
                        // stock id, and the order id itself.
                        Bundle bundle = new Bundle();
                        bundle.putInt("orderEditFragment.stock_id", stock.getRequireId());
                        bundle.putInt("orderEditFragment.order_id", stock.getOrderId());
                        jumpToAct(OrderEditActivity.class, bundle);
                        break;
                    case DETAIL:
                        Bundle detailBundle = new Bundle();
                        detailBundle.putInt("stockDetailFragment.id", stock.getRequireId());
                        // from_push is false because the detail screen is opened from this list
                        // and not from a notification.
                        detailBundle.putBoolean("stockDetailFragment.from_push", false);
                        jumpToAct(StockDetailActivity.class, detailBundle);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, StockOrderAll item) {
        // Tapping a row opens the same edit screen as the EDIT button, with the same two keys.
        Bundle bundle = new Bundle();
        bundle.putInt("orderEditFragment.stock_id", item.getRequireId());
        bundle.putInt("orderEditFragment.order_id", item.getOrderId());
        jumpToAct(OrderEditActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_publish:
                jumpToAct(PublishActivity.class, null);
                break;
        }
    }

    @Override
    public void onDeleteSuccess() {
        // The presenter has already removed the order from the adapter's data, so only a redraw is
        // needed and not a reload.
        notifyDataSetChanged();
    }

    @Override
    public void onSetTopSuccess() {
        // Pinning changes the order of the rows, so the whole list is reloaded instead of redrawn.
        onARefresh();
    }

    /**
     * Asks for confirmation first; only onSure calls the presenter, and cancelling just closes the
     * dialog without deleting anything.
     */
    private void deleteOrder(final Integer orderId) {
        new CustomDialog.Builder(context)
                .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(ResUtile.X2RString(R.string.sure_to_del))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.deleteOrder(context, orderId);
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
