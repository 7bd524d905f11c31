/*
 * Hosts the home tab: a top ad carousel, ad grids and a horizontal ad strip, two menu tiles,
 * shortcut tiles and a goods grid. HomePagePresenter is asked for data through findGoods and
 * findAds, and IHomePageView callbacks such as setAds, setActs, setAmoyShose, setMenu and setList
 * bind lists to views. initData, and onHiddenChanged when the fragment is shown again, run
 * loadData, which builds the presenter and registers a network receiver that refetches once
 * connectivity returns. Every ad tap goes through adJump, which dispatches on the ad type.
 * initView also starts a Baidu update check, whose callbacks chain update dialog, progress dialog,
 * download and install.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dlit.tool.util.widget.view.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.ui.presenter.system.HomePagePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.LunBoWebViewActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MessageCenterActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ScanMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.WebViewActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.ConversationListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.RegisterShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.HomePageGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.system.AmoyAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IHomePageView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.NetWorkUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.DlgProgress;
import com.dordania.android.meiliao.buyer.widget.NotifyScrollView;
import com.dordania.android.meiliao.buyer.widget.UpdateDialog;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageFragment extends BaseFragment implements
		IHomePageView, NotifyScrollView.OnScrollChangedListener,NotifyScrollView.OnScrollListener,
		View.OnClickListener {
	/**
	 * Request code passed to jumpToActForResult when the supply dialog opens RegisterShopActivity.
	 */
	public static final int REQUEST_SALER_USER = 303;
	/**
	 * Top carousel; setAds clears and rebuilds its slides on each call.
	 */
	@InjectView(id = R.id.slide_ad)
	private SliderLayout adSlider;
	@InjectView(id = R.id.lyt_action_bar)
	private RelativeLayout lytActionBar;
	@InjectView(id = R.id.search_menu)
	private LinearLayout searchMenu;
	@InjectView(id = R.id.lyt_search)
	private LinearLayout lytSearch;
	@InjectView(id = R.id.tv_search)
	private TextView tvSearch;
	/**
	 * Ad grid filled by setActs and hidden when that list is empty.
	 */
	@InjectView(id = R.id.gv_ads)
	private MyGridView gvAds;
	/**
	 * Goods grid filled by setList; its item click listener is attached in loadData.
	 */
	@InjectView(id = R.id.gv_goods)
	private GridView gvGoods;
	/**
	 * Horizontal ad strip filled by setAmoyShose and hidden when that list is empty.
	 */
	@InjectView(id = R.id.lv_ads)
	private HorizontalListView lvAds;
	/**
	 * Scroll container whose scroll changes drive onScrollChanged, which swaps the two action bar
	 * layouts.
	 */
	@InjectView(id = R.id.sv_content)
	private NotifyScrollView notifyScrollView;
	/**
	 * Header background whose height initView sets to the carousel height; onScrollChanged uses
	 * that height as the fade range.
	 */
	@InjectView(id = R.id.lyt_bg)
	private LinearLayout lytBg;
	/**
	 * Action bar layout shown while the header is only partly scrolled away; its background alpha
	 * is held at 0.
	 */
	@InjectView(id = R.id.ryt_start)
	private LinearLayout rytStart;
	/**
	 * Action bar layout shown once the header has scrolled fully out of view.
	 */
	@InjectView(id = R.id.lyt_end)
	private LinearLayout lytEnd;
	@InjectView(id = R.id.tv_vamp)
	private TextView tvVamp;
	@InjectView(id = R.id.tv_intelligent)
	private TextView tvIntelligent;
	/**
	 * Unread indicator made visible by the IM receiver registered in initBroadReceiver.
	 */
	@InjectView(id = R.id.img_notice)
	private ImageView imgNotice;
	@InjectView(id = R.id.lyt_home_camera)
	private LinearLayout lyt_home_camera;
	@InjectView(id = R.id.image_vamp)
	private ImageView imageVamp;
	@InjectView(id = R.id.image_intelligent)
	private ImageView imageIntelligent;
	@InjectView(id = R.id.ll_home_want_buy)
	private LinearLayout ll_home_want_buy;
	@InjectView(id = R.id.ll_home_good_materia)
	private LinearLayout ll_home_good_materia;
	@InjectView(id = R.id.ll_home_merchants)
	private LinearLayout ll_home_merchants;
	@InjectView(id = R.id.ll_home_vamp)
	private LinearLayout ll_home_vamp;
	@InjectView(id = R.id.ll_home_supply)
	private LinearLayout ll_home_supply;
	@InjectView(id = R.id.ll_home_grab_single)
	private LinearLayout ll_home_grab_single;
	@InjectView(id = R.id.ll_home_open_shop)
	private LinearLayout ll_home_open_shop;
	@InjectView(id = R.id.ll_home_intelligent_module)
	private LinearLayout ll_home_intelligent_module;
	@InjectView(id = R.id.tv_home_open_shop)
	private TextView tv_home_open_shop;
	@InjectView(id = R.id.iv_home_open_shop)
	private ImageView iv_home_open_shop;

	/**
	 * Stays null until loadData runs and is rebuilt on each loadData, so CheckNetWork and the
	 * network receiver depend on loadData having run first.
	 */
	private HomePagePresenter presenter;
	@InjectView(id = R.id.ll_home_headlines)
	private RelativeLayout head;

	/**
	 * Replaced by each setActs call; the grid click listener reads this field at click time.
	 */
	private AdAdapter adAdapter;
	private static final int REQUEST_PIC = 1;
	private DlgProgress.Builder builder;
	private DlgProgress dlgProgress;
	private static final int REQUEST_CAMERA = 1001;
	private float mPosX;
	private float mPosY;
	private float mCurPosX;
	private float mCurPosY;
	/**
	 * Connectivity captured in loadData; the network receiver compares the current state with it
	 * to detect a change. Only loadData writes this field.
	 */
	private boolean isConnent;
	private HomePageGoodsAdapter adapter;

	/**
	 * Entries for the vamp and intelligent tiles, appended in setMenu and read by position in
	 * onClick.
	 */
	private List<Ad> menu = new ArrayList<Ad>();

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.app_name);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_home_page;
	}

	@Override
	public void initView() {
		// Sets the open-shop tile label from the user's shop flag before any listeners are wired.
		isOpenStore();
		function();

		notifyScrollView.setOnScrollChangedListener(this);
		lytSearch.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		head.setOnClickListener(this);
		lyt_home_camera.setOnClickListener(this);
		searchMenu.setOnClickListener(this);
		lytActionBar.setFocusableInTouchMode(true);
		// Fully transparent, so the carousel shows through the action bar at the top of the page.
		lytActionBar.setBackgroundColor(Color.parseColor("#00000000"));
		// The result arrives asynchronously in MyCPCheckUpdateCallback, which may show a dialog or
		// start an install.
		BDAutoUpdateSDK.cpUpdateCheck(context, new MyCPCheckUpdateCallback());
		// Starts the partial action bar fully transparent; onScrollChanged keeps it at 0 each time
		// it shows this layout.
		rytStart.getBackground().setAlpha(0);

		// Height is screenWidth*353/707, multiplied first because 353/707 alone is 0 in int math;
		// a 1080 px screen gives 381240/707 = 539 px.
		ViewGroup.LayoutParams params = lytSlide.getLayoutParams();
		params.height = screenWidth*353/707;
		lytSlide.setLayoutParams(params);
		// Same height as the carousel, so the scroll fade finishes exactly as the carousel leaves
		// the screen.
		ViewGroup.LayoutParams params02 = lytBg.getLayoutParams();
		params02.height = screenWidth*353/707;
		lytBg.setLayoutParams(params02);
	}

	/**
	 * Routes every shortcut tile to onClick, which dispatches on the view id.
	 */
	private void function() {
		ll_home_want_buy.setOnClickListener(this);
		ll_home_good_materia.setOnClickListener(this);
		ll_home_merchants.setOnClickListener(this);
		ll_home_vamp.setOnClickListener(this);
		ll_home_supply.setOnClickListener(this);
		ll_home_grab_single.setOnClickListener(this);
		ll_home_open_shop.setOnClickListener(this);
		ll_home_intelligent_module.setOnClickListener(this);

	}

	@InjectView(id = R.id.lyt_slide)
	private RelativeLayout lytSlide;



	/**
	 * 是否开店
	 */
	private void isOpenStore() {
		// true 开店 ； false 未开店
		if ("true".equalsIgnoreCase(HLApplication.getInstance().getUser_2().isHasShop())){
			// isHasShop returns a string; only a case-insensitive "true" shows the manage-store
			// label, and any other value, null included, shows the free-open-shop label.
			tv_home_open_shop.setText(ResUtile
					.X2RString(R.string.Management_store));

		} else {
			tv_home_open_shop.setText(ResUtile
					.X2RString(R.string.free_open_shop));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs loadData each time the fragment becomes visible again, so the presenter, goods
		// click listener and network receiver are recreated on every show.
		if (hidden == false) {
			 loadData();
		}
	}
	/**
	 * Wires goods clicks, builds the presenter, replays the unread count for a logged-in user,
	 * fetches data if online and registers the network receiver; the presenter must exist before
	 * CheckNetWork is called.
	 */
	void loadData() {
		gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// adapter is the one set by the latest setList; the product id travels under the
				// key GoodsDetailActivity reads.
				Goods goods = (Goods) adapter.getItem(position);
				if (goods != null) {
					Bundle args = new Bundle();
					args.putInt("goodsDetailFragment.id", goods.getProductId());
					jumpToAct(GoodsDetailActivity.class, args);
				}
			}
		});

		// Must come before CheckNetWork below, which calls findGoods and findAds on it.
		presenter = new HomePagePresenter(context, this);
		if (HLApplication.getInstance().isLogin()) {
			setMessageUnreadCount();
		}
		// Stored in the field so the receiver can tell a reconnect from a repeat online broadcast.
		isConnent = NetWorkUtil.getInstance().isNetworkAvailable(context);
		CheckNetWork(context, isConnent);
		// onDestroy unregisters through NetWorkUtil.unregisterNetRecevier.
		BroadcastReceiver receiver = NetReceiver();
		NetWorkUtil.getInstance().registerNetReceiver(context, receiver);
	}

	@Override
	public void initData() {
		// Same entry point that onHiddenChanged uses when the fragment is shown again.
		loadData();
	}

	/**
	 * 绑定广告
	 *
	 * @param ads
	 */
	@Override
	public void setAds(List<Ad> ads) {
		// Clearing first keeps a repeat call from stacking a second copy of each slide.
		adSlider.removeAllSliders();
		if (CollectsUtil.isNotEmpty(ads)) {
			for (final Ad ad : ads) {
				DefaultSliderView textSliderView = new DefaultSliderView(
						activity);
				textSliderView.image(ad.getImgUrl()).setScaleType(
						BaseSliderView.ScaleType.CenterCrop);

				Bundle args = new Bundle();
				// The whole ad is stored as JSON in the slide's bundle so sliderClickListener can
				// rebuild it without keeping the list.
				args.putString("item", JsonUtil.toJson(ad));
				textSliderView.bundle(args);
				adSlider.addSlider(textSliderView);
				textSliderView.setOnSliderClickListener(sliderClickListener);
			}
		}
		// Transformer, indicator, animation and the 4000 ms interval are applied even when the
		// list was empty.
		adSlider.setPresetTransformer(SliderLayout.Transformer.Default);
		adSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		adSlider.setCustomAnimation(new DescriptionAnimation());
		adSlider.setDuration(4000L);
		// The layout's own indicator view replaces the preset one chosen two lines above.
		adSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.customer_indicator));
	}

	private BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
		@Override
		public void onSliderClick(BaseSliderView slide) {
			// Rebuilds the Ad from the JSON stored in setAds; a null parse result skips
			// navigation.
			Ad ad = JsonUtil.fromJson(slide.getBundle().getString("item"),
					Ad.class);
			if (ad != null) {
				adJump(ad);
			}
		}
	};

	@Override
	public void setAmoyShose(final List<Ad> ads) {
		// The adapter is a final local captured by the click listener, so clicks read this call's
		// list; it shadows the adAdapter field, which stays unchanged here.
		if (CollectsUtil.isNotEmpty(ads)) {
			lvAds.setVisibility(View.VISIBLE);
			final AmoyAdapter adAdapter = new AmoyAdapter(context, ads,
					screenWidth);
			lvAds.setAdapter(adAdapter);
			lvAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Ad ad = (Ad) adAdapter.getItem(position);
					adJump(ad);
				}
			});
		} else {
			lvAds.setVisibility(View.GONE);
		}
	}

	@Override
	public void setActs(List<Ad> ads) {
		if (CollectsUtil.isNotEmpty(ads)) {
			gvAds.setVisibility(View.VISIBLE);
			// Replaces the field adapter; the listener below reads the field, so clicks follow the
			// latest list.
			adAdapter = new AdAdapter(context, ads);
			gvAds.setAdapter(adAdapter);
			gvAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Ad act = adAdapter.getItem(position);
					adJump(act);
				}
			});
		} else {
			gvAds.setVisibility(View.GONE);
		}
	}

	@Override
	public void setMenu(List<Ad> ads) {
		// Expects two entries, one for the vamp tile and one for the intelligent tile. A single
		// entry fills only the vamp tile. The list is appended to and never cleared, so on a repeat
		// load menu.get(0) and menu.get(1) still return the first batch.
		if (CollectsUtil.isNotEmpty(ads)) {
			// Appended before the tiles are filled, so onClick can later resolve tile taps through
			// menu.
			menu.addAll(ads);
			// BitmapUtils loads each image URL into its ImageView.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(imageVamp, ads.get(0).getImgUrl());
			tvVamp.setText(ads.get(0).getAdTitle());
			if (ads.size() > 1) {
				bitmapUtils.display(imageIntelligent, ads.get(1).getImgUrl());
				tvIntelligent.setText(ads.get(1).getAdTitle());
			}
			ll_home_vamp.setClickable(true);
			// Depends on the accumulated menu size, not this batch; onClick checks the same size
			// before using index 1.
			ll_home_intelligent_module.setClickable(menu.size() > 1);
		} else {
			ll_home_vamp.setClickable(false);
			ll_home_intelligent_module.setClickable(false);
		}
	}

	/**
	 * 待读消息设置
	 */
	@Override
	public void setMessageUnreadCount() {
		// The count is read from the private "notice.count" preferences with a default of 0, so a
		// missing key sends nothing.
		SharedPreferences noticeSP = context.getSharedPreferences(
				"notice.count", Context.MODE_PRIVATE);
		int count = noticeSP.getInt(HLConstant.SAVE_MESSAGECOUNT_KEY, 0);
		if (count > 0) {
			// Broadcasts the intent built by HLIntent.onReceivedIM() only when at least one unread
			// message is stored.
			Intent intent = HLIntent.onReceivedIM();
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void CheckNetWork(Context context, boolean isConnent) {
		// When offline nothing is requested here; the network receiver fetches once connectivity
		// returns.
		if (isConnent) {
			presenter.findGoods();
			presenter.findAds();
		}
	}

	/**
	 * headlinesFragment 头条
	 */
	@Override
	public void addHeadLinesFragment() {
		// replace rather than add keeps a single HeadLinesFragment in flt_webview, since onResume
		// and the network receiver both call this repeatedly.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.flt_webview, new HeadLinesFragment()).commit();
	}

	@Override
	public BroadcastReceiver NetReceiver() {
		// Online with the stored flag false (offline at the last loadData) refetches goods and ads
		// and reloads the headlines; online with the flag true does nothing; offline shows a
		// dialog offering the system settings.
		BroadcastReceiver netReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// 有网络
				boolean isConnent = NetWorkUtil.getInstance()
						.isNetworkAvailable(context);
				if (isConnent) {
					// Compares against the fragment field, not the local variable of the same name
					// declared just above.
					if (isConnent != HomePageFragment.this.isConnent) {
						presenter.findGoods();
						presenter.findAds();
						addHeadLinesFragment();
					}

				}
				// 没有网络
				else {
					// Uses the receiver's context argument to build the dialog.
					new CustomDialog.Builder(context)
							.setTitle(
									ResUtile.X2RString(R.string.exit_point_title))
							.setMsg(ResUtile.X2RString(R.string.check_network))
							.setConfirmButton(
									ResUtile.X2RString(R.string.app_set))
							.setCancelButton(ResUtile.X2RString(R.string.cancel))
							.setTipClickListener(
									new CustomDialog.Builder.TipClickListener() {
										@Override
										public void onCancel(Dialog dlg) {
											dlg.dismiss();
										}

										@Override
										public void onSure(Dialog dlg) {
											Intent intent = new Intent();
											// Explicit component for the system Settings app, so
											// the confirm button opens it directly.
											intent.setClassName(
													"com.android.settings",
													"com.android.settings.Settings");
											HomePageFragment.this
													.startActivity(intent);
											dlg.dismiss();
										}

									}).create().show();
				}
			}
		};
		return netReceiver;
	}

	@Override
	public void setList(List<Goods> items) {
		// A new adapter per call; the click listener from loadData reads this field, so it follows
		// the newest list.
		adapter = new HomePageGoodsAdapter(context, items);
		gvGoods.setAdapter(adapter);
	}

	/**
	 * 跳转
	 *
	 * @param ad
	 */
	private void adJump(Ad ad) {
		Bundle args = new Bundle();
		// Dispatches on the ad type string; an unmatched type does nothing, and a null type throws
		// NullPointerException from the string switch.
		switch (ad.getAdType()) {
			case "webUrl":
				// An empty URL skips navigation; exceptions while logging or launching are caught
				// and printed.
				if (TextUtils.isNotEmpty(ad.getAdUrl())) {
					try {
						Logger.d("ad.getAdUrl()--->",""+ad.getAdUrl());
						args.putString("lunbo.web.url", ad.getAdUrl());
						jumpToAct(LunBoWebViewActivity.class, args);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case "requireView":
				// adUrl holds the numeric id for the three detail types; e.g. type "productView"
				// with adUrl "42" opens GoodsDetailActivity with goodsDetailFragment.id 42. A
				// non-numeric adUrl throws NumberFormatException, which is not caught here.
				args.putInt("stockDetailFragment.id",
						Integer.valueOf(ad.getAdUrl()));
				jumpToAct(StockDetailActivity.class, args);
				break;
			case "productView":
				args.putInt("goodsDetailFragment.id",
						Integer.valueOf(ad.getAdUrl()));
				jumpToAct(GoodsDetailActivity.class, args);
				break;
			case "shopView":
				args.putInt("shopMainFragment.id",
						Integer.valueOf(ad.getAdUrl()));
				jumpToAct(ShopMainActivity.class, args);
				break;
			case "requireList":
				args.putString(StockResultFragment.EXTRA_CONDITION, ad.getAdUrl());
				args.putInt(StockResultFragment.EXTRA_TYPE, 3);
				args.putString(StockResultFragment.EXTRA_CATEGORY, ad.getAdTitle());
				args.putString(StockResultFragment.EXTRA_KEY,"");
				// Stores the ad's condition and title on the application's stock event object,
				// posts it on the default EventBus, then clicks MainFragment's stock tab so the
				// listing is shown in place.
				HLApplication.getInstance().isFirst = true;
				HLApplication.getStockEventBus().setJsonCategory(ad.getAdTitle());
				HLApplication.getStockEventBus().setCondition(ad.getAdUrl());
				HLApplication.getStockEventBus().setKeyWord(ad.getAdTitle());
				EventBus.getDefault().post(HLApplication.getStockEventBus());
				MainFragment.rbStock.performClick();
				break;
			case "productList":
				args.putString(GoodsResultFragment.EXTRA_CONDITION, ad.getAdUrl());
				args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
				args.putInt(GoodsResultFragment.EXTRA_SHOPID, HLConstant._ID);
				args.putString(GoodsResultFragment.EXTRA_CATEGORY, ad.getAdTitle());
				args.putString(GoodsResultFragment.EXTRA_KEY,"");
				// Same flow for products: the goods event object is filled, HLApplication.event is
				// posted, and MainFragment's store tab is clicked.
				HLApplication.getInstance().isFirst = true;
				HLApplication.getGoodsEventBus().setJsonCategory(ad.getAdTitle());
				HLApplication.getGoodsEventBus().setCondition(ad.getAdUrl());
				HLApplication.getGoodsEventBus().setKeyWord(ad.getAdTitle());
				EventBus.getDefault().post(HLApplication.event);
				MainFragment.rbStore.performClick();
				break;
			case "shopList":
				// The shop list gets the ad URL as its filter condition.
				args.putString("ShopListFragment.CONDITION", ad.getAdUrl());
				jumpToAct(ShopListActivity.class, args);
				break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onScroll(int scrollY) {
		Logger.d("onScroll","");
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		Logger.d("onScrollChanged","l:"+l+"-->t:"+t+"-->oldl:"+oldl+"-->oldt:"+oldt);
		// 获取顶部图片高度
		int height = lytBg.getHeight();
		// Clamps the scroll offset to [0, height] and divides; e.g. height 540 and t 270 give 0.5
		// and alpha 127, while t 540 or more gives 255. A height of 0 gives 0/0 = NaN, which casts
		// to 0.
		float ratio = (float) Math.min(Math.max(t, 0), height) / height;
		int newAlpha = (int) (ratio * 255);
		// The floor of 60 cannot push the value to 255, so only a full header scroll shows lytEnd.
		if (newAlpha<60){
			newAlpha = 60;
		}
		if (newAlpha>=255){
			rytStart.setVisibility(View.GONE);
			lytEnd.setVisibility(View.VISIBLE);
		}else{
			// Resets the alpha to 0 each time, so the partial bar stays transparent whatever the
			// computed alpha.
			rytStart.getBackground().setAlpha(0);
			rytStart.invalidate();
			rytStart.setVisibility(View.VISIBLE);
			lytEnd.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by the search branch and the supply branch; the publish screen receives it empty.
		Bundle args = new Bundle();
		switch (v.getId()) {
			case R.id.lyt_search:
			case R.id.tv_search:
			case R.id.search_menu:
				// 跳转到搜索界面
				args.putInt("searchFragment.type", 1);
				args.putBoolean("categoryFragment.from_menu", true);
				jumpToAct(SearchActivity.class, args);
				break;
			case R.id.ll_home_want_buy:
				// These tiles switch tabs through MainFragment's static radio group instead of
				// opening an activity.
				MainFragment.rgMenu.check(R.id.rb_store);
				break;
			case R.id.ll_home_good_materia:
				MainFragment.rgMenu.check(R.id.rb_discovery);
				break;
			case R.id.lyt_home_camera: // 跳到扫描界面
				Bundle bundle = new Bundle();
				// Tells the scanner it was opened in camera mode and from this fragment.
				bundle.putString("ISALLORHALF", "camera");
				bundle.putString("jump.from.where", HomePageFragment.class.getName());
				jumpToAct(ScanMainActivity.class, bundle);
				break;
			case R.id.ll_home_merchants: // 厂家商家跳转到店铺列表
				Bundle arg = new Bundle();
				// false on nearbyorshop opens the shop list in its shop mode.
				arg.putBoolean("nearbyorshop", false);
				jumpToAct(ShopListActivity.class, arg);
				break;
			case R.id.ll_home_vamp:
				// The vamp tile always uses the first stored menu entry.
				if(CollectsUtil.isNotEmpty(menu)){
					adJump(menu.get(0));
				}
				break;
			case R.id.ll_home_supply: // 我要供货 跳到添加产品界面
				// Logged in with a shop opens the publish screen; logged in without one offers
				// shop registration for a result; not logged in offers login.
				if (HLApplication.getInstance().isLogin()) {
					if ("true".equalsIgnoreCase(HLApplication
							.getInstance().getUser_2().isHasShop())) {
						jumpToAct(GoodsPublishActivity.class, args);
					} else {
						new CustomDialog.Builder(context)
								.setTitle(ResUtile.X2RString(R.string.system_prompt))
								.setMsg(ResUtile.X2RString(R.string.build_shop))
								.setConfirmButton(ResUtile.X2RString(R.string.upgrade_supplier))
								.setCancelButton(ResUtile.X2RString(R.string.cancel))
								.setTipClickListener(new CustomDialog.Builder.TipClickListener() {
									@Override
									public void onCancel(Dialog dlg) {
										dlg.dismiss();
									}

									@Override
									public void onSure(Dialog dlg) {
										Bundle args = new Bundle();
										// Prefills the registration form with the logged-in user's
										// mobile number.
										args.putString("registerShopFragment.phone", HLApplication
												.getInstance().getUser_2().getUserMobile());
										jumpToActForResult(
												RegisterShopActivity.class, args,
												REQUEST_SALER_USER);
										dlg.dismiss();
									}
								}).create().show();
					}
				} else {
					new CustomDialog.Builder(context)
							.setTitle(
									ResUtile.X2RString(R.string.exit_point_title))
							.setMsg(ResUtile.X2RString(R.string.not_login))
							.setConfirmButton(
									ResUtile.X2RString(R.string.login))
							.setCancelButton(ResUtile.X2RString(R.string.cancel))
							.setTipClickListener(
									new CustomDialog.Builder.TipClickListener() {
										@Override
										public void onCancel(Dialog dlg) {
											dlg.dismiss();
										}

										@Override
										public void onSure(Dialog dlg) {
											isLogin(201, null);
											dlg.dismiss();
										}
									}).create().show();
				}
				break;
			case R.id.ll_home_grab_single: // 抢单跳转到 【需求】
				MainFragment.rgMenu.check(R.id.rb_stock);
				break;
			case R.id.ll_home_open_shop: // 开店
				// Broadcasts OPEN_SHOP, switches to the mine tab and sets the static
				// HLConstant.isJump flag.
				Intent mIntent = new Intent(HLAction.OPEN_SHOP);
				context.sendBroadcast(mIntent);
				MainFragment.rgMenu.check(R.id.rb_mine);
				HLConstant.isJump = true;
				break;
			case R.id.ll_home_intelligent_module:
				// Needs a second stored menu entry; with fewer the tap does nothing.
				if(menu.size() > 1){
					adJump(menu.get(1));
				}
				break;
			case R.id.ll_home_headlines: // 头条跳转
				// Opens the headline web page with no arguments.
				jumpToAct(WebViewActivity.class, null);
				break;
		}
	}

	@Override
	protected void onBack() {
		// The back action opens search with the same arguments as the search bar.
		Bundle args = new Bundle();
		args.putInt("searchFragment.type", 1);
		args.putBoolean("categoryFragment.from_menu", true);
		jumpToAct(SearchActivity.class, args);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that loadData registered through NetWorkUtil.
		NetWorkUtil.getInstance().unregisterNetRecevier(context);
	}

	@Override
	protected void onAction() {
		// The action button opens the message center.
		jumpToAct(MessageCenterActivity.class, null);

	}

	/**
	 * 初始化广播
	 */
	@Override
	public void initBroadReceiver() {
		// On each IM broadcast the unread dot is shown and the app-wide NOTICE counter
		// incremented, unless ConversationListActivity is open.
		putBroadcastReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (!HLApplication.getInstance().existsActivity(
						ConversationListActivity.class)) {
					imgNotice.setVisibility(View.VISIBLE);
					HLApplication.getInstance().NOTICE++;
				}
			}
		}, HLAction.RECEIVER_IM);

	}

	@Override
	public void onResume() {
		// Uses isNetworkConnected here, while loadData and the receiver use isNetworkAvailable.
		boolean isConnent = NetWorkUtil.getInstance().isNetworkConnected(
				context);
		if (isConnent) {// 有网络,刷新
			// Reloads the headlines on every resume while connected; offline shows the same
			// settings dialog as the network receiver.
			addHeadLinesFragment();
		} else {
			new CustomDialog.Builder(context)
					.setTitle(ResUtile.X2RString(R.string.exit_point_title))
					.setMsg(ResUtile.X2RString(R.string.check_network))
					.setConfirmButton(ResUtile.X2RString(R.string.app_set))
					.setCancelButton(ResUtile.X2RString(R.string.cancel))
					.setTipClickListener(new CustomDialog.Builder.TipClickListener() {
						@Override
						public void onCancel(Dialog dlg) {
							dlg.dismiss();
						}

						@Override
						public void onSure(Dialog dlg) {
							Intent intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.Settings");
							HomePageFragment.this.startActivity(intent);
							dlg.dismiss();
						}
					}).create().show();
		}

		// Called after the headline or dialog work rather than first.
		super.onResume();
	}

	/**
	 * 广告条目
	 */
	class AdAdapter extends BaseArrayAdapter<Ad> {

		/**
		 * Grid adapter for setActs; each cell is half the screen wide and 120 dp tall.
		 */
		public AdAdapter(Context context, List<Ad> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates a fresh item view for every position.
			View itemView = inflater.inflate(R.layout.item_ad, null);
			SimpleDraweeView imageView = (SimpleDraweeView) itemView
					.findViewById(R.id.img_head);
			TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			int width = screenWidth / 2;
			int height = DipUtil.dip2px(context, 120);
			RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
					width, height);
			imageView.setLayoutParams(pm);
			Ad ad = getItem(position);
			if (ad != null) {
				// An empty image URL is passed as an empty Uri; a null ad leaves the cell
				// unfilled.
				imageView.setImageURI(Uri.parse((TextUtils.isEmpty(ad.getImgUrl())) ? "" : ad.getImgUrl()));
				tvTitle.setText(ad.getAdTitle());
			}
			return itemView;
		}
	}

	/**
	 * 百度升级模块回调接口
	 */
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		/**
		 * An install path already present installs at once; otherwise update info shows the update
		 * dialog; both null does nothing.
		 */
		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
										  AppUpdateInfoForInstall infoForInstall) {
			if (infoForInstall != null
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				// 已有安装包路径时直接安装
				BDAutoUpdateSDK.cpUpdateInstall(context,
						infoForInstall.getInstallPath());
			} else if (info != null) {
				// 有更新信息时弹出更新对话框
				String updataInfo = info.getAppChangeLog();
				if (TextUtils.isNotEmpty(updataInfo)
						&& updataInfo.contains("<br>")) {
					// Turns HTML line breaks in the change log into newlines for the dialog text.
					updataInfo = updataInfo.replace("<br>", "\n");
				}
				UpdateDialog updateDialog = new UpdateDialog.Builder(context)
						.setInfo(updataInfo)
						.setTitle(
								info.getAppSname() + "->"
										+ info.getAppVersionName())
						.setOnClickListener(
								new UpdateDialog.OnUpdateClickListener() {
									@Override
									public void onClick() {
										// On confirm, builds the progress dialog at 80% of screen
										// width and starts the download; builder and dlgProgress
										// are fields so UpdateDownloadCallback can update and
										// dismiss them.
										builder = new DlgProgress.Builder(
												context);
										dlgProgress = builder
												.create();
										Window window = dlgProgress
												.getWindow();
										WindowManager.LayoutParams lp = window
												.getAttributes();
										lp.width = (int) (DipUtil
												.getWidth((Context) context) * 0.8);
										window.setAttributes(lp);
										dlgProgress.show();
										BDAutoUpdateSDK.cpUpdateDownload(
												context, info,
												new UpdateDownloadCallback());
									}
								}).create();
				Window window = updateDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// The update dialog is also sized to 80% of the screen width before showing.
				lp.width = (int) (DipUtil.getWidth((Context) context) * 0.8);
				window.setAttributes(lp);
				updateDialog.show();
			}
		}
	}

	/**
	 * Reports download progress to the dialog built on confirm; failure shows a message and closes
	 * it, completion closes it and installs the APK.
	 */
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onStart() {
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// builder is null until the user confirms the update dialog.
			if (builder != null)
				builder.setProgress(percent);
		}

		@Override
		public void onFail(Throwable error, String content) {
			showMessage(ResUtile.X2RString(R.string.download_failed));
			if (dlgProgress != null && dlgProgress.isShowing()) {
				dlgProgress.dismiss();
			}
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onDownloadComplete(String apkPath) {
			if (dlgProgress != null && dlgProgress.isShowing()) {
				dlgProgress.dismiss();
			}
			// Installs from the path the SDK reports for the finished download.
			BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
		}
	}
}
