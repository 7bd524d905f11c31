package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.model.shop.SalerShopViewMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.util.share.ShareItem;
import com.dordania.android.meiliao.buyer.util.share.ShareUtil;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ShopViewPresenter {
	private IShopView view;
	private SalerShopViewMd md;
	private IShopService shopService;
	private GoodsResultMd md2;
	private ICollectService collectService;

	/**
	 * The user and shop ids go into md, which refresh later sends to getShopView; both models are
	 * created fresh here, and md is reset to its first page before any load.
	 */
	public ShopViewPresenter(Context context, IShopView view, int userId, Integer shopId) {
		this.view = view;
		this.md = new SalerShopViewMd();
		this.md2=new GoodsResultMd();
		this.md.setFirst();
		this.md.setShopId(shopId);
		this.md.setUserId(userId);
		this.shopService = new ShopService();
		this.collectService=new CollectService();
	}

	/**
	 * Builds a share item from the loaded shop: its title, its banner or an empty string when
	 * there is none, a caption with its main category, and a relative path made from the shop id.
	 * It reads md.getShopInfo() with no null check, so call it only after refresh has loaded the
	 * shop.
	 */
	public void onShare(String platName){
		String imgUrl="";
		if (TextUtils.isNotEmpty(md.getShopInfo().getBanner())){
			imgUrl=md.getShopInfo().getBanner();
		}
		ShareItem shareItem=new ShareItem(md.getShopInfo().getShopTitle(),imgUrl,"主营："+md.getShopInfo().getCategoryName(),"shop/"+md.getShopId());
		ShareUtil.onShare(platName, shareItem);
	}

	/**
	 * Returns HLConstant._ID while the shop has not loaded; once it has, it returns the id from
	 * the server's ShopInfo, not the one given to the constructor.
	 */
	public int getShopId(){
		return md.getShopInfo()!=null ? md.getShopInfo().getShopId() : HLConstant._ID;
	}

	/**
	 * Resets md to its first page, then fetches the shop only while none is cached; later calls
	 * reuse the cached ShopInfo and go straight to the goods search. Goods are searched only once
	 * the shop is known, because findGoods reads the shop id from md.getShopInfo().
	 */
	public void refresh() {
		md.setFirst();
		if(md.getShopInfo()==null){
			shopService.getShopView(null , md.getUserId(),md.getShopId(),
					new HLRsp<ShopInfo>() {
						@Override
						public void onSuccess(JsonData data, ShopInfo info) {
							// A successful response with no shop in it counts as a failure: the
							// view shows the response's msg field and is told the load failed.
							if (info!=null){
								view.showEmpty(false);
								md.setShopInfo(info);
							// a local file path as keyword means a search by picture
							if (TextUtils.isNotEmpty(md2.getKeyWord()) && md2.getKeyWord().startsWith("file://")){
								cameraSearch(true);
							}else{
								findGoods(true) ;
							}
								view.setShopInfo(md.getShopInfo());
							}else{
								view.showMessage(data.optString("msg"));
								view.onLoadFailure();
							}
						}
						@Override
						public void onFailure(HttpError error) {
							view.showMessage(error.getMsg());
							view.onLoadFailure();
						}
					});
		}else{
			// The picture search pages through md2 rather than md, so md2 is reset to its first
			// page here before it reloads.
			if (TextUtils.isNotEmpty(md2.getKeyWord()) && md2.getKeyWord().startsWith("file://")){
				md2.setFirst();
				cameraSearch(true);
			}else{
				findGoods(true) ;
			}
		}
	}

	/**
	 * Advances md's page before loading; the picture search pages through md2 instead.
	 */
	public void loadMore() {
		if (TextUtils.isNotEmpty(md2.getKeyWord()) && md2.getKeyWord().startsWith("file://")){
			md2.incrPage();
			cameraSearch(false);
			return;
		}
		md.incrPage();
		findGoods(false);
	}

	/**
	 * Flips the collected flag only locally, with no server call. Any positive isCollect counts as
	 * collected, and Integer.MAX_VALUE is stored as that positive value. It needs a loaded shop.
	 */
	public void changeCollect(){
		if (md.getShopInfo().getIsCollect()>0){
			md.getShopInfo().setIsCollect(0);
			view.setCollect(false);
		}else{
			md.getShopInfo().setIsCollect(Integer.MAX_VALUE);
			view.setCollect(true);
		}
	}

	public void jumpToChat(){
		if (md.getShopInfo()!=null)
			view.jumpToChat(String.valueOf(md.getShopInfo().getUserId()),md.getShopInfo().getShopTitle());
	}

	public void jumpToCall(){
		if (md.getShopInfo()!=null)
			view.jumpToCall(md.getShopInfo().getShopTel());
	}

	public void jumpToMap(){
		if (md.getShopInfo()!=null)
			view.jumpToMap(md.getShopInfo().getLatitude() , md.getShopInfo().getLongitude());
	}

	public void onCollect(Context context) {
		// Nothing happens until the shop has loaded.
		if (md.getShopInfo() == null) {
			return;
		}
		// One collectShop call serves both directions. The response is read against the flag as it
		// stood before the call: a true result with isCollect 3 shows the cancel message and
		// stores 0, while isCollect 0 shows the collect message and stores a positive value.
		collectService.collectShop(context,HLApplication.getInstance().userId() ,md.getShopInfo().getShopId() ,new HLRsp<Boolean>() {
			@Override
			public void onSuccess(JsonData data, Boolean result) {
				if (result){
					if (md.getShopInfo().getIsCollect()>0){ //取消收藏
						view.showMessage(ResUtile.X2RString(R.string.qz_cancel_success));
						md.getShopInfo().setIsCollect(0);
						view.setCollect(false);
					}else{//收藏
						view.showMessage(ResUtile.X2RString(R.string.qz_collect_success));
						md.getShopInfo().setIsCollect(Integer.MAX_VALUE);
						view.setCollect(true);
					}
				}else{
					// On a false result the flag stays as it was, and only the failure message for
					// the intended direction is shown.
					if (md.getShopInfo().getIsCollect()>0){
						view.showMessage(ResUtile.X2RString(R.string.qz_cancel_failed));
					}else{
						view.showMessage(ResUtile.X2RString(R.string.qz_collect_failed));
					}
				}
			}
			@Override
			public void onFailure(HttpError error) {
				view.showMessage(error.getMsg());
			}
		});
	}
	/**
	 * Searches the loaded shop's goods using md2's keyword, category and props at md's current
	 * page, and appends the rows to md. On refresh the whole list goes to the view; on load-more
	 * the view only gets the has-more signal that HasMore.hasMore computes from the new rows. A
	 * failure sends the current list again and reports no more pages.
	 */
	private void findGoods(boolean refresh) {
		shopService.searchShopGoods(HLApplication.getInstance().userId(), md.getShopInfo()
						.getShopId(), md2.getKeyWord(), md2.getCategoryId(),
				md2.getProps(), md.getPage(), new HLRsp<List<Goods>>() {
					@Override
					public void onSuccess(JsonData data, List<Goods> rows) {
						md.addLast(rows);
						if (refresh) {
							view.onGetItems(md.getItems());
						}
						view.onPostEvent(HasMore.hasMore(rows));
					}

					@Override
					public void onFailure(HttpError error) {
						view.onGetItems(md.getItems());
						view.onPostEvent(false);
					}
				});
	}
	/**
	 * md2 takes the parsed item even when parsing yields null, but the view's category label
	 * changes only when an item was parsed.
	 */
	public void setCategoryItem(String json) {
		CategoryItem categoryItem=JsonUtil.fromJson(json, CategoryItem.class);
		md2.setCategoryItem(categoryItem);
		if (categoryItem!=null){
			view.setCategoryName(md2.getCategoryName());
		}
	}

	public void setKeyWord(String keyWord) {
		md2.setKeyWord(keyWord);
		// A new local picture clears the cached upload, so the next picture search uploads it.
		if (TextUtils.isNotEmpty(md2.getKeyWord()) && md2.getKeyWord().startsWith("file://")) {
			md2.setHttpPath(null);
		}
		view.setKeyWord(keyWord);
	}


	/**
	 * Searches by picture at md2's page, sort order and props with HLConstant.numPerPage rows per
	 * page, and appends the rows to md2's list. When md2 already holds the remote path, the search
	 * runs at once; otherwise the local file is uploaded through
	 * UpLoadHelper.getInstance("product") first.
	 */
	private void cameraSearch(final boolean refresh) {
		if (TextUtils.isNotEmpty(md2.getHttpPath())){
			shopService.searchGoodsByPic(md2.getHttpPath(),md2.getPage(),md2.getOrderType(),md2.getOrderby(),
					md2.getProps(),md.getShopId(),HLConstant.numPerPage, new HLRsp<List<Goods>>() {
						@Override
						public void onSuccess(JsonData data, List<Goods> rows) {
							md2.addLast(rows);
							if (refresh) {
								view.onGetItems(md2.getItems());
							}
							view.onPostEvent(HasMore.hasMore(rows));
						}

						@Override
						public void onFailure(HttpError error) {
							view.onGetItems(md2.getItems());
							view.onPostEvent(false);
						}
					});
		}else{
			// upload the local picture first, then search with its remote path
			UpLoadHelper.getInstance("product").upImage(md2.getKeyWord(),new HLRsp<UpLoadHelper.UpRet>() {
				@Override
				public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
					// Caching the remote path lets loadMore fetch later pages without uploading
					// again, until setKeyWord brings in a new picture.
					md2.setHttpPath(upRet.httpPath);
					shopService.searchGoodsByPic(md2.getHttpPath(),md2.getPage(),md2.getOrderType(),md2.getOrderby(),
							md2.getProps(),md.getShopId(),HLConstant.numPerPage, new HLRsp<List<Goods>>() {
								@Override
								public void onSuccess(JsonData data, List<Goods> rows) {
									md2.addLast(rows);
									if (refresh) {
										view.onGetItems(md2.getItems());
									}
									view.onPostEvent(HasMore.hasMore(rows));
								}

								@Override
								public void onFailure(HttpError error) {
									view.onGetItems(md2.getItems());
									view.onPostEvent(false);
								}
							});
				}

				@Override
				public void onFailure(HttpError error) {
					// When the upload fails, no search is made: the error is shown and paging
					// ends.
					view.showMessage(error.getMsg());
					view.onGetItems(md.getItems());
					view.onPostEvent(false);

				}
			});

		}
	}

}
