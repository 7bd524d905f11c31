/*
 * A shop list screen with a search field, three sort and filter tabs and a sort popup, built on
 * ItemListFragment. Factory arguments choose the start keyword, the condition given to
 * ShopListPresenter and the first sort. The fragment writes sort order, order type and distance
 * into one ShopListMd, which it also passes to the presenter's constructor, and gives keyword and
 * category to the presenter. Each user change then calls onARefresh. setKeyWord and
 * setCategoryName keep keyWord and categoryName and build the search field text from both; the
 * search handlers compare typed text against that text.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.discovery.ShopListMd;
import com.dordania.android.meiliao.buyer.ui.presenter.discovery.ShopListPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryMainBusinessShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.discovery.ShopListAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemListFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.discovery.IShopListView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopSequence;
import com.dordania.android.meiliao.buyer.widget.popup.ItemPopup;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ShopListFragment extends ItemListFragment<SimpleShop> implements IShopListView {
  /**
   * Index 0 is the colour for the selected tab and index 1 for the other tabs. Both are set in
   * initData, so they are zero until then.
   */
  private int color[] = new int[2];
  @InjectView(id = R.id.img_com)
  private ImageView imgCom;
  @InjectView(id = R.id.img_filte)
  private ImageView imgFilter;
  @InjectView(id = R.id.lyt_back)
  private LinearLayout lytBack;
  @InjectView(id = R.id.tv_all)
  private TextView tvAll;
  @InjectView(id = R.id.tv_intelligent)
  private TextView tvIntelligent;
  @InjectView(id = R.id.lyt_classify)
  private LinearLayout lytClassify;
  @InjectView(id = R.id.tv_filter)
  private TextView tvFilter;
  @InjectView(id = R.id.lyt_all)
  private LinearLayout lytAll;
  @InjectView(id = R.id.lyt_intelligent)
  private LinearLayout lytIntelligent;
  @InjectView(id = R.id.img_camera)
  private ImageView imgCamera;
  /**
   * Created in initData; every click, result and refresh path calls it without a null check.
   */
  private ShopListPresenter presenter;
  public static final String EXTRA_CONDITION = "ShopListFragment.CONDITION";
  public static final String EXTRA_KEY = "ShopListFragment.KEY";
  public static final String FROM_PUSH = "ShopListFragment.from_push";
  public static final String NEARBY_OR_SHOP = "nearbyorshop";
  /**
   * Request codes for jumpToActForResult, matched in onActivityResult.
   */
  public static final int REQUEST_KEY = 1;
  public static final int REQUEST_CATEGORY = 2;
  @InjectView(id = R.id.tv_search)
  private DLitEditTextView tvSerch;
  @InjectView(id = R.id.tv_del1)
  private ImageView tvDell;
  /**
   * The last keyword and category name applied. setKeyWord and setCategoryName combine them into
   * the search text, and the search handlers use them to spot text that only repeats that display.
   */
  private String keyWord;
  private String categoryName;
  /**
   * Created in initView, so onClick and onKeyBack depend on initView having run.
   */
  private PopSequence popSeq;
  private ShopListMd shopListMd;
  private List<ItemPopup> list;
  @InjectView(id = R.id.ll_search)
  private LinearLayout ll_search;

  /**
   * All four values go into the arguments bundle, which initData, onBack and onKeyBack read back.
   * fromPush changes back navigation, and nearbyOrShop starts the list sorted by distance.
   */
  public static ShopListFragment newInstance(String mCondition, boolean fromPush, boolean nearbyOrShop,
                                             String mKey) {
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_CONDITION, mCondition);
    bundle.putString(EXTRA_KEY, mKey);
    bundle.putBoolean(FROM_PUSH, fromPush);
    bundle.putBoolean(NEARBY_OR_SHOP, nearbyOrShop);
    ShopListFragment fragment = new ShopListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.shop_list;
  }

  @Override
  protected int getImgRightResId() {
    return R.mipmap.ic_search;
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
    return (ListView) findViewById(R.id.lst_shop);
  }

  @Override
  public void initView() {
    tvSerch.setHint(ResUtile.X2RString(R.string.shoplist_search_hint));
    imgCamera.setVisibility(View.GONE);
    super.initView();
    lytBack.setVisibility(View.VISIBLE);
    lytAll.setOnClickListener(this);
    tvDell.setOnClickListener(this);
    lytIntelligent.setOnClickListener(this);
    lytClassify.setOnClickListener(this);
    ll_search.setOnClickListener(this);
    // Each popup item writes orderby and orderType into the shared shopListMd and updates the
    // middle tab's label. Only DISTANCE sets distance (to 1); the other items keep whatever
    // distance was set before. After any item the open popup is dismissed and the list reloads.
    popSeq = new PopSequence(context, new PopSequence.ItemSelectListener() {
      @Override
      public void onItemClick(PopSequence.Item item) {
        switch (item) {
          case IS_CRET:
            shopListMd.setOrderby("cert");
            shopListMd.setOrderType("1");
            tvIntelligent.setText(ResUtile.X2RString(R.string.cert_yes));
            break;
          case NO_CRET:
            shopListMd.setOrderby("cert");
            shopListMd.setOrderType("0");
            tvIntelligent.setText(ResUtile.X2RString(R.string.cert_no));
            break;
          case DISTANCE:
            shopListMd.setOrderby("dis");
            shopListMd.setOrderType("asc");
            shopListMd.setDistance(1);
            tvIntelligent.setText(ResUtile.X2RString(R.string.distance_priority));
            break;
          case TIME:
            shopListMd.setOrderby("time");
            shopListMd.setOrderType("asc");
            tvIntelligent.setText(ResUtile.X2RString(R.string.time_priority));
            break;
          default:
            break;
        }
        if (popSeq != null && popSeq.isShowing()) {
          popSeq.dismiss();
          imgCom.setImageResource(R.mipmap.ic_com_red_up);
        }
        onARefresh();
      }
    });
    tvSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enter = false;
        // Only the IME search action is handled. Returning false for other actions leaves them to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          InputMethodManager imm = (InputMethodManager) tvSerch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager
            .HIDE_NOT_ALWAYS);
          String key = tvSerch.getText().toString().trim();
          if (TextUtils.isNotEmpty(key)) {
            // Text equal to keyWord, to categoryName, or to either "category+keyword" or
            // "keyword+category" is just what the setters put in the field, so it is not taken as
            // a new keyword. For example, with category "Food" and keyword "tea", "Food+tea"
            // changes nothing. The list still refreshes.
            if (!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName + "+" + keyWord) && !key
                    .equals(keyWord + "+" + categoryName)) {
              presenter.setKeyword(key);
              setKeyWord(key);
            }
          } else {
            // An empty field re-applies the stored keyword, and setKeyWord then writes it back
            // into the field. Clearing the text by hand therefore keeps the keyword; only the
            // tv_del1 button drops it.
            presenter.setKeyword(keyWord);
            setKeyWord(keyWord);
          }
          onARefresh();
          enter = true;
        }
        return enter;
      }
    });
    tvSerch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The delete icon is visible only while the field holds text.
        if (TextUtils.isEmpty(charSequence)) {
          tvDell.setVisibility(View.GONE);
        } else {
          tvDell.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });

  }

  @Override
  public void initData() {
    // The model must exist before the presenter, because the presenter's constructor takes it.
    shopListMd = new ShopListMd();
    color[0] = getActivity().getResources().getColor(R.color.color_f41212);
    color[1] = getActivity().getResources().getColor(R.color.color_333333);
    shopListMd.setKeyword(getArguments().getString(EXTRA_KEY));
    presenter = new ShopListPresenter(context, this, getArguments().getString(EXTRA_CONDITION), shopListMd);
    // nearbyOrShop starts with distance ascending and the middle tab highlighted. Otherwise the
    // list starts with order "all" ascending, distance 0 and the first tab highlighted.
    if (getArguments().getBoolean(NEARBY_OR_SHOP)) {
      shopListMd.setOrderby("dis");
      shopListMd.setOrderType("asc");
      presenter.setDistance(1);
      setTextColor(color[1], color[0], color[1]);
      tvIntelligent.setText(ResUtile.X2RString(R.string.distance_priority));
      imgCom.setImageResource(R.mipmap.ic_com_red_down);
    } else {
      shopListMd.setOrderby("all");
      shopListMd.setOrderType("asc");
      presenter.setDistance(0);
      setTextColor(color[0], color[1], color[1]);
    }
  }

  @Override
  protected void onAction() {
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results with RESULT_OK are handled; a cancelled child screen causes no refresh.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // The keyword comes back under EXTRA_KEY. Without data, the list still refreshes with the
        // current state.
        case REQUEST_KEY:
          if (data != null) {
            presenter.setKeyword(data.getStringExtra(EXTRA_KEY));
            setKeyWord(data.getStringExtra(EXTRA_KEY));
            keyWord = data.getStringExtra(EXTRA_KEY);
          }
          onARefresh();
          break;
        case REQUEST_CATEGORY:
          if (data != null) {
            // The chosen category arrives as JSON under "categoryFragment.out". If parsing gives
            // null, category and search text stay as they were, but the list still refreshes.
            String json = data.getStringExtra("categoryFragment.out");
            CategoryItem categoryItem = JsonUtil.fromJson(json, CategoryItem.class);
            if (categoryItem != null) {
              presenter.setCategory(categoryItem);
              setCategoryName(categoryItem.getCategoryName());
            }
          }
          onARefresh();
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
  public BaseArrayAdapter<SimpleShop> createAdapter(List<SimpleShop> items) {
    return new ShopListAdapter(context, items, this);
  }

  @Override
  public void onItemClick(int position, SimpleShop item) {
    // A null item is ignored; otherwise the shop's main screen opens with its shop id.
    if (item != null) {
      Bundle bundle = new Bundle();
      bundle.putInt("shopMainFragment.id", item.getShopID());
      jumpToAct(ShopMainActivity.class, bundle);
    }
  }

  @Override
  protected void onBack() {
    // When opened from a push, back goes to MainActivity instead of the default behaviour.
    if (getArguments().getBoolean(FROM_PUSH, false)) {
      jumpToAct(MainActivity.class, null);
    } else {
      super.onBack();
    }
  }

  @Override
  protected void onKeyBack() {
    // Order of priority: the push case first, even if the popup is open; then closing an open sort
    // popup; then the default back.
    if (getArguments().getBoolean(FROM_PUSH, false)) {
      jumpToAct(MainActivity.class, null);
    } else if (popSeq != null && popSeq.isShowing()) {
      imgCom.setImageResource(R.mipmap.ic_com_red_up);
      popSeq.dismiss();
      setTextColor(color[1], color[0], color[1]);
    } else {
      super.onKeyBack();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Resets everything: keyword, category, sort back to "all" ascending with distance 0, tab
      // colours, icons, the middle label and the field text. Then it reloads. Distance is reset on
      // both shopListMd and the presenter.
      case R.id.tv_del1:
        presenter.setKeyword("");
        presenter.setCategory(null);
        keyWord = "";
        categoryName = "";
        shopListMd.setOrderby("all");
        shopListMd.setOrderType("asc");
        shopListMd.setDistance(0);
        presenter.setCategory(null);
        setTextColor(color[0], color[1], color[1]);
        imgCom.setImageResource(R.mipmap.ic_com_down);
        tvIntelligent.setText(ResUtile.X2RString(R.string.smart_sort));
        imgFilter.setImageResource(R.mipmap.ic_filter_normal);
        presenter.setDistance(0);
        if (popSeq.isShowing()) {
          popSeq.dismiss();
        }
        tvSerch.setText("");
        tvSerch.setHint(ResUtile.X2RString(R.string.shoplist_search_hint));
        tvDell.setVisibility(View.GONE);
        onARefresh();
        break;
      case R.id.ll_search:
        // Same keyword rules as the IME search action; here the keyboard is hidden with the
        // clicked view's window token.
        String key = tvSerch.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (TextUtils.isNotEmpty(key)) {
          if (!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName + "+" + keyWord) && !key
                  .equals(keyWord + "+" + categoryName)) {
            presenter.setKeyword(key);
            setKeyWord(key);
          }
        } else {
          presenter.setKeyword(keyWord);
          setKeyWord(keyWord);
        }
        onARefresh();
        break;
      // Goes back to the default sort but keeps keyword and category.
      case R.id.lyt_all:
        shopListMd.setOrderby("all");
        shopListMd.setOrderType("asc");
        shopListMd.setDistance(0);
        setTextColor(color[0], color[1], color[1]);
        imgCom.setImageResource(R.mipmap.ic_com_down);
        tvIntelligent.setText(ResUtile.X2RString(R.string.smart_sort));
        imgFilter.setImageResource(R.mipmap.ic_filter_normal);
        presenter.setDistance(0);
        if (popSeq.isShowing()) {
          popSeq.dismiss();
        }
        onARefresh();
        break;
      case R.id.lyt_intelligent:
        // Toggles the sort popup: opening shows the up icon, closing shows the down icon. The
        // middle tab is highlighted either way.
        imgFilter.setImageResource(R.mipmap.ic_filter_normal);
        if (popSeq.isShowing()) {
          popSeq.dismiss();
          imgCom.setImageResource(R.mipmap.ic_com_red_down);
        } else {
          imgCom.setImageResource(R.mipmap.ic_com_red_up);
          popSeq.showAsDropDown(lytIntelligent, 0, 0);
        }
        setTextColor(color[1], color[0], color[1]);
        break;
      case R.id.lyt_classify:
        // Opens the category chooser for REQUEST_CATEGORY with goods_type 10 and an empty item,
        // and highlights the third tab. The middle label goes back to smart sort, but the order
        // fields in shopListMd are not changed.
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryMainBusinessFragment.goods_type", 10);
        bundle.putString("CategoryMainBusinessFragment.item", "");
        jumpToActForResult(CategoryMainBusinessShopActivity.class, bundle, REQUEST_CATEGORY);
        setTextColor(color[1], color[1], color[0]);
        imgCom.setImageResource(R.mipmap.ic_com_down);
        tvIntelligent.setText(ResUtile.X2RString(R.string.smart_sort));
        imgFilter.setImageResource(R.mipmap.ic_filter_selector);
        if (popSeq.isShowing()) {
          popSeq.dismiss();
        }
        break;
    }
  }

  /**
   * Arguments map in order to the all, intelligent and filter tabs.
   */
  private void setTextColor(int color1, int color2, int color3) {
    tvAll.setTextColor(color1);
    tvIntelligent.setTextColor(color2);
    tvFilter.setTextColor(color3);
  }

  /**
   * Opens the goods detail screen for the given product id.
   */
  public void jumoToGoodsDetail(int productId) {
    Bundle bundle = new Bundle();
    bundle.putInt("goodsDetailFragment.id", productId);
    jumpToAct(GoodsDetailActivity.class, bundle);
  }

  @Override
  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
    if (TextUtils.isNotEmpty(keyWord)) {
      if (TextUtils.isNotEmpty(categoryName)) {
        tvSerch.setText(categoryName + "+" + keyWord);
      } else {
        tvSerch.setText(keyWord);
      }
      tvDell.setVisibility(View.VISIBLE);
    } else {
      if (TextUtils.isNotEmpty(categoryName)) {
        tvSerch.setText(categoryName);
        tvDell.setVisibility(View.VISIBLE);
      } else {
        tvDell.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void setCategoryName(String name) {
    this.categoryName = name;
    // An empty name, or one equal to the "all" string resource, counts as no category: the field
    // shows the keyword alone. The stored categoryName still keeps the raw name.
    if (!TextUtils.isNotEmpty(name) || ResUtile.X2RString(R.string.all).equals(name)) {
      if (TextUtils.isNotEmpty(keyWord)) {
        tvSerch.setText(keyWord);
      } else {
        tvDell.setVisibility(View.GONE);
      }
      tvSerch.setVisibility(View.VISIBLE);
    } else {
      if (TextUtils.isNotEmpty(keyWord) && !keyWord.startsWith("file://")) {
        tvSerch.setText(keyWord + "+" + name);
      } else {
        tvSerch.setText(name);
      }
      tvDell.setVisibility(View.VISIBLE);
    }
  }
}
