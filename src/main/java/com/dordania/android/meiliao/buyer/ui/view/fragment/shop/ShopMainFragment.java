/*
 * Shows one shop's goods in a pull-to-refresh, load-more grid, with a header (banner, logo, name,
 * main category, search box) and a footer of call, map, chat and collect buttons.
 * ShopViewPresenter does the loading and calls back through the IShopView methods (setShopInfo,
 * setCollect, setKeyWord, setCategoryName, the jumpTo methods). User input from the search box,
 * the category filter, the camera search and returning screens is passed to presenter.setKeyWord
 * or setCategoryItem, then onARefresh reloads the grid, and refresh and loadMore go to the
 * presenter. The header views are bound in initView and the presenter is created in initData, so
 * every click handler and callback depends on both having run. The fields keyWord and categoryName
 * mirror the presenter's filters so the search box can show them and detect unchanged input.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopViewPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MapActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ShopGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopShare;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * <pre>
 *   店铺内商品列表
 * </pre>
 */
public class ShopMainFragment extends ItemGridFragment<Goods> implements IShopView {
    /**
     * Argument key for the shop id, read by initData and by the filter and "more" clicks. The shop
     * owner's id travels under the plain key "userId".
     */
    public static final String EXTRA_ID = "shopMainFragment.id";
    /**
     * Argument key for a flag that sends both back actions to MainActivity instead of the default
     * back handling.
     */
    public static final String FROM_PUSH = "shopMainFragment.from_push";
    /**
     * Request codes that onActivityResult switches on. Each result hands a different extra back to
     * the presenter's keyword or category.
     */
    public static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_SEARCH = 11;
    private static final int REQUEST_CATEGORY = 1011;
    private ShopViewPresenter presenter;

    @InjectView(id = R.id.btn_call)
    private Button btnCall;
    @InjectView(id = R.id.btn_map)
    private Button btnMap;
    @InjectView(id = R.id.btn_message)
    private Button btnMessage;
    @InjectView(id = R.id.btn_collect)
    private DLitButton btnCollect;

    @InjectView(id = R.id.img_iscert)
    private ImageView img_iscert;
    @InjectView(id = R.id.lyt_shopmain_footer)
    private LinearLayout lytFooter;

    private ImageView imgSearch;
    private TextView tvMore;
    private TextView tvShopName;
    private TextView tvMain;
    private TextView tvFilter;
    private Button btnFilter;
    private Button btnSearch;
    private DLitEditTextView tvSearch;
    private ImageView tvDell;
    private SimpleDraweeView imgHead;
    private ImageView imgCamera;
    private PopShare popShare;
    private SimpleDraweeView imgShopHead;
    private ImageView imgCert;

    private String keyWord;
    /**
     * Category name last pushed by the presenter, combined with keyWord for display in the search
     * box.
     */
    private String categoryName;
    /**
     * Grid returned by getGridView, which is also where this field is assigned. initView adds the
     * header to it.
     */
    private GridViewWithHeaderAndFooter gvGoods;
    /**
     * Not assigned or read by the code below.
     */
    private GoodsResultMd md;
    private Button btn_filter;

    public ShopMainFragment() {
    }

    /**
     * Both Integer arguments are unboxed by putInt, so neither may be null. fromPush is read back
     * by onKeyBack and onBack.
     */
    public static ShopMainFragment newInstance(Integer userId, Integer shopId, boolean fromPush) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt(EXTRA_ID, shopId);
        args.putBoolean(FROM_PUSH, fromPush);
        ShopMainFragment fragment = new ShopMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_main;
    }

    @Override
    protected int getImgRightResId() {
        return R.mipmap.ic_share;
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
        // Kept in a field as well as returned, because initView needs the same grid to attach the
        // header.
        gvGoods = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);
        return gvGoods;
    }

    @Override
    public BaseArrayAdapter<Goods> createAdapter(List<Goods> items) {
        return new ShopGoodsAdapter(context, items);
    }

    @Override
    public void onItemClick(Goods item) {
        // The key and the request code 13 pair with the case 13 branch of onActivityResult, which
        // refreshes the grid when the detail screen returns OK.
        Bundle args = new Bundle();
        args.putInt("goodsDetailFragment.id", item.getProductId());
        jumpToActForResult(GoodsDetailActivity.class, args, 13);
    }

    @Override
    public void initView() {
        super.initView();
        btnCall.setOnClickListener(this);
        btnMap.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnCollect.setOnClickListener(this);

        // The header is inflated by hand and added as a grid header view, so these views scroll
        // with the goods instead of staying fixed.
        View header = activity.getLayoutInflater().inflate(R.layout.shop_header, null);
        LinearLayout lytShadow = (LinearLayout) header.findViewById(R.id.lyt_shadow);
        tvMain = (TextView) header.findViewById(R.id.tv_main);
        tvShopName = (TextView) header.findViewById(R.id.tv_name);
        tvMore = (TextView) header.findViewById(R.id.tv_more);
        imgShopHead = (SimpleDraweeView) header.findViewById(R.id.img_shop_head);
        imgSearch = (ImageView) header.findViewById(R.id.img_search);
        tvDell = (ImageView) header.findViewById(R.id.tv_del1);
        lytSearch = (LinearLayout) header.findViewById(R.id.lyt_search);
        imgHead = (SimpleDraweeView) header.findViewById(R.id.img_head);
        btnSearch = (Button) header.findViewById(R.id.btn_search);
        btnFilter = (Button) header.findViewById(R.id.btn_filter);
        tvSearch = (DLitEditTextView) header.findViewById(R.id.tv_search);
        imgCamera = (ImageView) header.findViewById(R.id.img_camera);
        imgCert = (ImageView) header.findViewById(R.id.img_iscert);

        // The banner is full screen width and one third as tall. For example, a width of 1080 px
        // gives a height of 360 px.
        imgShopHead.getLayoutParams().width = screenWidth;
        int height = screenWidth * 1 / 3;
        imgShopHead.getLayoutParams().height = height;
        tvDell.setVisibility(View.GONE);

        FrameLayout.LayoutParams pm1 = (FrameLayout.LayoutParams) lytShadow.getLayoutParams();
        // The shadow strip and the root row get top margins of height minus 32 dp and height minus
        // 40 dp. This pulls them up over the bottom of the banner, so with height 360 px they
        // start 32 and 40 dp above its lower edge.
        pm1.setMargins(0, height - DipUtil.dip2px(context, 32), 0, 0);

        tvSearch.setHint(context.getString(R.string.enter_keywords_search));


        LinearLayout lytRoot = (LinearLayout) header.findViewById(R.id.lyt_root);
        FrameLayout.LayoutParams pm = (FrameLayout.LayoutParams) lytRoot.getLayoutParams();
        pm.setMargins(0, height - DipUtil.dip2px(context, 40), 0, 0);
        lytRoot.setLayoutParams(pm);
        gvGoods.addHeaderView(header);

        // Sends the chosen platform's name to the presenter and closes the popup. onAction opens
        // it from the bar's right (share) icon.
        popShare = new PopShare(context, new PopShare.OnShareListener() {
            @Override
            public void onShare(PopShare.SharePlat plat) {
                presenter.onShare(plat.getName());
                popShare.dismiss();
            }
        });

        btnSearch.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvDell.setOnClickListener(this);

        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true). Other editor
                // actions return false and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) tvSearch
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String key = tvSearch.getText().toString().trim();
                    // The box may show a composite such as "Bags+shoe" (setKeyWord) or "shoe+Bags"
                    // (setCategoryName). If the text equals the keyword, the category or either
                    // composite, the presenter keeps its current keyword rather than treating the
                    // display string as a new search term.
                    if (TextUtils.isNotEmpty(key)) {
                        if (!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName + "+" + keyWord) && !key.equals(keyWord + "+" + categoryName)) {
                            presenter.setKeyWord(key);
                        }
                    } else {
                        // An empty box re-sends the remembered keyword, so clearing the text alone
                        // does not drop the keyword filter.
                        presenter.setKeyWord(keyWord);
                    }
                    onARefresh();
                    return true;
                }
                return false;
            }
        });
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible exactly while the box has text. The tv_del1 click and
                // setKeyWord/setCategoryName can override this afterwards.
                if (TextUtils.isEmpty(s)) {
                    tvDell.setVisibility(View.GONE);
                } else {
                    tvDell.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void initData() {
        // A missing "userId" argument becomes 0.
        Integer userId = getArguments().getInt("userId", 0);
        presenter = new ShopViewPresenter(context, this, userId, getArguments().getInt(EXTRA_ID, 0));
        // The footer (call, map, chat, collect) is hidden when the shop belongs to the logged-in
        // user, since those actions target the shop's owner. showEmpty repeats the same check.
        if (HLApplication.getInstance().userId().equals(userId)) {
            lytFooter.setVisibility(View.GONE);
        } else {
            lytFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAction() {
        popShare.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onKeyBack() {
        // An open share popup is closed first. Only when none is showing does the back key leave,
        // to MainActivity if opened from a push.
        if (popShare != null && popShare.isShowing()) {
            popShare.dismiss();
        } else if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onBack() {
        if (getArguments().getBoolean(FROM_PUSH, false)) {
            jumpToAct(MainActivity.class, null);
        } else {
            super.onBack();
        }
    }

    @Override
    public void initBroadReceiver() {
        // On a COLLECT_SHOP_SUCCESS broadcast the presenter updates the collect state, which
        // reaches the button through setCollect.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.changeCollect();
            }
        }, HLAction.COLLECT_SHOP_SUCCESS);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling any launched screen leaves the
        // filters unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            switch (requestCode) {
                case REQUEST_CATEGORY:
                    final String jsonCategory = data.getStringExtra(GoodsResultFragment.EXTRA_CATEGORY);
                    if (lytSearch.getVisibility() == View.VISIBLE || (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://"))) {
                        presenter.setKeyWord("");
                    }
                    presenter.setCategoryItem(jsonCategory);
                    onARefresh();
                    break;
                case REQUEST_SEARCH:
                    // A text search result goes to the presenter and to setKeyWord so the box
                    // shows it, then reloads.
                    final String json = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(json);
                    setKeyWord(json);
                    onARefresh();
                    break;
                case REQUEST_PIC:
                    // Image and camera results hold the keyword in the same extra key. Only the
                    // presenter is updated here, and its callback to setKeyWord decides between
                    // text and image display.
                    final String pic = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(pic);
                    onARefresh();
                    break;
                case REQUEST_CAMERA:
                    final String url = data.getStringExtra("ShopListFragment.KEY");
                    presenter.setKeyWord(url);
                    onARefresh();
                    break;
                case 13:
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
            // Clears both filters in the presenter and in the local mirrors, reloads the
            // unfiltered list, then restores the empty text box with its hint and hides the image
            // strip.
            case R.id.tv_del1:
                presenter.setKeyWord("");
                presenter.setCategoryItem("");
                keyWord = "";
                categoryName = "";
                onARefresh();
                tvSearch.setText("");
                tvSearch.setHint(ResUtile.X2RString(R.string.enter_keywords_search));
                tvDell.setVisibility(View.GONE);
                tvSearch.setVisibility(View.VISIBLE);
                lytSearch.setVisibility(View.GONE);
                break;
            case R.id.img_camera:
                Bundle camerbundle = new Bundle();
                camerbundle.putString("ISALLORHALF", "shopcamera");
                jumpToActForResult(CamerSearchActivity.class, camerbundle, REQUEST_CAMERA);
                break;
            case R.id.btn_collect:
                // Collecting and chatting need a login. The action runs only when isLogin returns
                // true.
                if (isLogin(203, null)) {
                    presenter.onCollect(context);
                }
                break;
            case R.id.btn_call:
                // Dialing is confirmed first. Only onSure asks the presenter, which answers
                // through jumpToCall with the number.
                new CustomDialog.Builder(context)
                        .setTitle("")
                        .setMsg(ResUtile.X2RString(R.string.contacted_please_say))
                        .setConfirmButton(ResUtile.X2RString(R.string.sure))
                        .setCancelButton(ResUtile.X2RString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                presenter.jumpToCall();
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.btn_search:
                // Same unchanged-text rule as the keyboard's search action: composite display
                // strings are not sent as new keywords, and an empty box re-sends keyWord.
                String key = tvSearch.getText().toString().trim();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (TextUtils.isNotEmpty(key)) {
                    if (!key.equals(keyWord) && !key.equals(categoryName) && !key.equals(categoryName + "+" + keyWord) && !key.equals(keyWord + "+" + categoryName)) {
                        presenter.setKeyWord(key);
                    }
                } else {
                    presenter.setKeyWord(keyWord);
                }
                onARefresh();
                break;
            case R.id.btn_filter:
                // Opens the category picker for this shop with an empty preselected item and goods
                // type 1. Its result comes back under REQUEST_CATEGORY.
                bundle.putInt("categoryFragment.shopId", getArguments().getInt(EXTRA_ID, 0));
                bundle.putString("CategoryGoodsFragment.item", "");
                bundle.putInt("CategoryGoodsFragment.goods_type", 1);
                jumpToActForResult(CategoryGoodsActivity.class, bundle, REQUEST_CATEGORY);
                break;
            case R.id.btn_message:
                if (isLogin(207, null)) {
                    presenter.jumpToChat();
                }
                break;
            case R.id.btn_map:
                presenter.jumpToMap();
                break;
            case R.id.tv_more:
                // Falls back to HLConstant._ID when the shop id is absent. This screen is finished
                // after opening the info page.
                bundle.putInt("shopInfoFragment.id", getArguments().getInt(EXTRA_ID, HLConstant._ID));
                jumpToAct(ShopInfoActivity.class, bundle);
                onFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setShopInfo(ShopInfo info) {
        tvMain.setText(info.getCategoryName());
        tvShopName.setText(info.getShopTitle());
        setTvBarTitle(info.getShopTitle());
        // Only the string "1" counts as certified. Any other value, null included, shows the
        // not-certified icon.
        if ("1".equals(info.getIsCert())) {
            imgCert.setImageResource(R.mipmap.ic_cert_yes);
        } else {
            imgCert.setImageResource(R.mipmap.ic_cert_not);
        }

        // A missing logo or banner URL is replaced with "" before parsing, so Uri.parse never
        // receives null from these getters.
        imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(info.getShopPic()) ? "" : info.getShopPic()));
        imgShopHead.setImageURI(Uri.parse(TextUtils.isEmpty(info.getBanner()) ? "" : info.getBanner()));
        // Any isCollect count above zero marks the shop as collected.
        setCollect(info.getIsCollect() > 0);
    }

    @Override
    public void setCollect(boolean isSelect) {
        if (isSelect) {
            btnCollect.setText(ResUtile.X2RString(R.string.has_collections));
            btnCollect.setDw(DLitButton.Position.TOP, R.mipmap.ic_collect_down);
        } else {
            btnCollect.setText(ResUtile.X2RString(R.string.collection));
            btnCollect.setDw(DLitButton.Position.TOP, R.mipmap.ic_collect_up);
        }
    }

    @Override
    public void showEmpty(boolean show) {
        // For an empty shop the title is hidden, the action (share) area is disabled and the
        // footer is hidden. Otherwise these are restored, with the footer still hidden for the
        // owner's own shop.
        if (show) {
            tvBarTitle.setVisibility(View.GONE);
            lytAction.setEnabled(false);
            lytFooter.setVisibility(View.GONE);
        } else {
            lytAction.setEnabled(true);
            tvBarTitle.setVisibility(View.VISIBLE);
            if (HLApplication.getInstance().userId().equals(getArguments().getInt("userId", 0))) {
                lytFooter.setVisibility(View.GONE);
            } else {
                lytFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void jumpToChat(String targetId, String shopTitle) {
        IM.getInstance().startConversation(context, targetId, shopTitle);
    }

    @Override
    public void jumpToMap(double latitude, double longitude) {
        Bundle args = new Bundle();
        // The map screen reads the coordinates under these fragment-prefixed keys.
        args.putDouble("mapFragment.longitude", longitude);
        args.putDouble("mapFragment.latitude", latitude);
        jumpToAct(MapActivity.class, args);
    }

    @Override
    public void jumpToCall(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        jumpToAct(intent);
    }

    @Override
    public void setKeyWord(String keyWord) {
        if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
            this.keyWord = "";
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            bitmapUtils.display(imgSearch, keyWord);
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
            tvDell.setVisibility(View.VISIBLE);
        } else {
            this.keyWord = keyWord;
            // With an empty keyword the box shows just the category, if any. With a keyword it
            // shows "category+keyword", for example "Bags" and "shoe" give "Bags+shoe", or the
            // keyword alone when there is no category.
            if (TextUtils.isEmpty(keyWord)) {
                if (TextUtils.isNotEmpty(categoryName)) {
                    tvSearch.setText(categoryName);
                    tvDell.setVisibility(View.VISIBLE);
                } else {
                    tvDell.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isNotEmpty(categoryName)) {
                    tvSearch.setText(categoryName + "+" + keyWord);
                } else {
                    tvSearch.setText(keyWord);
                }
                tvDell.setVisibility(View.VISIBLE);
            }
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        String key = tvSearch.getText().toString();
        // A category equal to the localized "all" string is treated like no category, so only the
        // keyword (if any) is displayed.
        if (TextUtils.isNotEmpty(categoryName) && !ResUtile.X2RString(R.string.all).equals(categoryName)) {
            // Here the order is keyword first. For example, keyWord "shoe" with category "Bags"
            // shows "shoe+Bags", which is why the search checks accept both orders.
            if (TextUtils.isNotEmpty(keyWord) && !keyWord.startsWith("file://")) {
                tvSearch.setText(keyWord + "+" + categoryName);
            } else {
                tvSearch.setText(categoryName);
            }
            tvDell.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isNotEmpty(keyWord)) {
                tvSearch.setText(keyWord);
            } else {
                tvDell.setVisibility(View.GONE);
            }
        }
        // While the image strip is visible the delete icon stays visible, even if the branch above
        // hid it.
        if (lytSearch.getVisibility() == View.VISIBLE) {
            tvDell.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isNotEmpty(keyWord) && keyWord.startsWith("file://")) {
            tvSearch.setVisibility(View.GONE);
            lytSearch.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.VISIBLE);
            lytSearch.setVisibility(View.GONE);
        }
    }

}
