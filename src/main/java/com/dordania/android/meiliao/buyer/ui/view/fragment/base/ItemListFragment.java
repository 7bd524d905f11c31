/*
 * Base for paged list screens. initView caches the list, wires the pull-to-refresh frame to
 * refresh() and the load-more container to loadMore(), and starts a first refresh 500 ms later.
 * The subclass fetches pages and answers through onGetItems, which installs a fresh adapter, and
 * through onPostEvent, which stops both indicators and redraws. Taps are mapped past a list header
 * and reported as onItemClick with the adjusted position and its item.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 组合PtrFrameLayout和ListView
 */
public abstract class ItemListFragment<T> extends BaseFragment implements IXListView<T>{

	private PtrFrameLayout ptrFrameLayout;
	/**
	 * Cached in initView. onGetItems and the click handler use this copy, while the pull check
	 * calls getListView() again.
	 */
	private ListView listView;
	private LoadMoreListViewContainer loadMoreContainer;
	/**
	 * Null until the first onGetItems, which replaces it each time. The click handler reads items
	 * from it.
	 */
	private BaseArrayAdapter<T> adapter;

	/**
	 * 获取Ptr的刷新
	 * @return
	 */
	public abstract PtrFrameLayout getPtrLayout();

	/**
	 * 获取listView
	 * @return
	 */
	public abstract ListView getListView();

	/**
	 * 创造一个adapter
	 * @return
	 */
	public abstract BaseArrayAdapter<T> createAdapter(List<T> items);

	/**
	 * 获取loadMore的刷新
	 * @return
	 */
	public abstract LoadMoreListViewContainer getLoadMoreContainer();

	public abstract void loadMore();

	public abstract void refresh();

	@Override public void initView() {
		this.ptrFrameLayout = getPtrLayout();
		this.listView = getListView();
		this.loadMoreContainer = getLoadMoreContainer();

		// The header stays visible for at least 500 ms per refresh.
		this.ptrFrameLayout.setLoadingMinTime(500);
		this.ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Only a list scrolled to its top can be pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, getListView(), header);
			}
		});

		this.loadMoreContainer.useDefaultFooter();
		this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMore();
			}
		});

		// First load: 500 ms after setup the frame triggers the handler, so refresh() runs as it
		// does for a manual pull.
		ptrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrameLayout.autoRefresh(false);
			}
		}, 500);

		getListView().setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// 有头部时位置需减去头部
				if(listView.getHeaderViewsCount() > 0) {
					// The step is one, so with a single header a tap at position 3 reads adapter
					// index 2, and onItemClick receives 2.
					position--;
				}
				T item = adapter.getItem(position);
				ItemListFragment.this.onItemClick(position, item);
			}
		});
	}

	/**
	 * 设置item的監聽
	 * @param position
	 * @param t
	 */
	public abstract void onItemClick( int position, T t );

	public void notifyDataSetChanged() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Finishes any refresh in progress, then triggers a new one after 500 ms. It is ignored before
	 * initView.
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

	@Override public void onGetItems( List<T> items ) {
		// Each call builds a new adapter over the given list and sets it on the cached list view.
		this.adapter = createAdapter(items);
		this.listView.setAdapter(adapter);
	}

	@Override public void onPostEvent( boolean hasMore ) {
		this.ptrFrameLayout.refreshComplete();
		// Stops the pull header and the footer, telling the footer through hasMore whether more
		// pages remain, then redraws the current adapter if one exists.
		this.loadMoreContainer.loadMoreFinish(true, hasMore);
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
