/*
 * Drives the buyer home screen: it sizes the header, menu icons, publish button and banner from
 * the screen width, shows the ad slider, the activity grid and the goods grid, and routes taps to
 * search, shop, goods and stock screens. The presenter is built last in initData with this
 * fragment as its view, and setList, setAds and setActs are the view callbacks that fill the
 * lists. Scrolling fades the action bar from alpha 60 up to 255 and swaps the start and end
 * footers. A photo popup leads either to the image picker or the camera, and both results go to
 * the camera search screen. An update check starts in initView, and its callbacks share the
 * builder and dlgProgress fields with the download callback.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.ui.presenter.system.HomePagePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.discovery.ShopListActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.SearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.ImageSelectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.PublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.GoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IHomePageView;
import com.dordania.android.meiliao.buyer.widget.DlgProgress;
import com.dordania.android.meiliao.buyer.widget.NotifyScrollView;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.UpdateDialog;

import java.util.List;

public class SubHomePageFragment extends BaseFragment implements IHomePageView, NotifyScrollView.OnScrollChangedListener {

    /**
     * Adapter of the activity grid, replaced on each setActs call; the grid's click listener reads
     * this field when a tap happens.
     */
    private AdAdapter adAdapter;

    /**
     * Download progress dialog; it is created only when the user accepts the update dialog and is
     * dismissed when the download fails or completes.
     */
    private DlgProgress dlgProgress;
    /**
     * Builder of dlgProgress, kept so onPercent can push progress into the dialog; it stays null
     * until the update dialog is accepted.
     */
    private DlgProgress.Builder builder;

    //起始View开始
    @InjectView(id = R.id.ryt_start)
    private RelativeLayout rytStart;
    //按钮
    @InjectView(id = R.id.btn_publish)
    private Button btnPublish;
    //新品
    @InjectView(id = R.id.lyt_new)
    private LinearLayout lytNew;
    @InjectView(id = R.id.img_new)
    private ImageView imgNew;
    //实体店
    @InjectView(id = R.id.lyt_store)
    private LinearLayout lytStore;
    @InjectView(id = R.id.img_store)
    private ImageView imgStore;
    //流量商家
    @InjectView(id = R.id.lyt_shop)
    private LinearLayout lytShop;
    @InjectView(id = R.id.img_shop)
    private ImageView imgShop;
    //附近商家
    @InjectView(id = R.id.lyt_nearby)
    private LinearLayout lytNearby;
    @InjectView(id = R.id.img_nearby)
    private ImageView imgNearby;
    //更多
    @InjectView(id = R.id.lyt_more)
    private LinearLayout lytMore;
    //按钮条
    @InjectView(id = R.id.lyt_menu)
    private LinearLayout lytMenu;
    //滚动容器
    @InjectView(id = R.id.sv_content)
    private NotifyScrollView notifyScrollView;
    //轮播图容器
    @InjectView(id = R.id.lyt_slide)
    private RelativeLayout lytSlide;
    //精简搜索容器
    @InjectView(id = R.id.lyt_search)
    private LinearLayout lytSearch;
    //背景布局
    @InjectView(id = R.id.lyt_bg)
    private LinearLayout lytBg;
    //actionbar
    @InjectView(id = R.id.lyt_action_bar)
    private RelativeLayout lytActionBar;
    //轮播图
    @InjectView(id = R.id.slide_ad)
    private SliderLayout adSlider;

    //活动列表
    @InjectView(id = R.id.gv_ads)
    private GridView gvAds;

    //商品列表
    @InjectView(id = R.id.gv_goods)
    private GridView gvGoods;
    /**
     * Replaced on every setList call; the goods click listener set in initData reads it at click
     * time, so it must be set before any item can be tapped.
     */
    private GoodsAdapter adapter;

    //滚动到底部时显示的布局
    @InjectView(id = R.id.lyt_end)
    private LinearLayout lytEnd;
    private HomePagePresenter presenter;

    //图片选择弹窗
    private PopPhotoSelect photoSelect;

    /**
     * Request code of the image picker result; it is handled in onActivityResult and must differ
     * from REQUEST_CAMERA so that results are routed correctly.
     */
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_CAMERA = 1001;
    private PhotoUtil photoUtil;
    /**
     * Output URI handed to the camera intent; onActivityResult reads it later, so it must be set
     * before the camera is launched.
     */
    private Uri tempUri;

    @Override
    public int getLayoutResId() {
        return R.layout.home_page;
    }

    @Override
    public String getTvBarTitle() {
        return "美料";
    }

    @Override
    public void initView() {
        btnPublish.setOnClickListener(this);
        lytMore.setOnClickListener(this);

        lytNew.setOnClickListener(this);
        lytStore.setOnClickListener(this);
        lytShop.setOnClickListener(this);
        lytNearby.setOnClickListener(this);

        lytSearch.setOnClickListener(this);

        //调整菜单按钮
        LinearLayout.LayoutParams menuIconParams = new LinearLayout.LayoutParams(screenWidth * 11 / 75, screenWidth * 11 / 75);
        imgNew.setLayoutParams(menuIconParams);
        imgStore.setLayoutParams(menuIconParams);
        imgShop.setLayoutParams(menuIconParams);
        imgNearby.setLayoutParams(menuIconParams);
        //actionbar初始背景
        lytAction.setFocusable(true);
        lytActionBar.setFocusableInTouchMode(true);
        // The starting alpha of 60 matches the floor used in onScrollChanged, so the bar looks the
        // same before and after the first scroll event.
        lytActionBar.setBackgroundColor(Color.parseColor("#3C3C3C"));
        lytActionBar.getBackground().setAlpha(60);
        //调整按钮
        for (int i = 0; i < lytMenu.getChildCount(); i++) {
            View view = lytMenu.getChildAt(i);
            // Only direct ImageView children are squared, by copying their width into their
            // height; other child views keep their layout.
            if (view instanceof ImageView) {
                view.getLayoutParams().height = view.getLayoutParams().width;
            }
        }

        //按钮的长宽
        LinearLayout.LayoutParams publishParams = (LinearLayout.LayoutParams) btnPublish.getLayoutParams();
        // The button spans the screen minus 32dp and keeps a 705:180 ratio, e.g. at density 3 on
        // 1080 px: width 1080 - 96 = 984, height 984 * 180 / 705 = 251.
        int width = screenWidth - DipUtil.dip2px(context, 32);
        publishParams.width = width;
        publishParams.height = width * 180 / 705;
        btnPublish.setLayoutParams(publishParams);

        //图片滑块以及背景尺寸
        lytBg.getLayoutParams().width = screenWidth;
        //滑动图片大小
        int height = (screenWidth - DipUtil.dip2px_12(context) * 2) / 2;
        lytBg.getLayoutParams().height = DipUtil.dip2px(context, 80) + height;
        lytSlide.getLayoutParams().width = height * 2;
        lytSlide.getLayoutParams().height = height;

        photoUtil = PhotoUtil.getInstance();

        notifyScrollView.setOnScrollChangedListener(this);

        // Start in the top-of-page state: the end footer is hidden until the fade reaches full
        // alpha.
        lytEnd.setVisibility(View.GONE);
        rytStart.setVisibility(View.VISIBLE);

        // Starts the update check; MyCPCheckUpdateCallback either installs a ready package or
        // offers the update.
        BDAutoUpdateSDK.cpUpdateCheck(context, new MyCPCheckUpdateCallback());
    }

    @Override
    public void initData() {
        // Both popup choices lead to onActivityResult: the gallery opens the picker with no
        // preselection and a limit of one image, and the camera first stores a fresh temp URI and
        // then launches the capture intent for it.
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        Bundle args = new Bundle();
                        args.putString(ImageSelectFragment.EXTRA_DATA, "");
                        args.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(ImageSelectActivity.class, args, REQUEST_PIC);
                        break;
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }

                // The popup is dismissed after either choice, so it never stays over the launched
                // screen.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored; otherwise the product id is passed to the detail screen
                // under the goodsDetailFragment.id key.
                Goods goods = adapter.getItem(position);
                if (goods != null) {
                    Bundle args = new Bundle();
                    args.putInt("goodsDetailFragment.id", goods.getProductId());
                    jumpToAct(GoodsDetailActivity.class, args);
                }
            }
        });

        // Created last, after the popup and the grid listener exist.
        presenter = new HomePagePresenter(context, this);
    }


    /**
     * Each slide carries its Ad as JSON under the "item" key, written in setAds; here it is parsed
     * back, and if parsing gives null the tap does nothing.
     */
    private BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slide) {
            Ad ad = JsonUtil.fromJson(slide.getBundle().getString("item"), Ad.class);
            if (ad != null)
                adJump(ad);
        }
    };

    @Override
    protected void onAction() {
        // Opens the photo source popup at the bottom of the root layout.
        photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onBack() {
        // An open popup is closed first; otherwise this action opens search with type 1, the same
        // as tapping the search bar.
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            Bundle args = new Bundle();
            args.putInt("searchFragment.type", 1);
            jumpToAct(SearchActivity.class, args);
        }
    }

    @Override
    protected void onKeyBack() {
        // The back key closes an open popup before it falls back to the default back handling.
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        int height = lytBg.getHeight();
        float ratio = (float) Math.min(Math.max(t, 0), height) / height;
        int newAlpha = (int) (ratio * 255);

        newAlpha = newAlpha < 60 ? 60 : newAlpha;

        if (newAlpha >= 255) {
            rytStart.setVisibility(View.GONE);
            lytEnd.setVisibility(View.VISIBLE);
        } else {
            rytStart.setVisibility(View.VISIBLE);
            lytEnd.setVisibility(View.GONE);
        }

        lytActionBar.getBackground().setAlpha(newAlpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. The picker returns its image under OUT_DATA,
        // while the camera result uses the URI stored before launch rather than the returned
        // intent.
        if (resultCode == Activity.RESULT_OK) {
            Bundle args = new Bundle();
            switch (requestCode) {
                case REQUEST_PIC:
                    String url = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    args.putString("cameraSearchFragment.url", url);
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
                case REQUEST_CAMERA:
                    args.putString("cameraSearchFragment.url", tempUri.toString());
                    jumpToAct(CameraSearchActivity.class, args);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_search:
                Bundle args = new Bundle();
                args.putInt("searchFragment.type", 1);
                jumpToAct(SearchActivity.class, args);
                break;
            case R.id.lyt_shop:
            case R.id.lyt_nearby:
                jumpToAct(ShopListActivity.class, null);
                break;
            case R.id.lyt_more:
            case R.id.lyt_new:
                // These entries switch the main fragment's bottom tab rather than opening a new
                // screen; lyt_more and lyt_new both select the discovery tab.
                MainFragment.rgMenu.check(R.id.rb_discovery);
                break;
            case R.id.lyt_store:
                MainFragment.rgMenu.check(R.id.rb_store);
                break;
            case R.id.btn_publish:
                // Publishing opens only when isLogin returns true for these arguments.
                if (isLogin(206, null))
                    jumpToAct(PublishActivity.class, null);
                break;
        }
    }


    @Override
    public void setList(List<Goods> items) {
        // Each call builds a new adapter, so the grid shows exactly the latest list.
        adapter = new GoodsAdapter(context, items);
        gvGoods.setAdapter(adapter);
    }

    @Override
    public void setAds(List<Ad> ads) {
        //初始化controller的状态
        adSlider.removeAllSliders();

        if (CollectsUtil.isNotEmpty(ads)) {
            for (Ad ad : ads) {
                // One center-cropped image slide per ad, in list order, each tagged with its ad as
                // JSON for sliderClickListener.
                DefaultSliderView textSliderView = new DefaultSliderView(activity);
                textSliderView
                        .image(ad.getImgUrl())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                //add your extra information
                Bundle args = new Bundle();
                args.putString("item", JsonUtil.toJson(ad));
                textSliderView.bundle(args);
                adSlider.addSlider(textSliderView);
                textSliderView.setOnSliderClickListener(sliderClickListener);
            }
        }

        adSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        adSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        adSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides change every 4000 ms, and the layout's customer_indicator view replaces the
        // preset indicator.
        adSlider.setDuration(4000);
        PagerIndicator customIndicator = (PagerIndicator) findViewById(R.id.customer_indicator);
        adSlider.setCustomIndicator(customIndicator);
    }

    @Override
    public void setActs(List<Ad> ads) {
        // A null or empty list hides the grid; otherwise a new adapter is set, and each tap sends
        // its ad through the same routing as a banner tap.
        if (CollectsUtil.isNotEmpty(ads)) {
            gvAds.setVisibility(View.VISIBLE);
            adAdapter = new AdAdapter(context, ads);
            gvAds.setAdapter(adAdapter);

            gvAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adJump(adAdapter.getItem(position));
                }
            });
        } else {
            gvAds.setVisibility(View.GONE);
        }
    }

    /**
     * Routes an ad by its type string, and a type that matches no case does nothing. For the three
     * detail types the URL field must hold a decimal integer id, since Integer.valueOf throws on
     * anything else. The list types pass the URL on as a search condition and the ad title as the
     * category.
     */
    private void adJump(Ad ad) {
        Bundle args = new Bundle();
        switch (ad.getAdType()) {
            case "WebUrl":
                // An empty URL is skipped, and any exception thrown while building or starting the
                // view intent is only printed, so a bad link does not end the tap handler.
                if (TextUtils.isNotEmpty(ad.getAdUrl())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(ad.getAdUrl()));
                        jumpToAct(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "productView":
                args.putInt("goodsDetailFragment.id", Integer.valueOf(ad.getAdUrl()));
                jumpToAct(GoodsDetailActivity.class, args);
                break;
            case "requireView":
                args.putInt("stockDetailFragment.id", Integer.valueOf(ad.getAdUrl()));
                jumpToAct(StockDetailActivity.class, args);
                break;
            case "shopView":
                args.putInt("shopMainFragment.id", Integer.valueOf(ad.getAdUrl()));
                jumpToAct(ShopMainActivity.class, args);
                break;
            case "productList":
                args.putString(GoodsResultFragment.EXTRA_CONDITION, ad.getAdUrl());
                // Goods list searches use type 4 with HLConstant._ID as the shop id and an empty
                // key; stock list searches below use type 3.
                args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
                args.putInt(GoodsResultFragment.EXTRA_SHOPID, HLConstant._ID);
                args.putString(GoodsResultFragment.EXTRA_CATEGORY, ad.getAdTitle());
                args.putString(GoodsResultFragment.EXTRA_KEY, "");
                jumpToAct(GoodsResultActivity.class, args);
                break;
            case "requireList":
                args.putString(StockResultFragment.EXTRA_CONDITION, ad.getAdUrl());
                args.putInt(StockResultFragment.EXTRA_TYPE, 3);
                args.putString(StockResultFragment.EXTRA_CATEGORY, ad.getAdTitle());
                args.putString(StockResultFragment.EXTRA_KEY, "");
                jumpToAct(StockResultActivity.class, args);
                break;
            case "shopList":
                args.putString("ShopListFragment.CONDITION", ad.getAdUrl());
                jumpToAct(ShopListActivity.class, args);
                break;
        }
    }

    /**
     * Builds each activity cell with an image and its title, sized from the screen width.
     */
    class AdAdapter extends BaseArrayAdapter<Ad> {
        public AdAdapter(Context context, List<Ad> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh cell is inflated for each position, and the passed-in view is not reused.
            View itemView = inflater.inflate(R.layout.item_ad, null);
            SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);

            // Two columns share the screen minus 48dp, each with a 343:180 image, e.g. at density
            // 3 on 1080 px: (1080 - 144) / 2 = 468 wide and 468 * 180 / 343 = 245 tall.
            int width = (screenWidth - DipUtil.dip2px(context, 48)) / 2;
            int height = width * 180 / 343;

            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(width, height);

            imageView.setLayoutParams(pm);

            Ad ad = getItem(position);
            if (ad != null) {
                // An empty or null image URL becomes an empty string before parsing, so the drawee
                // gets a URI in every case.
                imageView.setImageURI(Uri.parse(TextUtils.isEmpty(ad.getImgUrl()) ? "" : ad.getImgUrl()));
                tvTitle.setText(ad.getAdTitle());
            }

            return itemView;
        }
    }

    /**
     * Reports download progress to the dialog and installs the package when it finishes.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // builder is set only after the user accepts the update, so progress that arrives
            // before then is dropped.
            if (builder != null)
                builder.setProgress(percent);
        }

        @Override
        public void onFail(Throwable error, String content) {
            // On failure the user sees a message and the progress dialog is closed, and nothing is
            // installed.
            showMessage("下载失败");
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
            // The dialog is closed before the downloaded package at apkPath is handed to the
            // installer.
            BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
        }
    }

    /**
     * Handles the result of the check started in initView.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @Override
        public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            // A package that is already downloaded and has a non-empty install path is installed
            // at once, with no prompt; the dialog is shown only when new update info is present.
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(context, infoForInstall.getInstallPath());
            } else if (info != null) {
                UpdateDialog updateDialog = new UpdateDialog.Builder(context)
                        .setInfo(info.getAppChangeLog())
                        .setTitle(info.getAppSname() + "->" + info.getAppVersionName())
                        .setOnClickListener(new UpdateDialog.OnUpdateClickListener() {
                            @Override
                            public void onClick() {
                                // Accepting the update builds the progress dialog at 80% of the
                                // screen width, shows it, and starts the download, whose callback
                                // then updates and closes this dialog.
                                builder = new DlgProgress.Builder(context);
                                dlgProgress = builder.create();
                                Window window = dlgProgress.getWindow();
                                WindowManager.LayoutParams params = window.getAttributes();
                                params.width = (int) (DipUtil.getWidth(context) * 0.8);
                                window.setAttributes(params);
                                dlgProgress.show();

                                BDAutoUpdateSDK.cpUpdateDownload(context, info, new UpdateDownloadCallback());
                            }
                        }).create();
                // The prompt dialog is also set to 80% of the screen width before it is shown.
                Window window = updateDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (DipUtil.getWidth(context) * 0.8);
                window.setAttributes(params);
                updateDialog.show();
            }
        }

    }
}
