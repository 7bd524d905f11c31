/*
 * Base for paged grid screens. initView takes the pull-to-refresh frame and load-more container
 * from the subclass, wires a pull-down to refresh() and reaching the end to loadMore(), and starts
 * the first refresh 500 ms later. The subclass loads data and reports back through onGetItems,
 * which builds and installs a new adapter, and through onPostEvent, which stops both indicators
 * and redraws. Taps become onItemClick calls carrying the adapter's item.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.base;

import android.view.View;
import android.widget.AdapterView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 组合PtrFrameLayout和GridView
 */
public abstract class ItemGridFragment<T> extends BaseFragment implements IXListView<T>{

	/**
	 * Set in initView. onPostEvent uses them without null checks, so it expects initView to have
	 * run.
	 */
	private PtrFrameLayout ptrFrameLayout;
	private LoadMoreGridViewContainer loadMoreContainer;
	/**
	 * Null until the first onGetItems, and each later call replaces it.
	 */
	private BaseArrayAdapter<T> adapter;

	/**
	 * 获取Ptr的刷新
	 * @return
	 */
	public abstract PtrFrameLayout getPtrLayout();

	/**
	 * 获取GridView
	 * @return
	 */
	public abstract GridViewWithHeaderAndFooter getGridView();

	/**
	 * 创造一个adapter
	 * @return
	 */
	public abstract BaseArrayAdapter<T> createAdapter(List<T> items);

	/**
	 * 获取loadMore的刷新
	 * @return
	 */
	public abstract LoadMoreGridViewContainer getLoadMoreContainer();

	/**
	 * 设置item的監聽
	 * @param t
	 */
	public abstract void onItemClick( T t );

	public abstract void loadMore();

	public abstract void refresh();

	@Override public void initView() {
		this.ptrFrameLayout = getPtrLayout();
		this.loadMoreContainer = getLoadMoreContainer();
		// Keeps the refresh header shown for at least 500 ms even if data arrives sooner.
		this.ptrFrameLayout.setLoadingMinTime(500);

		this.ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull-down is allowed only when the grid is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, getGridView(), header);
			}
		});
		this.loadMoreContainer.useDefaultFooter();
		this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMore();
			}
		});

		// The first load starts 500 ms after setup by triggering the refresh handler, so refresh()
		// is reached the same way as a manual pull.
		ptrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrameLayout.autoRefresh(false);
			}
		}, 500);

		getGridView().setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				T item = adapter.getItem(position);
				// Grid positions go to the adapter unchanged, and null items are not reported.
				if(item != null) {
					ItemGridFragment.this.onItemClick(item);
				}
			}
		});
	}

	@Override public void onPostEvent( boolean hasMore ) {
		this.ptrFrameLayout.refreshComplete();
		// hasMore tells the footer whether another loadMore may follow.
		this.loadMoreContainer.loadMoreFinish(true, hasMore);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onGetItems( List items ) {
		this.adapter = createAdapter(items);
		getGridView().setAdapter(adapter);
	}

	/**
	 * Ends any running refresh and schedules a new one 500 ms later. Before initView it does
	 * nothing.
	 */
	public void onARefresh() {
		if(ptrFrameLayout != null) {
			ptrFrameLayout.refreshComplete();
			ptrFrameLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					ptrFrameLayout.autoRefresh(false);
				}
			}, 500);
		}
	}

	public void notifyDataSetChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
