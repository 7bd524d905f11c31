/*
 * Shows one shop's page, with a paged grid of its goods under a header holding the banner, avatar,
 * name, main business and search entry, and call, map, message and collect buttons.
 * ItemGridFragment drives pull-to-refresh and load-more through refresh and loadMore. Both of
 * these delegate to ShopViewPresenter, which is built in initData from the user id and the shop
 * id. The presenter reports back through IShopView callbacks such as setShopInfo, setCollect,
 * jumpToMap and jumpToCall. Image search by gallery or camera comes back through onActivityResult
 * and opens CameraSearchActivity. The share and photo popups and the FROM_PUSH flag decide what
 * the back paths do.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopViewPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MapActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.SalerGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.PopShare;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 商家详情
 */
public class ShopViewFragment extends ItemGridFragment<Goods> implements IShopView {

    @InjectView(id = R.id.btn_call)
    private Button btnCall;
    @InjectView(id = R.id.btn_map)
    private Button btnMap;
    @InjectView(id = R.id.btn_message)
    private Button btnMessage;
    @InjectView(id = R.id.btn_collect)
    private Button btnCollect;

    private SimpleDraweeView imgShopHead;
    private SimpleDraweeView imgHead;
    private ImageView imgCamera;
    private Button btnSearch;
    private TextView tvSearch;
    private TextView tvMain;
    private TextView tvShopName;
    private TextView tvMore;

    /**
     * EXTRA_ID is read with a default of 0 in initData and in the tv_more click; when FROM_PUSH is
     * true, both back paths finish and open MainActivity.
     */
    public static final String EXTRA_ID = "shopViewFragment.id";
    public static final String FROM_PUSH = "shopViewFragment.from_push";

    private ShopViewPresenter presenter;

    /**
     * 相机相关
     */
    private PopPhotoSelect photoSelect;
    private PhotoUtil photoUtil;

    private GridViewWithHeaderAndFooter gvGoods;

    /**
     * onActivityResult tells the gallery result from the camera result by these two request codes.
     */
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_CAMERA = 1001;

    private PopShare popShare;

    /**
     * The addBackStack argument is stored under FROM_PUSH; putInt unboxes id, so a null id throws
     * NullPointerException.
     */
    public static ShopViewFragment newInstance(Integer id, boolean addBackStack) {

        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        args.putBoolean(FROM_PUSH, addBackStack);
        ShopViewFragment fragment = new ShopViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_view;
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

        // gvGoods is assigned only here, and initView adds the header through that field, so
        // getGridView must have run before that point.
        gvGoods = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_goods);

        return gvGoods;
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
    public BaseArrayAdapter<Goods> createAdapter(List<Goods> items) {
        return new SalerGoodsAdapter(context, items);
    }

    @Override
    public void onItemClick(Goods item) {
        Bundle args = new Bundle();
        // The goods detail screen gets the product id under its own key string.
        args.putInt("goodsDetailFragment.id", item.getProductId());
        jumpToAct(GoodsDetailActivity.class, args);
    }

    @Override
    public void initView() {
        super.initView();

        btnCall.setOnClickListener(this);
        btnMap.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnCollect.setOnClickListener(this);

        // The bar title stays hidden and the action area disabled until showEmpty(false) is
        // called.
        showEmpty(true);

        // The header is inflated without a parent and then added as a grid header view, so it
        // scrolls with the goods.
        View header = activity.getLayoutInflater().inflate(R.layout.shop_header, null);

        LinearLayout lytShadow = (LinearLayout) header.findViewById(R.id.lyt_shadow);

        tvMain = (TextView) header.findViewById(R.id.tv_main);
        tvShopName = (TextView) header.findViewById(R.id.tv_name);
        tvMore = (TextView) header.findViewById(R.id.tv_more);
        imgShopHead = (SimpleDraweeView) header.findViewById(R.id.img_shop_head);
        imgHead = (SimpleDraweeView) header.findViewById(R.id.img_head);
        btnSearch = (Button) header.findViewById(R.id.btn_search);
        tvSearch = (TextView) header.findViewById(R.id.tv_search);
        // The keyboard search action hides the soft keyboard and opens the same category-goods
        // screen as btn_search (empty item, goods type 4); returning true consumes it, and other
        // actions return false for default handling.
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) tvSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    Bundle args = new Bundle();
                    args.putString("CategoryGoodsFragment.item", "");
                    args.putInt("CategoryGoodsFragment.goods_type", 4);
                    jumpToAct(CategoryGoodsActivity.class, args);
                    return true;
                }
                return false;
            }
        });
        imgCamera = (ImageView) header.findViewById(R.id.img_camera);
        imgShopHead.getLayoutParams().width = screenWidth;
        // The banner spans the screen width and is a third as tall, in integer math: 1080 gives
        // 360, 1000 gives 333.
        int headHeight = screenWidth * 1 / 3;
        imgShopHead.getLayoutParams().height = headHeight;
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) lytShadow.getLayoutParams();
        // The shadow and root layouts start 26dp above the banner's bottom edge so they overlap
        // it; with headHeight 360 and 26dp converted to 78 px, the top margin is 282.
        params1.setMargins(0, headHeight - DipUtil.dip2px(context, 26), 0, 0);
        tvSearch.setHint(ResUtile.X2RString(R.string.search_store_goods));
        LinearLayout lytRoot = (LinearLayout) header.findViewById(R.id.lyt_root);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lytRoot.getLayoutParams();
        params.setMargins(0, headHeight - DipUtil.dip2px(context, 26), 0, 0);

        // Reapplying the params makes the root layout pick up its new margin.
        lytRoot.setLayoutParams(params);

        gvGoods.addHeaderView(header);

        btnSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        // Gallery asks PicActivity for exactly one image under REQUEST_PIC; camera stores a fresh
        // temp Uri in tempUri before the capture intent starts, so onActivityResult can read the
        // photo from it; the popup closes after either choice.
        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        Bundle args = new Bundle();
                        args.putString(ImageSelectFragment.EXTRA_DATA, "");
                        args.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
                        break;
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }

                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        // The chosen platform's name goes to the presenter and the popup closes.
        popShare = new PopShare(context, new PopShare.OnShareListener() {
            @Override
            public void onShare(PopShare.SharePlat plat) {
                presenter.onShare(plat.getName());
                popShare.dismiss();
            }
        });
    }

    @Override
    protected void onAction() {
        // The share popup opens at the bottom of lyt_root.
        popShare.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onKeyBack() {
        // Back closes an open popup first, share before photo select; only when neither is showing
        // does it leave, to MainActivity when FROM_PUSH is set and by default handling otherwise.
        if( popShare != null && popShare.isShowing()) {
            popShare.dismiss();
        } else if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else if (getArguments().getBoolean(FROM_PUSH, false)) {
            onFinish();
            jumpToAct(MainActivity.class, null);
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onBack() {
        // Applies the same FROM_PUSH rule as onKeyBack, without the popup checks.
        if (getArguments().getBoolean(FROM_PUSH, false)) {
            onFinish();
            jumpToAct(MainActivity.class, null);
        } else {
            super.onBack();
        }
    }

    @Override
    public void initData() {
        // A missing EXTRA_ID gives shop id 0.
        presenter = new ShopViewPresenter(context, this, HLApplication.getInstance().userId(), getArguments().getInt(EXTRA_ID, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored; both cases open CameraSearchActivity with an empty category
        // and an image location, which for the gallery comes from ImageSelectFragment.OUT_DATA.
        if (resultCode == RESULT_OK) {
            Bundle args;
            switch (requestCode) {
                case REQUEST_PIC:
                    args = new Bundle();
                    args.putString("cameraSearchFragment.category", "");
                    args.putString("cameraSearchFragment.url", data.getStringExtra(ImageSelectFragment.OUT_DATA));
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
                case REQUEST_CAMERA:
                    args = new Bundle();
                    args.putString("cameraSearchFragment.category", "");
                    // tempUri is set only when the camera option was chosen; if the fragment is
                    // recreated in between it is restored in onCreate.
                    args.putString("cameraSearchFragment.url", tempUri.toString());
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
            }
        }
    }

    @Override
    public void initBroadReceiver() {
        // Any REMOVE_GOODS broadcast reloads the page.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onARefresh();
            }
        }, HLAction.REMOVE_GOODS);
    }

    @Override
    public void onClick(View v) {
        Bundle args;
        switch (v.getId()) {
            case R.id.img_camera:
                // img_camera opens the photo popup, tv_search opens the separate search screen
                // (type 1), and btn_search opens category goods directly.
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_search:
                args = new Bundle();
                args.putInt("searchFragment.type", 1);
                jumpToAct(SearchActivity.class, args);
                break;
            case R.id.btn_search:
                args = new Bundle();
                args.putString("CategoryGoodsFragment.item", "");
                args.putInt("CategoryGoodsFragment.goods_type", 4);
                jumpToAct(CategoryGoodsActivity.class, args);
                break;
            case R.id.tv_more:
                args = new Bundle();
                args.putInt("shopInfoFragment.id", getArguments().getInt(EXTRA_ID, 0));
                jumpToAct(ShopInfoActivity.class, args);
                break;
            case R.id.btn_call:
                presenter.jumpToCall();
                break;
            case R.id.btn_map:
                presenter.jumpToMap();
                break;
            case R.id.btn_message:
                // Message and collect reach the presenter only when isLogin returns true for the
                // given code.
                if (isLogin(207, null)) {
                    presenter.jumpToChat();
                }
                break;
            case R.id.btn_collect:
                if (isLogin(203, null)) {
                    presenter.onCollect(context);
                }
                break;
        }
    }

    @Override
    public void showEmpty(boolean show) {
        // The bar title and action area are switched together, hidden and disabled or shown and
        // enabled.
        if (show) {
            tvBarTitle.setVisibility(View.GONE);
            lytAction.setEnabled(false);
        } else {
            lytAction.setEnabled(true);
            tvBarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailure() {
        // A failed load starts another refresh through onARefresh.
        onARefresh();
    }

    @Override
    public void jumpToMap(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble("mapFragment.longitude", longitude);
        args.putDouble("mapFragment.latitude", latitude);
        jumpToAct(MapActivity.class, args);
    }

    @Override
    public void jumpToCall(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        jumpToAct(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    @Override
    public void jumpToChat(String targetId, String shopTitle) {
        IM.getInstance().startConversation(context, targetId, shopTitle);
    }

    /**
     * This screen shows no keyword or category name, so both IShopView callbacks stay empty.
     */
    @Override
    public void setKeyWord(String keyWord) {

    }

    @Override
    public void setCategoryName(String categoryName) {

    }

    @Override
    public void setCollect(boolean isSelect) {
        btnCollect.setText(ResUtile.X2RString(isSelect ? R.string.has_collections : R.string.collection));
    }

    @Override
    public void setShopInfo(ShopInfo info) {
        // The header shows the main-business label plus the category name, and the shop title
        // appears both in the header and in the title bar.
        tvMain.setText(ResUtile.X2RString(R.string.main_business_) + info.getCategoryName());
        tvShopName.setText(info.getShopTitle());

        setTvBarTitle(info.getShopTitle());

        // An empty shop picture falls back to a packaged resource URI, while an empty banner
        // parses "" instead.
        imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(info.getShopPic())
                ? "res://com.dordania.android.meiliao.buyer/2130903135"
                : info.getShopPic()));

        imgShopHead.setImageURI(Uri.parse(TextUtils.isEmpty(info.getBanner()) ? "" : info.getBanner()));

        // getIsCollect of 1 shows the collected label, and 0 or below shows the collect label.
        setCollect(info.getIsCollect() > 0);

    }
}
