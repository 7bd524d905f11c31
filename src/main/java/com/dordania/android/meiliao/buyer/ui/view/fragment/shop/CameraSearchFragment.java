/*
 * Shows a grid of goods found by an image or category search, with pull-to-refresh and load-more
 * paging from ItemGridFragment and data loaded by GoodsResultPresenter. initData builds the
 * presenter from the fragment arguments and passes this fragment in as its IGoodsResultView, and
 * refresh and loadMore simply hand off to it. Results from the picture, camera and category
 * screens reset the presenter's keyword or category and then trigger a refresh. A flag for whether
 * the user's profile is complete is re-queried on every resume, and it decides where the publish
 * entry leads.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitRoundButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.GoodsResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.NoticeFullUserInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsResultView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.PictureUtil;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 商品模块
 * 
 */
public class CameraSearchFragment extends ItemGridFragment<Goods> implements IGoodsResultView {

	/**
	 * Argument keys read back in initData to build the presenter; newInstance is the intended way
	 * to fill them.
	 */
	public static final String EXTRA_URL = "cameraSearchFragment.url";
	public static final String EXTRA_CATEGORY = "cameraSearchFragment.category";

	public static final String EXTRA_SHOPID = "cameraSearchFragment.shopId";

	public static final String EXTRA_SELECT = "ONEORTWO";
	/**
	 * Request codes that onActivityResult switches on; they must stay distinct from one another.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_PIC = 1;
	private static final int REQUEST_CATEGORY = 2;

	public static CameraSearchFragment newInstance(String url, String category, int shopId) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_URL, url);
		bundle.putString(EXTRA_CATEGORY, category);
		bundle.putInt(EXTRA_SHOPID, shopId);

		CameraSearchFragment shopFragment = new CameraSearchFragment();
		shopFragment.setArguments(bundle);
		return shopFragment;
	}

	private GoodsResultPresenter presenter;
	private GoodsResultMd md;

	@InjectView(id = R.id.lyt_goods_search)
	private LinearLayout lyt_goods_search;
	@InjectView(id = R.id.goods_search_img)
	private ImageView goods_search_img;

	@InjectView(id = R.id.tv_search_goods_result)
	private EditText tv_search_goods_result;

	@InjectView(id = R.id.lyt_search_goods_result)
	private LinearLayout lyt_search_goods_result;

	@InjectView(id = R.id.img_search)
	private ImageView imgSearch;

	@InjectView(id = R.id.goods_search_edit_linlay)
	private LinearLayout goods_search_edit_linlay;

	@InjectView(id = R.id.goods_search_phone_linlay)
	private LinearLayout goods_search_phone_linlay;

	@InjectView(id = R.id.linear_top)
	private LinearLayout linearTop;
	@InjectView(id = R.id.lyt_back)
	private LinearLayout lytBack;
	@InjectView(id = R.id.lib_group)
	private RadioGroup libGroup;

	@InjectView(id = R.id.filter)
	private DLitRoundButton filterRadio;

	@InjectView(id = R.id.time)
	private DLitRoundButton timeRadio;

	@InjectView(id = R.id.pice)
	private DLitRoundButton priceRadio;

	private Drawable filternomal, filterSelect;
	private Drawable nomal;
	private Drawable desc;
	private Drawable asc;
	private boolean isFirst = true;
	private boolean isTimeFirst = true;

	// 是否填写信息

	private boolean isInfoFull = false;

	@Override
	public int getLayoutResId() {
		return R.layout.goods_camera_search;
	}

	@Override
	public PtrFrameLayout getPtrLayout() {
		return (PtrFrameLayout) findViewById(R.id.ptr_frame);
	}

	@Override
	public LoadMoreGridViewContainer getLoadMoreContainer() {
		return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
	}

	@Override
	public GridViewWithHeaderAndFooter getGridView() {
		return (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);
	}

	@Override
	public BaseArrayAdapter<Goods> createAdapter(List<Goods> datas) {
		return new GoodsAdapter(context, datas);
	}

	@Override
	public void onItemClick(Goods item) {
		Bundle bundle = new Bundle();
		bundle.putInt("goodsDetailFragment.id", item.getProductId());
		jumpToAct(GoodsDetailActivity.class, bundle);
	}

	/**
	 * Wires the search bar: taps on the edit, phone and result areas go to onClick, and the
	 * keyboard's search action runs the same keyword search as tapping the result area.
	 */
	@Override
	public void initView() {
		super.initView();

		DipUtil.dip2px(context, 12);
		lytBack.setVisibility(View.VISIBLE);
		lyt_goods_search.setVisibility(View.VISIBLE);
		goods_search_edit_linlay.setOnClickListener(this);
		goods_search_phone_linlay.setOnClickListener(this);
		lyt_search_goods_result.setOnClickListener(this);

		tv_search_goods_result.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; returning false for any other action
				// lets the EditText handle it normally.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) tv_search_goods_result.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					presenter.jumpToShoseLib(tv_search_goods_result.getText().toString());
					return true;
				} else {
					return false;
				}

			}
		});

		// The sort radio group is hidden here, so the empty SortFor methods below are never
		// reachable from it.
		libGroup.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queried on every resume so that isInfoFull reflects profile edits made on another
		// screen before the user taps publish again.
		presenter.getVerifyInfo(context);
	}

	@Override
	public void initData() {
		md = new GoodsResultMd();
		// When no shop id was passed, HLConstant._ID is used; the initial keyword is empty until
		// an image or category result arrives.
		presenter = new GoodsResultPresenter(this, getArguments().getString(EXTRA_URL),
				getArguments().getString(EXTRA_CATEGORY), getArguments().getInt(EXTRA_SHOPID, HLConstant._ID), "", md);
	}

	@Override
	public void setVerifyInfo(int status) {
		// Only status 0 or 1 changes the flag; any other value keeps whatever setVerifyInfo or
		// setUserInfo set last.
		if (status == 0) {
			isInfoFull = false;
		} else if (status == 1) {
			isInfoFull = true;
		}
		return;
	}

	@Override
	public void setUserInfo(UserDetail info) {
		// The profile counts as complete only when the avatar, nickname and company are all
		// non-empty.
		if (TextUtils.isNotEmpty(info.getUserFace()) && TextUtils.isNotEmpty(info.getNickName())
				&& TextUtils.isNotEmpty(info.getCompany())) {
			isInfoFull = true;
		} else {
			isInfoFull = false;
		}
		Logger.d("detail-->", info.toString() + "");
	}

	@Override
	protected void onBack() {
		Bundle bundle = new Bundle();
		bundle.putString("ISALLORHALF", "camera");
		// Back does not just pop the screen: it reopens CamerSearchActivity in camera mode and
		// then finishes this page.
		jumpToAct(CamerSearchActivity.class, bundle);
		onFinish();// 结束这个页面

	}

	@Override
	protected void onKeyBack() {
		super.onKeyBack();
	}

	@Override
	protected void onAction() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the presenter's keyword and category stay
		// unchanged.
		if (resultCode == RESULT_OK) {
			String out;
			switch (requestCode) {
			case REQUEST_PIC:
				out = data.getStringExtra(ImageSelectFragment.OUT_DATA);
				// The picked image URL is stored app-wide so that setKeyWord can fall back to it
				// when it is given an empty value.
				HLApplication.getInstance().picUrl = out;
				presenter.setKeyWord(out);
				// An image search and a category search exclude each other: each branch clears the
				// other criterion before refreshing.
				presenter.setCategoryItem("");
				onARefresh();
				break;
			case REQUEST_CATEGORY:
				String jsonCategory = data.getStringExtra("CategoryGoodsFragment.out");
				// The category screen returns its selection as JSON, which the presenter takes as
				// a list of category items.
				presenter.setKeyWord("");
				presenter.setCategoryItems(jsonCategory);
				onARefresh();
				break;
			case REQUEST_CAMERA:
				// 相机处理
				String url = PictureUtil.getInstance().picture(context, data, getActivity());
				HLApplication.getInstance().picUrl = url;

				presenter.setKeyWord(url);
				presenter.setCategoryItem("");
				onARefresh();
				break;
			default:
				break;
			}
		}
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
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.lyt_search_goods_result:
			presenter.jumpToShoseLib(tv_search_goods_result.getText().toString());
			break;
		case R.id.goods_search_edit_linlay:
			// isLogin with code 206 decides whether to continue; when it returns false the publish
			// flow is skipped entirely.
			if (!isLogin(206, null)) {

				break;
			}
			// A complete profile leads to PublishActivity; otherwise the user is sent to a screen
			// asking them to fill in their details.
			if (isInfoFull) {
				jumpToAct(PublishActivity.class, null);
			} else {
				Intent intent = new Intent(getActivity(), NoticeFullUserInfoActivity.class);

				jumpToAct(intent);
			}

			break;
		case R.id.goods_search_phone_linlay:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
			jumpToAct(intent);
			break;
		// Delegates to the presenter, which decides what category item is passed to
		// jumpToCategory.
		case R.id.btn_filter:
			presenter.jumpToCategory();
			break;

		}
	}

	@Override
	public void showEmpty(boolean flag) {
	}

	@Override
	public void setKeyWord(String bitMap) {
		// An empty value means no new image, so the last image URL stored on the application is
		// shown again.
		if (TextUtils.isEmpty(bitMap)) {
			bitMap = HLApplication.getInstance().picUrl;
		}

		// Shows the search image in goods_search_img, with the app logo used both while loading
		// and when loading fails.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
		bitmapUtils.display(goods_search_img, bitMap);

		return;
	}

	@Override
	public void setCategoryName(String name) {
		return;

	}

	@Override
	public void jumpToShoseLib(String keyword) {
		// Passes the keyword through static HLConstant fields rather than the Bundle, which is
		// sent empty; MainActivity is expected to read these flags.
		HLConstant.keyBackShoseLib = keyword;
		Logger.d("HLConstant.keyBackShoseLib-->", "" + HLConstant.keyBackShoseLib);

		HLConstant.isBackShoseLib = true;
		HLConstant.isShoseLib = true;

		Class<MainActivity> cls = MainActivity.class;
		Bundle bundle = new Bundle();

		jumpToAct(cls, bundle);
	}

	@Override
	public void jumpToCategory(CategoryItem item) {
		Bundle bundle = new Bundle();
		// A null item is sent as an empty string; goods type 9 and REQUEST_CATEGORY route the
		// chosen category back to onActivityResult.
		bundle.putString("CategoryGoodsFragment.item", (item == null ? "" : JsonUtil.toJson(item)));
		bundle.putInt("CategoryGoodsFragment.goods_type", 9);
		jumpToActForResult(CategoryGoodsActivity.class, bundle, REQUEST_CATEGORY);
	}

	/**
	 * The sort callbacks are no-ops on this screen.
	 */
	@Override
	public void SortForTime() {
		return;

	}

	@Override
	public void SortForDistance() {
		return;

	}

	@Override
	public void SortForPrice() {
		return;

	}

}
