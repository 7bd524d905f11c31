/*
 * Search screen whose mode comes from the EXTRA_TYPE argument: 0 and 3 search requirements, 1, 4
 * and 11 search products, and 2 searches shops. initView shows hot keywords from the local
 * service. onResume reloads the local search history for the current mode. Tapping a tag, pressing
 * the IME search key or the bar action all end in jumpTo_. jumpTo_ records the keyword and then
 * either returns it to the caller, switches a main tab and posts a shared EventBus object, or
 * opens the shop list. The popup menu rewrites EXTRA_TYPE inside the fragment's own arguments
 * Bundle, so every later read of that argument sees the new mode. The Type field keeps the mode
 * the screen was opened with.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchHistory;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchItem;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.popup.ItemPopup;
import com.dordania.android.meiliao.buyer.widget.popup.ItemPopupMenu;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseFragment implements View.OnClickListener {

	public static final String EXTRA_TYPE = "searchFragment.type";
	public static final String EXTRA_SEARCH_TYPE = "searchFragment.search_type";
	public static final String EXTRA_SHOPID = "searchFragment.shopId";
	/**
	 * Read once in initView and never changed by the popup menu. jumpTo_ compares it with the
	 * current argument to decide how a shop search returns, and onClick uses it to decide whether
	 * camera search reports back.
	 */
	private int Type; // 从哪里进入的

	@InjectView(id = R.id.edt_search)
	private EditText edtSearch;
	@InjectView(id = R.id.lyt_search)
	private LinearLayout lytSearch;
	@InjectView(id = R.id.search_menu)
	private LinearLayout menuType;// 搜索菜单
	@InjectView(id = R.id.tv_types)
	private TextView tvTypes;// 搜索类型
	@InjectView(id = R.id.fl_hot)
	private TagFlowLayout flHot;
	@InjectView(id = R.id.lyt_clear)
	private LinearLayout lytClear;// 清空布局
	@InjectView(id = R.id.tv_del1)
	private ImageView tvDell;// 清除输入
	@InjectView(id = R.id.lst_history_tagflow)
	private TagFlowLayout lst_history_tagflow;
	@InjectView(id = R.id.btn_clear)
	private Button btnClear;
	@InjectView(id = R.id.history_title)
	private DLitTextView history_title;
	@InjectView(id = R.id.line)
	private ImageView line;

	private HotSearchAdapter adapter;
	private HistorySearchAdapter adapter2;
	private ILocalService localService;

	private List<ItemPopup> items = new ArrayList<ItemPopup>();
	private ItemPopupMenu popupMenu;
	/**
	 * Built when the field is initialized, so the titles are resolved at construction time. The
	 * order product, procurement, merchants is the order of the popup rows.
	 */
	private String[] searchItemMenu = { ResUtile.X2RString(R.string.product), ResUtile.X2RString(R.string.procurement),
			ResUtile.X2RString(R.string.merchants) };

	/**
	 * @param type
	 *            0 :采购 1 :产品 2: 商家
	 * @param isMenu
	 *            是否展示菜单 true 展示 false 不展示
	 * @param key
	 *            默认展示关键词
	 */
	public static SearchFragment newInstance(int type, int searchType, int shopId, boolean isMenu, String key) {
		// The keyword and the from-menu flag use literal keys instead of the EXTRA_ constants;
		// initView reads them back with the same literals.
		Bundle args = new Bundle();
		args.putString("search.keyword", key);
		args.putInt(EXTRA_TYPE, type);
		args.putInt(EXTRA_SEARCH_TYPE, searchType);
		args.putInt(EXTRA_SHOPID, shopId);
		args.putBoolean("categoryFragment.from_menu", isMenu);
		SearchFragment fragment = new SearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.goods_search;
	}

	@Override
	public void initView() {
		lytSearch.setOnClickListener(this);
		tvDell.setOnClickListener(this);
		menuType.setOnClickListener(this);
		lytClear.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		String keyWord = getArguments().getString("search.keyword");
		if (TextUtils.isNotEmpty(keyWord)) {
			edtSearch.setText(keyWord);
			tvDell.setVisibility(View.VISIBLE);
		} else {
			tvDell.setVisibility(View.GONE);
		}

		Type = getArguments().getInt(EXTRA_TYPE);
		// Sets the camera-search mode passed to CamerSearchActivity. Type 2 hides camera search
		// and locks the menu on merchants. Type 2 and any unlisted value leave isCamera at its
		// default "camera".
		switch (Type) {
		case 0:
		case 3:
			lytSearch.setVisibility(View.VISIBLE);
			menuType.setClickable(true);
			isCamera = "stockcamera";
			break;
		case 1:
		case 4:
			lytSearch.setVisibility(View.VISIBLE);
			menuType.setClickable(true);
			isCamera = "camera";
			break;
		case 2:
			lytSearch.setVisibility(View.GONE);
			tvTypes.setText(getString(R.string.merchants));
			menuType.setClickable(false);
			break;
		case 11:
			lytSearch.setVisibility(View.VISIBLE);
			menuType.setClickable(true);
			isCamera = "shopcamera";
			break;
		}

		if (getArguments().getBoolean("categoryFragment.from_menu")) {
			menuType.setVisibility(View.VISIBLE);
		} else {
			menuType.setVisibility(View.GONE);
		}

		localService = new LocalService();
		String type = "";
		// Picks which hot-keyword list to load. Unlike the history lookups in onResume and
		// jumpTo_, type 2 loads the "product" list here rather than "shop".
		switch (getArguments().getInt(EXTRA_TYPE, 1)) {
		case 0:
		case 3:
			type = "require";
			break;
		case 1:
		case 4:
		case 11:
			type = "product";
			break;
		case 2:
			type = "product";
			break;
		default:
			break;
		}
		List<SearchItem> list = localService.localGetSearch(type);
		adapter = new HotSearchAdapter(list);
		flHot.setAdapter(adapter);

		lst_history_tagflow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// adapter2 is replaced on every onResume and after clearing, so the position
				// always indexes the adapter currently shown.
				SearchHistory history = adapter2.getItem(position);
				jumpTo_(history.getKey());
				return false;
			}
		});

		flHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				SearchItem item = adapter.getItem(position);
				jumpTo_(item.getKeyword());
				return false;
			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Hides the keyboard using the window token of the activity's focused view
					// before leaving the screen.
					InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String keyWord = edtSearch.getText().toString().trim();
					jumpTo_(keyWord);
					handled = true;
				}
				return handled;
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isNotEmpty(s)) {
					tvDell.setVisibility(View.VISIBLE);
				} else {
					tvDell.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void initData() {
		for (int i = 0; i < searchItemMenu.length; i++) {
			ItemPopup item = new ItemPopup();
			item.setTitle(searchItemMenu[i]);
			item.setValue(searchItemMenu[i]);
			items.add(item);
		}

		// Arguments are 13, the color and 0 for ItemPopupMenu; onDismiss is overridden with an
		// empty body.
		int color = context.getResources().getColor(R.color.color_666666);
		popupMenu = new ItemPopupMenu(context, items, 13, color, 0) {
			@Override
			public void onDismiss() {
			}
		};

		popupMenu.setMenuClickListener(new ItemPopupMenu.OnMenuClickListener() {
			@Override
			public void onMenuClick(ItemPopup item) {
				tvTypes.setText(item.getTitle());
				Bundle args = getArguments();
				// Matches the tapped row by its literal title text. A title equal to none of the
				// three leaves EXTRA_TYPE and isCamera as they were, although the label has
				// already changed.
				switch (item.getTitle()) {
				case "产品":
					args.putInt(EXTRA_TYPE, 1);
					isCamera = "camera";
					break;
				case "采购":
					args.putInt(EXTRA_TYPE, 0);
					isCamera = "stockcamera";
					break;
				case "商家":
					Bundle bundle = new Bundle();
					args.putInt(EXTRA_TYPE, 2);
					bundle.putBoolean("nearbyorshop", false);
					break;
				}

				// Rereads the possibly updated argument, so choosing merchants hides camera search
				// and any other choice shows it.
				if (getArguments().getInt(EXTRA_TYPE) == 2) {
					lytSearch.setVisibility(View.GONE);
				} else {
					lytSearch.setVisibility(View.VISIBLE);
				}
			}
		});
		popupMenu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.home_menu_bg));

		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type = "";
				// Type 11 has no case here, so for that mode delType stays the empty string when
				// history is removed.
				switch (getArguments().getInt(EXTRA_TYPE, 1)) {
				case 0:
				case 3:
					type = "require";
					break;
				case 1:
				case 4:
					type = "product";
					break;
				case 2:
					type = "shop";
					break;
				default:
					break;
				}
				final String delType = type;
				new CustomDialog.Builder(SearchFragment.this.context).setTitle(ResUtile.X2RString(R.string.system_prompt))
						.setMsg(ResUtile.X2RString(R.string.sure_delete))
						.setConfirmButton(ResUtile.X2RString(R.string.sure))
						.setCancelButton(ResUtile.X2RString(R.string.cancel))
						.setTipClickListener(new CustomDialog.Builder.TipClickListener() {
							@Override
							public void onCancel(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							public void onSure(Dialog dialog) {
								// Clears the stored history, then swaps in an adapter built from
								// null and hides the title, clear button and divider so the screen
								// matches the now-empty store.
								localService.removeHistory(delType);
								adapter2 = new HistorySearchAdapter(null);
								lst_history_tagflow.setAdapter(adapter2);
								lytClear.setVisibility(View.GONE);
								history_title.setVisibility(View.GONE);
								line.setVisibility(View.GONE);
								dialog.dismiss();
							}
						}).create().show();
			}
		});
	}

	@Override
	protected void onAction() {
		String keyWord = edtSearch.getText().toString().trim();
		jumpTo_(keyWord);
	}

	@Override
	public void onResume() {
		super.onResume();
		String type = "";
		// Runs on every resume, so history added by a search (or changed on another screen) shows
		// when the user comes back. The title, clear button and divider appear only when at least
		// one entry exists.
		switch (getArguments().getInt(EXTRA_TYPE, 1)) {
		case 0:
		case 3:
			type = "require";
			break;
		case 1:
		case 4:
		case 11:
			type = "product";
			break;
		case 2:
			type = "shop";
			break;
		default:
			break;
		}
		List<SearchHistory> histories = localService.localGetHistory(type);
		if (CollectsUtil.isNotEmpty(histories)) {
			history_title.setVisibility(View.VISIBLE);
			lytClear.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			history_title.setVisibility(View.GONE);
			lytClear.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		adapter2 = new HistorySearchAdapter(histories);
		lst_history_tagflow.setAdapter(adapter2);
	}

	/**
	 * 跳转
	 * 
	 * @param key
	 *            搜索关键词
	 */
	public void jumpTo_(String key) {
		// The history category follows the same mapping as onResume. A keyword is stored only when
		// both it and the category are non-empty, so an empty search or an unknown type records
		// nothing.
		String searchType = "";
		switch (getArguments().getInt(EXTRA_TYPE, 1)) {
		case 0:
		case 3:
			searchType = "require";
			break;
		case 1:
		case 4:
		case 11:
			searchType = "product";
			break;
		case 2:
			searchType = "shop";
			break;
		default:
			break;
		}

		if (TextUtils.isNotEmpty(key) && TextUtils.isNotEmpty(searchType)) {
			localService.addHistory(searchType, key);
		}

		// Rebuilds the result Bundle with the current type: product modes fill GoodsResultFragment
		// keys, defaulting the shop id to HLConstant._ID, and stock modes fill StockResultFragment
		// keys. For type 2 the Bundle holds only the shop-list key added below.
		int type = getArguments().getInt(EXTRA_TYPE, 0);
		Bundle args = new Bundle();
		if (type == 1 || type == 4 || type == 11) {
			args.putString(GoodsResultFragment.EXTRA_KEY, key);
			args.putInt(GoodsResultFragment.EXTRA_TYPE, type);
			args.putInt(GoodsResultFragment.EXTRA_SHOPID,
					getArguments().getInt(SearchFragment.EXTRA_SHOPID, HLConstant._ID.intValue()));

		} else if ((type == 0) || (type == 3)) {
			args.putString(StockResultFragment.EXTRA_KEY, key);
			args.putInt(StockResultFragment.EXTRA_TYPE, type);
			args.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(SearchFragment.EXTRA_SEARCH_TYPE,
					0));
		}
		// Types 3 and 4 return the Bundle to the caller instead of navigating.
		if ((type == 4) || (type == 3)) {
			setResult(RESULT_OK, args);
			onFinish();
		} else {
			if (type == 1) {
				// Types 1 and 0 close this screen, click the matching MainFragment tab and post
				// the application's shared event object. Its keyword is set and its category and
				// condition are reset to empty, so that filters from an earlier search are
				// dropped.
				onFinish();
				MainFragment.rbStore.performClick();
				HLApplication.getGoodsEventBus().setKeyWord(key);
				HLApplication.getGoodsEventBus().setJsonCategory("");
				HLApplication.getGoodsEventBus().setCondition("");
				EventBus.getDefault().post(HLApplication.getGoodsEventBus());
			} else if (type == 0) {
				onFinish();
				MainFragment.rbStock.performClick();
				HLApplication.getStockEventBus().setKeyWord(key);
				HLApplication.getStockEventBus().setJsonCategory("");
				HLApplication.getStockEventBus().setCondition("");
				EventBus.getDefault().post(HLApplication.getStockEventBus());
			} else if (type == 2) {
				// A screen opened in shop mode hands the keyword back to its caller. A screen
				// switched to shop mode from the menu opens ShopListActivity and stays open.
				if (Type == 2) {// 店铺从店铺关键词搜索
					args.putString("ShopListFragment.KEY", key);
					setResult(RESULT_OK, args);
					onFinish();
				} else {
					args.putString("ShopListFragment.KEY", key);
					jumpToAct(ShopListActivity.class, args);
				}
			} else if (type == 11) {
				args.putString("ShopListFragment.KEY", key);
				setResult(RESULT_OK, args);
				onFinish();
			}
		}
	}

	@Override
	public void initBroadReceiver() {
		// Any SEARCH_CLOSE broadcast closes this screen, whatever its mode.
		BroadcastReceiver myReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFinish();
			}
		};

		putBroadcastReceiver(myReceiver, HLAction.SEARCH_CLOSE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyt_search:
			Bundle bundle = new Bundle();
			bundle.putString("ISALLORHALF", isCamera);
			// Type 11 waits for camera search to report back through request 1001 and then
			// forwards its result. Every other mode opens camera search and closes this screen at
			// once.
			if (Type == 11) {
				jumpToActForResult(CamerSearchActivity.class, bundle, 1001);
			} else {
				jumpToAct(CamerSearchActivity.class, bundle);
				onFinish();
			}
			break;
		case R.id.tv_del1:
			edtSearch.setText("");
			// Clearing the text also restores the hint and hides the clear icon straight away.
			edtSearch.setHint(getActivity().getString(R.string.search_shoes_materials_or_stores));
			tvDell.setVisibility(View.GONE);
			break;
		case R.id.search_menu:
			// Drops the menu just below the type selector, offset by 8 dp horizontally and 4 dp
			// vertically, converted to pixels for the device.
			popupMenu.showAsDropDown(menuType, DipUtil.dip2px(context, 8), DipUtil.dip2px(context, 4));
			break;
		}
	}

	/**
	 * Starts as "camera". initView and the popup menu overwrite it, and onClick sends it as the
	 * ISALLORHALF extra to CamerSearchActivity.
	 */
	private String isCamera="camera";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001, started for type 11, is handled. The shop-list key from camera search
		// is copied into a new Bundle and returned to this screen's caller. A null Intent is
		// ignored and the screen stays open.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 1001:
				if (data != null) {
					Bundle bundle = new Bundle();
					String json = data.getStringExtra("ShopListFragment.KEY");
					bundle.putString("ShopListFragment.KEY", json);
					setResult(RESULT_OK, bundle);
					onFinish();
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Keeps its own reference to the list so getItem can index it directly when a hot tag is
	 * tapped.
	 */
	private class HotSearchAdapter extends TagAdapter<SearchItem> {
		List<SearchItem> datas;

		public HotSearchAdapter(List<SearchItem> datas) {
			super(datas);
			this.datas = datas;
		}

		@Override
		public View getView(FlowLayout parent, int position, SearchItem item) {
			TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_property, parent, false);
			tvName.setBackgroundResource(R.drawable.bg_border_1_radius_3_white);
			tvName.setText(item.getKeyword());
			return tvName;
		}

		@Override
		public SearchItem getItem(int position) {
			return datas.get(position);
		}
	}

	/**
	 * Relies on TagAdapter's own getItem, which the history tag click handler calls by position.
	 */
	private class HistorySearchAdapter extends TagAdapter<SearchHistory> {
		public HistorySearchAdapter(List<SearchHistory> data) {
			super(data);
		}

		@Override
		public View getView(FlowLayout parent, int position, SearchHistory searchHistory) {
			TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_history2, parent,
					false);
			tvName.setText(searchHistory.getKey());
			return tvName;
		}
	}

}
