/*
 * Shows the "hot" discovery list as a paged, pull-to-refresh list served by a DiscoveryPresenter,
 * with a horizontal category strip and a dropdown popup that offer the same categories. initData
 * creates the presenter and wires the arrow that toggles the popup, and setCategories later fills
 * the shared category list and builds the strip adapter and the popup. Unlike the collect tab,
 * collect broadcasts from other tabs patch one item's state in place rather than reloading the
 * list. refresh, loadMore, collecting and category picks all go through the presenter, so initData
 * must run before any of them.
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

public class DiscoveryHotFragment extends ItemListFragment<Discovery> implements IDiscoveryListView {
    /**
     * The arrow that opens and closes the category popup; its rotation follows isUp.
     */
    @InjectView(id = R.id.show_pop)
    private ImageView showPop;
    /**
     * Which rotation the arrow plays next. It flips on each arrow tap and is reset to true when
     * the back key closes the popup, which keeps the arrow in step with the popup.
     */
    private boolean isUp = true;
    /**
     * Static, so every instance of this class shares one popup reference; it is assigned in
     * setCategories, and DiscoveryMainFragment dismisses it when the tab changes.
     */
    public static PopDiscate popWundow;
    @InjectView(id = R.id.lst_cate)
    private MyHorizontalListView lstCate;
    private DisCateAdapter adapter;
    /**
     * Backs both the strip and the popup, so a position from either view indexes this list
     * directly; index 0 is always the synthetic "all" entry.
     */
    private List<Category> dataList = new ArrayList<Category>();
    /**
     * Created in initData; refresh, loadMore, collecting, marking views and category picks are all
     * delegated to it.
     */
    private DiscoveryPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.discovery_new_list;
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
        return (ListView) findViewById(R.id.lst_discovery);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        // This tab has no login prompt, so initData only builds the presenter and the arrow
        // handler. The "hot" tag is also used by onCollectSuccess, and the receivers below listen
        // for the other three tags.
        presenter = new DiscoveryPresenter(this,"hot");
        showPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's rotation and the popup's visibility are toggled separately on each
                // tap; isUp only picks the animation.
                if (isUp) {
                    Animation anim = AnimationUtils.loadAnimation(context,
                            R.anim.up_down_rotate);

                    LinearInterpolator lir = new LinearInterpolator();
                    anim.setInterpolator(lir);
                    showPop.startAnimation(anim);
                    isUp = false;
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context,
                            R.anim.down_up_rotate);

                    LinearInterpolator lir = new LinearInterpolator();
                    anim.setInterpolator(lir);
                    showPop.startAnimation(anim);
                    isUp = true;
                }
                // Shows the popup anchored just below the category strip when closed, and closes
                // it when open.
                if (popWundow.isShowing()) {
                    popWundow.dismiss();
                } else {
                    popWundow.showAsDropDown(lstCate);
                }
            }
        });
    }

    @Override
    public void initBroadReceiver() {
        // Each of these three receivers handles a collect made on another tab ("all", "collect",
        // "new") and patches that one item through the presenter instead of reloading.
        putBroadcastReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        // The goods id travels in an int extra keyed by the action prefix; when
                        // the extra is absent HLConstant._ID is used, and that value goes to the
                        // presenter unchanged.
                        Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS,
                                HLConstant._ID);
                        presenter.onSetCollect(goodsId);
                        // Redraws the rows so the item whose collect state the presenter just
                        // changed shows the new state.
                        notifyDataSetChanged();
                    }
                },
                HLAction.COLLECT_GOODS_SUCCESS
                        + "all");
        putBroadcastReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS,
                                HLConstant._ID);
                        presenter.onSetCollect(goodsId);
                        notifyDataSetChanged();
                    }
                },
                HLAction.COLLECT_GOODS_SUCCESS + "collect");
        putBroadcastReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        Integer goodsId = intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS,
                                HLConstant._ID);
                        presenter.onSetCollect(goodsId);
                        notifyDataSetChanged();
                    }
                },
                HLAction.COLLECT_GOODS_SUCCESS + "new");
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
        // The collect button in each row asks isLogin with request code 202 first, and only a
        // logged-in user reaches presenter.onCollect.
        return new DiscoveryAdapter(context, items,
                new DiscoveryAdapter.CollectListener() {
                    @Override
                    public void onCollect(Discovery g) {
                        if (isLogin(202, null)) {
                            presenter.onCollect(context, g);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, Discovery item) {
        // A null item does nothing. Otherwise the presenter records the view and the rows redraw
        // before the detail screen opens with the product id under "goodsDetailFragment.id".
        if (item != null) {
            presenter.onSetView(item.getProductId());
            notifyDataSetChanged();
            Bundle args = new Bundle();
            args.putInt("goodsDetailFragment.id", item.getProductId());
            jumpToAct(GoodsDetailActivity.class, args);
        }
    }


    @Override
    public void onCollectSuccess(Integer goodsId) {
        // Tells the other discovery tabs that an item was collected here, tagged "hot", then
        // redraws this list.
        context.sendBroadcast(HLIntent.onCollectGoods(goodsId, "hot"));
        notifyDataSetChanged();
    }

    @Override
    public void setCategories(List<Category> list) {
        // Cleared first so repeated calls do not stack a second "all" entry and duplicate
        // categories.
        dataList.clear();
        // Leading "all" entry with id 0
        Category category = new Category();
        category.setCategoryId(0);
        category.setCategoryName(ResUtile.X2RString(R.string.all));

        dataList.add(category);
        dataList.addAll(list);
        adapter = new DisCateAdapter(context, dataList);
        // The adapter is replaced on each call, and both click handlers below read the adapter
        // field rather than a captured local.
        lstCate.setAdapter(adapter);

        lstCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped strip entry, hands its category id to the presenter and
                // reloads; for example, position 0 sends id 0, the "all" entry.
                adapter.setPos(position);
                adapter.notifyDataSetChanged();
                Category name = dataList.get(position);
                presenter
                        .setCategoryId(name.getCategoryId());
                onARefresh();
            }
        });

        // The popup shares dataList, so its positions match the strip; a pick there selects the
        // same strip entry, sets the category, closes the popup and reloads.
        popWundow = new PopDiscate(context, dataList,
                new PopDiscate.ItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        adapter.setPos(position);
                        adapter.notifyDataSetChanged();
                        Category name = dataList
                                .get(position);
                        presenter
                                .setCategoryId(name.getCategoryId());
                        popWundow.dismiss();
                        onARefresh();
                    }
                });
    }
    @Override
    protected void onKeyBack() {
        // Back first closes an open popup, playing the reverse rotation and resetting isUp; only
        // when no popup is open does the default back handling run.
        if (popWundow != null && popWundow.isShowing()) {
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.down_up_rotate);

            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            showPop.startAnimation(anim);
            isUp = true;
            popWundow.dismiss();
        } else {
            super.onKeyBack();
        }
    }
}
