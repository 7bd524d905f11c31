/*
 * Shows the "new" discovery product list in a pull-to-refresh, load-more list, with a horizontal
 * category strip above it and a dropdown popup holding the same categories. A DiscoveryPresenter
 * created in initData loads the pages, records views and collects, and holds the selected category
 * id. Picking a category in either the strip or the popup sets that id and starts a refresh.
 * Collect broadcasts from the other lists update this one, and the arrow icon's rotation and the
 * isUp flag follow the popup's open state.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.widget.view.MyHorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.presenter.discovery.DiscoveryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.DisCateAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.DiscoveryAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.discovery.IDiscoveryListView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopDiscate;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现里面的新品列表
 */
public class DiscoveryNewFragment extends ItemListFragment<Discovery> implements IDiscoveryListView {
    @InjectView(id = R.id.lst_discovery)
    private ListView lstDiscovery;//列表
    @InjectView(id = R.id.lst_cate)
    private MyHorizontalListView lstCate;
    @InjectView(id = R.id.ll_show_pop)
    private LinearLayout llShow_pop;
    @InjectView(id = R.id.show_pop)
    private ImageView showPop;


    /**
     * True while the popup is treated as closed and the arrow points up; only the toggle click and
     * onKeyBack change it.
     */
    private boolean isUp = true;
    private DiscoveryPresenter presenter;
    private DisCateAdapter adapter;
    /**
     * Static, so every instance shares it; it is assigned only in setCategories, and the toggle
     * click in initData calls isShowing on it without a null check, so it expects categories to
     * have loaded first.
     */
    public static PopDiscate popWundow;//popwindow显示所有item
    /**
     * Index 0 is always the synthetic "all" entry, so list positions from the strip and the popup
     * map straight to this list.
     */
    private List<Category> dataList = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return  R.layout.discovery_new_list;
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
        return lstDiscovery;
    }

    @Override
    public void initData() {
       // The "new" tag is the same one this fragment sends with its own collect broadcasts in
       // onCollectSuccess.
       presenter = new DiscoveryPresenter(this, "new");
       llShow_pop.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Picks the rotation from isUp, then flips the popup, so the flag and the popup's
               // visibility change together on each click.
               if (isUp) {
                   Animation anim = AnimationUtils.loadAnimation(context, R.anim.up_down_rotate);
                   LinearInterpolator lir = new LinearInterpolator();
                   anim.setInterpolator(lir);
                   showPop.startAnimation(anim);
                   isUp = false;
               } else {
                   Animation anim = AnimationUtils.loadAnimation(context, R.anim.down_up_rotate);
                   LinearInterpolator lir = new LinearInterpolator();
                   anim.setInterpolator(lir);
                   showPop.startAnimation(anim);
                   isUp = true;
               }
               if (popWundow.isShowing()) {
                   popWundow.dismiss();
               } else {
                   popWundow.showAsDropDown(lstCate);
               }
           }
       });

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void initBroadReceiver() {
        // Listens for collect events tagged "all", "collect" and "hot". Each receiver reads the
        // goods id, falling back to HLConstant._ID when the extra is absent, passes it to the
        // presenter and redraws the rows. The "new" tag is not among them because this fragment's
        // own collects already update it through onCollectSuccess.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS, HLConstant._ID);
                presenter.onSetCollect(goodsId);
                notifyDataSetChanged();
            }
        }, HLAction.COLLECT_GOODS_SUCCESS + "all");
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS, HLConstant._ID);
                presenter.onSetCollect(goodsId);
                notifyDataSetChanged();
            }
        }, HLAction.COLLECT_GOODS_SUCCESS + "collect");
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS, HLConstant._ID);
                presenter.onSetCollect(goodsId);
                notifyDataSetChanged();
            }
        }, HLAction.COLLECT_GOODS_SUCCESS + "hot");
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
    public BaseArrayAdapter<Discovery> createAdapter(List<Discovery> items) {
        return new DiscoveryAdapter(context, items, new DiscoveryAdapter.CollectListener() {
            @Override
            public void onCollect(Discovery discovery) {
                // Collecting goes through isLogin first; when it returns false the presenter is
                // not called.
                if (isLogin(202, null)) {
                    presenter.onCollect(context, discovery);
                }

            }
        });
    }

    @Override
    public void onItemClick(int position, Discovery item) {
        if (item != null) {
            // Reports the view to the presenter and redraws before opening the detail screen with
            // the product id under "goodsDetailFragment.id".
            presenter.onSetView(item.getProductId());
            notifyDataSetChanged();
            Bundle args = new Bundle();
            args.putInt("goodsDetailFragment.id", item.getProductId());
            jumpToAct(GoodsDetailActivity.class, args);
        }
    }

    @Override
    public void onCollectSuccess(Integer goodsId) {
        // Sends the collect to the other lists under the "new" tag so their receivers can mark the
        // same goods.
        context.sendBroadcast(HLIntent.onCollectGoods(goodsId, "new"));
        notifyDataSetChanged();
    }

    @Override
    public void setCategories(List<Category> list) {
        // Rebuilds the list on every call. If the server returns [A, B], dataList becomes [All(id
        // 0), A, B], and tapping position 2 filters by B's id. A fresh adapter and a fresh popup
        // replace the old ones each time.
        dataList.clear();
        Category category0 = new Category();
        category0.setCategoryId(0);
        category0.setCategoryName(ResUtile.X2RString(R.string.all));
        dataList.add(category0);
        dataList.addAll(list);
        adapter = new DisCateAdapter(context,dataList);
        lstCate.setAdapter(adapter);
        lstCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the highlight to the tapped item and then sets the category, in that
                // order, before onARefresh reloads.
                adapter.setPos(position);
                adapter.notifyDataSetChanged();
                Category category = dataList.get(position);
                presenter.setCategoryId(category.getCategoryId());
                onARefresh();
            }
        });

        popWundow = new PopDiscate(context, dataList, new PopDiscate.ItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setPos(position);
                // The same steps as the strip handler, plus scrolling the strip to the chosen item
                // so its highlight is visible and closing the popup before the reload.
                lstCate.requestFocus();
                lstCate.setSelection(position);
                adapter.notifyDataSetChanged();
                Category category = dataList.get(position);
                presenter.setCategoryId(category.getCategoryId());
                popWundow.dismiss();
                onARefresh();
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
    }
    @Override
    protected void onKeyBack() {
        // Back closes an open popup first, turning the arrow back up and resetting isUp. The
        // default back handling runs only when no popup is showing. The null check covers the time
        // before categories have loaded.
        if(popWundow != null && popWundow.isShowing()){
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.down_up_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            showPop.startAnimation(anim);
            isUp = true;
            popWundow.dismiss();
        }else {
            super.onKeyBack();
        }
    }

}
