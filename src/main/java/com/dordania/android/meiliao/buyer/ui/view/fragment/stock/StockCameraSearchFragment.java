/*
 * Lists stock results for a search by photo or category in a paged grid, with pull-to-refresh and
 * load-more handed to StockResultPresenter through refresh and loadMore. initData builds the
 * presenter from the url and category arguments. The presenter calls back setKeyWord,
 * setCategoryName and jumpToCategory. Picking a category, taking a photo or choosing a gallery
 * image returns through onActivityResult. That method replaces the keyword or the category on the
 * presenter and then reloads the list. While the photo popup is showing, both back paths close it
 * first.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultMd;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockResultPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryGoodsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.StockAllAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.ItemGridFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockResultView;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class StockCameraSearchFragment extends ItemGridFragment<StockAll> implements IStockResultView {

    /**
     * Argument keys read back in initData; newInstance stores both strings under them.
     */
    public static final String EXTRA_URL = "stockCameraSearchFragment.url";
    public static final String EXTRA_CATEGORY = "stockCameraSearchFragment.category";

    @InjectView(id = R.id.lyt_camera)
    private LinearLayout lytCamera;
    @InjectView(id = R.id.btn_filter)
    private Button btnFilter;
    @InjectView(id = R.id.img_search)
    private ImageView imgSearch;
    @InjectView(id = R.id.tv_category)
    private TextView tvCategory;

    private StockResultPresenter presenter;
    private PhotoUtil photoUtil;
    private PopPhotoSelect photoSelect;
    /**
     * Request codes are distinct, so onActivityResult can tell which screen returned: 1 for the
     * gallery, 2 for the category picker, 1001 for the camera.
     */
    private static final int REQUEST_PIC = 1;
    private static final int REQUEST_CATEGORY = 2;
    private static final int REQUEST_CAMERA = 1001;

    public static StockCameraSearchFragment newInstance(String url, String category) {
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        args.putString(EXTRA_CATEGORY, category);
        StockCameraSearchFragment fragment = new StockCameraSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_camera_search;
    }

    @Override
    public PtrFrameLayout getPtrLayout() {
        return (PtrFrameLayout)findViewById(R.id.ptr_frame);
    }

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.lm_container);
    }

    @Override
    public GridViewWithHeaderAndFooter getGridView() {
        return (GridViewWithHeaderAndFooter)findViewById(R.id.gv_stocks);
    }

    @Override
    public BaseArrayAdapter<StockAll> createAdapter(List<StockAll> list) {
        return new StockAllAdapter(context, list);
    }

    /**
     * The requirement id goes as an int under the same key text that StockInfoFragment.EXTRA_ID
     * holds.
     */
    @Override
    public void onItemClick(StockAll s) {
        Bundle bundle = new Bundle();
        bundle.putInt("stockDetailFragment.id", s.getRequireId());
        jumpToAct(StockDetailActivity.class, bundle);
    }

    @Override
    public void initView() {
        super.initView();
        btnFilter.setOnClickListener(this);
        lytCamera.setOnClickListener(this);
        // photoUtil must be set before the CAMERA branch uses it, and that branch only runs after
        // initView has finished.
        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        Bundle bundle = new Bundle();
                        // Opens the picker with an empty preselection and a limit of one image, so
                        // a single url comes back under OUT_DATA.
                        bundle.putString(ImageSelectFragment.EXTRA_DATA, "");
                        bundle.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(PicActivity.class, bundle, REQUEST_PIC);
                        break;
                    case CAMERA:
                        // tempUri is stored before the camera opens, because the REQUEST_CAMERA
                        // result reads it back to use as the search keyword.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }
                // Closing the popup after either choice keeps it from still showing when the user
                // returns from the launched screen.
                if(photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });
    }

    @Override
    public void initData() {
        StockResultMd md = new StockResultMd();
        // The presenter is created here from the arguments, so refresh, loadMore and onClick rely
        // on initData having run first.
        presenter = new StockResultPresenter(this, getArguments().getString(EXTRA_URL), getArguments().getString(EXTRA_CATEGORY), md);
    }

    /**
     * Back first closes an open photo popup and only leaves the screen when none is showing;
     * onKeyBack below does the same for the hardware key.
     */
    @Override
    protected void onBack() {
        if(photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onKeyBack() {
        if(photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    protected void onAction() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, as is any request code not listed, so the
        // current search stays as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CATEGORY:
                    String json = data.getStringExtra("CategoryGoodsFragment.out");
                    // A category search clears the image keyword; the image branches below clear
                    // the category instead, so only one filter is active at a time.
                    presenter.setKeyWord("");
                    presenter.setCategoryItems(json);
                    onARefresh();
                    break;
                case REQUEST_CAMERA:
                    // For a camera result the keyword is the temporary file Uri as a string, not a
                    // server url.
                    presenter.setKeyWord(tempUri.toString());
                    presenter.setCategoryItem("");
                    onARefresh();
                    break;
                case REQUEST_PIC:
                    String url = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    presenter.setCategoryItem("");
                    presenter.setKeyWord(url);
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

    /**
     * Only the filter button and the camera layout are handled; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_filter:
                presenter.jumpToCategory();
                break;
            case R.id.lyt_camera:
                Bundle bundle1 = new Bundle();
                // The "stockcamera" value under ISALLORHALF is passed to CamerSearchActivity, and
                // this screen then finishes instead of waiting for a result.
                bundle1.putString("ISALLORHALF","stockcamera");
                jumpToAct(CamerSearchActivity.class,bundle1);
                onFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty(boolean empty) {

    }

    @Override
    public void setKeyWord(String key) {
        // A new BitmapUtils is made on each call; the app logo shows while the image loads and if
        // loading fails.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
        bitmapUtils.display(imgSearch, key);
    }

    @Override
    public void setCategoryName(String category) {
        // The label is three parts joined with no spaces: the R.string.zai text, the category
        // name, then the result_from_type text.
        tvCategory.setText(context.getString(R.string.zai) + category + context.getString(R.string.result_from_type));
    }

    @Override
    public void jumpToCategory(CategoryItem item) {
        Bundle bundle = new Bundle();
        // A null item is sent as an empty string rather than JSON; goods type 9 goes along, and
        // the chosen categories return as JSON under "CategoryGoodsFragment.out".
        bundle.putString("CategoryGoodsFragment.item", (item == null ? "" : JsonUtil.toJson(item)));
        bundle.putInt("CategoryGoodsFragment.goods_type", 9);
        jumpToActForResult(CategoryGoodsActivity.class, bundle, REQUEST_CATEGORY);
    }
}
