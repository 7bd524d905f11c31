/*
 * Shows the "collect" discovery list as a paged, pull-to-refresh list served by a
 * DiscoveryPresenter, with a horizontal category strip and a dropdown popup that offer the same
 * categories. initData creates the presenter and wires the login button and the arrow that toggles
 * the popup. setCategories later fills the shared category list and builds the strip adapter and
 * the popup. refresh, loadMore, collecting and category picks all go through the presenter, so
 * initData must run before any of them. Collect broadcasts from the other tabs, and login changes,
 * make this list reload in full.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.MyHorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.Discovery;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.presenter.discovery.DiscoveryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.DisCateAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.DiscoveryAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.discovery.IDiscoveryListView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopDiscate;

import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryCollectFragment extends ItemListFragment<Discovery> implements IDiscoveryListView {
	/**
	 * Static, so every instance of this class shares one popup reference; it is assigned in
	 * setCategories, and DiscoveryMainFragment dismisses it when the tab changes.
	 */
	public static PopDiscate popWundow;
	/**
	 * Which rotation the arrow plays next. It flips on each arrow tap and is reset to true when
	 * the back key closes the popup, which keeps the arrow in step with the popup.
	 */
	private boolean isUp = true;
	@InjectView(id = R.id.btn_login)
	private Button btnLogin;
	@InjectView(id = R.id.lyt_no_login)
	private LinearLayout lytLogin;
	@InjectView(id = R.id.lst_cate)
	private MyHorizontalListView lstCate;
	@InjectView(id = R.id.show_pop)
	private ImageView showPop;
	private DisCateAdapter adapter;
	/**
	 * Backs both the strip and the popup, so a position from either view indexes this list
	 * directly; index 0 is always the synthetic "all" entry.
	 */
	private List<Category> dataList = new ArrayList<Category>();
	/**
	 * Created in initData; every list action below is delegated to it.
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
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {

		// Sets the starting visibility of the login prompt; the LOGIN receiver updates it later.
		if (HLApplication.getInstance().isLogin()) {
			lytLogin.setVisibility(View.GONE);
		} else {
			lytLogin.setVisibility(View.VISIBLE);
		}
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HLApplication.getInstance().isLogin()) {
					// Request code 202 is the same one that createAdapter passes to isLogin.
					jumpToActForResult(LoginActivity.class, null,
							202);
				}
			}
		});

		// The "collect" tag is also used by onCollectSuccess, and the receivers below listen for
		// the other three tags, so this fragment never reacts to its own broadcast.
		presenter = new DiscoveryPresenter(this, "collect");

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

				// Shows the popup anchored just below the category strip.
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
		// The "all", "new" and "hot" suffixes come from collect actions on other tabs; this
		// fragment reloads the whole list rather than patching one item.
		putBroadcastReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						onARefresh();
					}
				},
				HLAction.COLLECT_GOODS_SUCCESS
						+ "all");
		putBroadcastReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						onARefresh();
					}
				},
				HLAction.COLLECT_GOODS_SUCCESS + "new");
		putBroadcastReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						onARefresh();
					}
				},
				HLAction.COLLECT_GOODS_SUCCESS + "hot");
		// After a login change the prompt is hidden or shown, and the list reloads in both
		// branches so it matches the new login state.
		putBroadcastReceiver(
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (HLApplication.getInstance().isLogin()) {
							lytLogin.setVisibility(View.GONE);
							onARefresh();
						} else {
							lytLogin.setVisibility(View.VISIBLE);
							onARefresh();
						}
					}
				},
				HLAction.LOGIN);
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
		DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context);
		handler.setImageRounded(true, DipUtil.dip2px(context, 40));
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
		if (item != null) {
			// The presenter records the view and the rows redraw before the detail screen opens
			// with the product id under "goodsDetailFragment.id".
			presenter.onSetView(item.getProductId());
			notifyDataSetChanged();
			Bundle args = new Bundle();
			args.putInt("goodsDetailFragment.id", item.getProductId());
			jumpToAct(GoodsDetailActivity.class, args);
		}
	}


	@Override
	public void onCollectSuccess(Integer goodsId) {
		// Tells the other discovery tabs that an item was collected here, tagged "collect", then
		// redraws this list.
		context.sendBroadcast(HLIntent.onCollectGoods(goodsId, "collect"));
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
