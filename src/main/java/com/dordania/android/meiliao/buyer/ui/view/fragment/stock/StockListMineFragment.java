/*
 * Lists the current user's own stock listings for one of three states, chosen by the index given
 * to newInstance, with pull-to-refresh and load-more paging delegated to StockMinePresenter. Row
 * buttons from StockMineAdapter send top, found, edit and delete actions. The presenter reports
 * back through onTopSuccess, onFoundSuccess and onDeleteSuccess, which either reload the list or
 * only redraw it. Broadcasts for removed and published stock keep the list in step with other
 * screens.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.ui.constant.StockState;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockMinePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockMineAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockListMineView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class StockListMineFragment extends ItemListFragment<StockMine> implements IStockListMineView {
    private StockMinePresenter presenter;
    /**
     * Static, so one value is shared by every instance of this fragment; initView overwrites it
     * from the arguments, and setPos can set it from outside.
     */
    private static int index;


    public static StockListMineFragment newInstance(int index) {
        Bundle args = new Bundle();
        // The tab index travels in the arguments bundle so initView can read it back.
        args.putInt("index",index);
        StockListMineFragment fragment = new StockListMineFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutResId() {
        return R.layout.stock_list_mine;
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
        index = getArguments().getInt("index");
    }

    @Override
    public void initData() {
        presenter = new StockMinePresenter(context, this);
        // Maps tabs 0, 1 and 2 to FIND, FOUND and CHECK and loads the list. Any other index leaves
        // the presenter in its initial state and starts no load. This relies on index having been
        // read in initView.
        switch (index) {
            case 0:
                presenter.changeState(StockState.FIND);
                onARefresh();
                break;
            case 1:
                presenter.changeState(StockState.FOUND);
                onARefresh();
                break;
            case 2:
                presenter.changeState(StockState.CHECK);
                onARefresh();
                break;
        }

    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int stockId=intent.getIntExtra(HLAction.REMOVE_STOCK,HLConstant._ID);
                // Only positive ids are removed locally, without a reload.
                if(stockId>0) {
                    presenter.remove(stockId);
                    notifyDataSetChanged();
                }
            }
        }, HLAction.REMOVE_STOCK);

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.PUBLISH_SUCCESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
    public BaseArrayAdapter<StockMine> createAdapter(List<StockMine> items) {
        // Routes each row button to the presenter by the listing's requirement id. EDIT instead
        // opens PublishActivity with that id, and DEL first asks for confirmation.
        return new StockMineAdapter(context, items,new StockMineAdapter.OperationListener() {
            @Override
            public void onClick(StockMineAdapter.Op type, StockMine stock) {
                switch (type) {
                    case TOP:
                        presenter.setTop(stock.getRequireId());
                        break;
                    case FOUND:
                        presenter.setFound(stock.getRequireId());
                        break;
                    case EDIT:
                        Bundle bundle = new Bundle();
                        bundle.putInt("publishFragment.id", stock.getRequireId());
                        jumpToAct(PublishActivity.class, bundle);
                        break;
                    case DEL:
                        deleteStock(stock);
                        break;
                    default:break;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, StockMine item) {
        // Null rows are ignored; any other row opens the detail page by requirement id.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("stockDetailFragment.id", item.getRequireId());
            jumpToAct(StockDetailActivity.class, bundle);
        }

    }

    @Override
    public void onClick(View v) {
    }
    private void deleteStock(StockMine stock){
        // The delete request reaches the presenter only on confirm, and either button dismisses
        // the dialog. stock is read inside the callback, so it must stay effectively final.
        new CustomDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.exit_point_title)).setMsg(ResUtile.X2RString(R.string.sure_to_del))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        presenter.deleteStock(stock.getRequireId());
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onTopSuccess() {
        // Pinning to the top reloads the whole list, whereas found and delete only redraw the rows
        // already held.
        onARefresh();
    }

    @Override
    public void onFoundSuccess() {
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        notifyDataSetChanged();

    }
    public static void setPos(int pos){
        // Changes the shared static index, which only initData reads; initView of any instance
        // overwrites it.
        index = pos;
    }
}
