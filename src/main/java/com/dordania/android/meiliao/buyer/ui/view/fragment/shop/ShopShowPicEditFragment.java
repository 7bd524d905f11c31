/*
 * Shows a grid of shop or goods pictures and lets the user add, view and submit them, while
 * ShopShowPicEditPresenter holds the picture list. initData builds the presenter from the JSON
 * string and goods id in the arguments, and the presenter hands the list back through setList,
 * which creates the grid adapter. Tapping the add marker or a placeholder opens a gallery/camera
 * popup, and tapping any other item opens the image browser. Picker and camera results arrive in
 * onActivityResult, which merges images, drops placeholders as real pictures fill the grid, and
 * refreshes the adapter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopShowPicEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.PictureExampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopPicView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.lidroid.xutils.BitmapUtils;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.List;

/**
 * 店铺 展示图片 编辑 Fragment
 */
public class ShopShowPicEditFragment extends BaseFragment implements IShopPicView {

    /** 图片选取 */
    private static final int REQUEST_PIC = 1;
    /**
     * Request codes that onActivityResult uses to tell a gallery selection (REQUEST_PIC) from a
     * camera capture (REQUEST_CAMERA).
     */
    private static final int REQUEST_CAMERA = 1001;

    /** 初始数据 */
    public static final String EXTRA_DATA = "ShopShowPicEditFragment.data";
    /** 店铺是从新 发布商品填写图片而来 */
    public static final String EXTRA_FROM_ADD = "ShopShowPicEditFragment.goods_add";
    /**
     * Argument key for the goods id. initData reads it with HLConstant._ID as the fallback when
     * the key is absent.
     */
    public static final String EXTRA_ID = "ShopShowPicEditFragment.goods_id";

    @InjectView(id = R.id.gv_pic)
    private GridView gvPic;
    @InjectView(id = R.id.btn_example)
    private Button btnExample;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;

    /**
     * Assigned only in setList, so it stays null until the presenter has delivered a list.
     */
    private Adapter adapter;
    private ShopShowPicEditPresenter presenter;

    private ImageLoader imageLoader;

    /**
     * Copied from the arguments in initView. It decides whether the commit button moves on to
     * category selection or uploads the shop pictures.
     */
    private boolean fromAdd = false;

    private PhotoUtil photoUtil;
    /**
     * Bottom popup offering gallery or camera. It is built in initView and shown from the grid
     * click handler.
     */
    private PopPhotoSelect photoSelect;

    /**
     * goodsId is unboxed when it is passed to putInt, so a null value throws NullPointerException
     * here.
     */
    public static ShopShowPicEditFragment newInstance(String data, boolean fromAdd, Integer goodsId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, data);
        args.putBoolean(EXTRA_FROM_ADD, fromAdd);
        args.putInt(EXTRA_ID, goodsId);
        ShopShowPicEditFragment fragment = new ShopShowPicEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_show_pic_edit;
    }



    @Override
    public String getTvBarTitle() {
        // Reads the arguments directly instead of the fromAdd field, so the title is correct even
        // if it is requested before initView runs.
        return getArguments().getBoolean(EXTRA_FROM_ADD, false) ? ResUtile.X2RString(R.string.add_goods) : ResUtile.X2RString(R.string.store_display);
    }

    @Override
    public void initView() {
        btnExample.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // Builds an image loader whose images get rounded corners with a 5 dp radius.
        DefaultImageLoadHandler defaultImageLoadHandler = new DefaultImageLoadHandler(context);
        defaultImageLoadHandler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, defaultImageLoadHandler);

        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageMd md = (ImageMd) adapter.getItem(position);
                // The add marker and the four placeholder markers all open the same picker popup,
                // and only a real picture goes to the browser. An item whose sdkPath is empty
                // falls through to the browser.
                if(TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)){
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                }else if(TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)){
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                }else if(TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)){
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                }else if(TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)){
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                }else if(TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)){
                    photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                }else{
                    presenter.jumpToImgBrowser(position);
                }
            }
        });

        // The same flag picks the tip and button texts: "next step" wording when adding goods and
        // "submit" wording when editing the shop display.
        fromAdd = getArguments().getBoolean(EXTRA_FROM_ADD, false);
        if (fromAdd) {
            tvTip.setText(ResUtile.X2RString(R.string.attract_buyers));
            btnCommit.setText(ResUtile.X2RString(R.string.next_step));
        } else {
            tvTip.setText(ResUtile.X2RString(R.string.increase_credibility));
            btnCommit.setText(ResUtile.X2RString(R.string.submit));
        }

        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                            presenter.jumpToImgSelect();
                        break;
                    case CAMERA:
                        // The capture Uri is kept in tempUri because the REQUEST_CAMERA branch of
                        // onActivityResult reads the photo from it.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }
                // The popup is dismissed after either choice, and the isShowing check avoids
                // dismissing a popup that is no longer on screen.
                if(photoSelect!=null&&photoSelect.isShowing()){
                    photoSelect.dismiss();
                }


            }
        });
    }

    @Override
    public void initData() {
        String data = getArguments().getString(EXTRA_DATA);
        // Creates the presenter that the click and broadcast handlers call, so those handlers
        // depend on this step having run.
        presenter = new ShopShowPicEditPresenter(context, this, data,getArguments().getInt(EXTRA_ID,HLConstant._ID));
    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When publishing goods succeeds, this screen closes as well.
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The removed picture's URL is carried under an extra key equal to the action
                // string. The adapter may still be null if setList has not run yet, so the refresh
                // is guarded.
                String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(url)) {
                    presenter.removeImg(url);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the list stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    // The selector returns its picks as a JSON list of ImageMd. An empty result
                    // skips addImg, but the placeholder trimming below still runs.
                    List<ImageMd> ret = JsonUtil.fromJsonList(json, ImageMd.class);
                    if (CollectsUtil.isNotEmpty(ret)) {
                        presenter.addImg(ret);
                    }

                    // The counter starts at 1, so besides the placeholders one more entry is left
                    // out of the difference. Example: 7 items with 4 placeholders gives count02 =
                    // 5 and a difference of 2, so PHOTO_TYPE01 and PHOTO_TYPE02 are removed.
                    int count02=1;//计数器
                    List<ImageMd> ret02 = presenter.getMds();
                    for (int i=0;i<ret02.size();i++){
                        if(TextUtils.isNotEmpty(ret02.get(i).getSdkPath())&&ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01)){
                            count02=count02+1;
                        }
                        if(TextUtils.isNotEmpty(ret02.get(i).getSdkPath())&&ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02)){
                            count02=count02+1;
                        }
                        if(TextUtils.isNotEmpty(ret02.get(i).getSdkPath())&&ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03)){
                            count02=count02+1;
                        }
                        if(TextUtils.isNotEmpty(ret02.get(i).getSdkPath())&&ret02.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04)){
                            count02=count02+1;
                        }
                    }
                    // The difference is the number of placeholders to drop, and they are always
                    // dropped in order 01, 02, 03, 04. Any difference of 4 or more removes all
                    // four.
                    if(ret02.size()-count02>0){
                        if(ret02.size()-count02==1){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if(ret02.size()-count02==2){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if(ret02.size()-count02==3){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if(ret02.size()-count02==4||ret02.size()-count02>4){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    // Unlike the gallery branch, the counter starts at 0, and the counting runs
                    // before the new photo is added. Example: 5 items with 4 placeholders gives a
                    // difference of 1, so only PHOTO_TYPE01 is removed and the captured photo is
                    // then appended.
                    int count03=0;//计数器
                    List<ImageMd> ret03 = presenter.getMds();
                    for (int i=0;i<ret03.size();i++){
                        if(TextUtils.isNotEmpty(ret03.get(i).getSdkPath())&&ret03.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE01)){
                            count03=count03+1;
                        }
                        if(TextUtils.isNotEmpty(ret03.get(i).getSdkPath())&&ret03.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE02)){
                            count03=count03+1;
                        }
                        if(TextUtils.isNotEmpty(ret03.get(i).getSdkPath())&&ret03.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE03)){
                            count03=count03+1;
                        }
                        if(TextUtils.isNotEmpty(ret03.get(i).getSdkPath())&&ret03.get(i).getSdkPath().equals(ImageMd.PHOTO_TYPE04)){
                            count03=count03+1;
                        }
                    }
                    if(ret03.size()-count03>0){
                        if(ret03.size()-count03==1){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                        }
                        if(ret03.size()-count03==2){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                        }
                        if(ret03.size()-count03==3){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                        }
                        if(ret03.size()-count03==4||ret03.size()-count03>4){
                            presenter.removeImg(ImageMd.PHOTO_TYPE01);
                            presenter.removeImg(ImageMd.PHOTO_TYPE02);
                            presenter.removeImg(ImageMd.PHOTO_TYPE03);
                            presenter.removeImg(ImageMd.PHOTO_TYPE04);
                        }
                    }
                    // 拍照结果使用之前传入的Uri
                    String url = null;
                    if (TextUtils.isNotEmpty(url)) {
                        presenter.addImg(url);
                    } else {
                        presenter.addImg(tempUri.toString());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // For new goods, commit moves on to category selection through the presenter.
                // Otherwise the presenter uploads the shop pictures.
                if (fromAdd) {
                    presenter.jumpToCategory();
                } else {
                    presenter.onUpdateShopPic();
                }
                break;
            case R.id.btn_example:
                jumpToAct(PictureExampleActivity.class, null);
                break;
        }
    }

    @Override
    public void setList(List<ImageMd> items) {
        if (items.size() > 1) {
        }

        // A new adapter is built on each call, so each list delivered by the presenter replaces
        // the grid contents.
        adapter = new Adapter(context, items);
        gvPic.setAdapter(adapter);
    }

    @Override
    public void jumpToGoodsPublish(Integer goodsId, List<ImageMd> imageMds, GoodsEditDetail detail) {

    }

    @Override
    public void jumpToCategory(Integer goodsId, List<ImageMd> ImageMds, GoodsEditDetail detail) {
        Bundle os = new Bundle();
        if (detail != null) {
            // With a detail present, the pic extra holds the images JSON and the detail JSON
            // joined by "|". The receiver has to split on that character.
            os.putString("categoryFragment.pic", JsonUtil.toJson(ImageMds) + "|" + JsonUtil.toJson(detail));
            os.putString("categoryFragment.item", JsonUtil.toJson(detail.getCategoryItem()));
        } else {
            os.putString("categoryFragment.item", "");
            os.putString("categoryFragment.pic", JsonUtil.toJson(ImageMds));
        }
        // The goods type and source markers are fixed values passed unchanged to CategoryActivity.
        os.putInt("categoryFragment.goods_type", 6);
        os.putString("categoryFragment.from", "fromaddgood");
        jumpToAct(CategoryActivity.class, os);
    }

    @Override
    public void jumpToImgBrowser(int position, List<ImageMd> ImageMds) {
        Bundle os = new Bundle();
        // The browser gets the whole list as JSON plus the tapped position, so a tapped picture is
        // shown in the context of its neighbours.
        os.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(ImageMds));
        os.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToAct(ImageBrowserActivity.class, os);
    }

    @Override
    public void jumpToImgSelect(List<ImageMd> ImageMds) {
        Bundle os = new Bundle();
        os.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(ImageMds));
        // The selector receives the current images and the cap HLConstant.numGoodsPic. Its result
        // returns under REQUEST_PIC.
        os.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numGoodsPic);
        jumpToActForResult(PicActivity.class, os, REQUEST_PIC);
    }

    @Override
    public void jumptoCameraAct(Bundle os, int RequstCode) {

        // Forwards the presenter's bundle and request code unchanged to CamerSearchActivity.
        jumpToActForResult(CamerSearchActivity.class, os, RequstCode);
    }

    @Override
    public void finishShopPic(List<ImageMd> ImageMds) {
        Bundle os = new Bundle();
        // Returns the final picture list as JSON with RESULT_OK, then closes the screen.
        os.putString("shopEditFragment.data", JsonUtil.toJson(ImageMds));
        setResult(RESULT_OK, os);
        onFinish();
    }

    /**
     * 适配器
     */
    private class Adapter extends BaseArrayAdapter<ImageMd> {

        public Adapter(Context context, List<ImageMd> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so nothing carries over from a recycled view.
            convertView = inflater.inflate(R.layout.item_image1, null);
            CubeImageView imageView = (CubeImageView) convertView.findViewById(R.id.img_head);
            ImageView add_goods_item_imag = (ImageView) convertView.findViewById(R.id.add_goods_item_imag);
            LinearLayout lyt_pic = (LinearLayout) convertView.findViewById(R.id.lyt_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Three square cells per row, with 20 dp of spacing per column taken off first.
            // Example: a 1080 px screen at a density of 3 gives (1080 - 180) / 3 = 300 px.
            int width = (screenWidth - DipUtil.dip2px(context, 20 * 3)) / 3;
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width;
            lyt_pic.getLayoutParams().height = width;
            lyt_pic.getLayoutParams().width = width;

            ImageMd md = (ImageMd) getItem(position);
            // Marker items hide the image view and show the icon layout instead. Each placeholder
            // kind gets its own fixed mipmap icon.
            if (TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.ADD)) {
                imageView.setVisibility(View.GONE);
                lyt_pic.setVisibility(View.VISIBLE);
                add_goods_item_imag.setImageResource(R.mipmap.add_goods_add);
            } else if (TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE01)) {
                imageView.setVisibility(View.GONE);
                lyt_pic.setVisibility(View.VISIBLE);
                add_goods_item_imag.setImageResource(R.mipmap.add_goods_03);
            } else if (TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE02)) {
                imageView.setVisibility(View.GONE);
                lyt_pic.setVisibility(View.VISIBLE);
                add_goods_item_imag.setImageResource(R.mipmap.add_goods_01);
            }else if (TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE03)) {
                imageView.setVisibility(View.GONE);
                lyt_pic.setVisibility(View.VISIBLE);
                add_goods_item_imag.setImageResource(R.mipmap.add_goods_02);
            }else if (TextUtils.isNotEmpty(md.getSdkPath())&&md.getSdkPath().equals(ImageMd.PHOTO_TYPE04)) {
                imageView.setVisibility(View.GONE);
                lyt_pic.setVisibility(View.VISIBLE);
                add_goods_item_imag.setImageResource(R.mipmap.add_goods_04);
            } else {
                // A real picture loads from its local sdkPath when one is set and from httpPath
                // otherwise. The logo is shown while loading and when loading fails.
                if(TextUtils.isNotEmpty(md.getSdkPath())){
                    imageView.setVisibility(View.VISIBLE);
                    lyt_pic.setVisibility(View.GONE);

                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                    bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                    bitmapUtils.display(imageView,md.getSdkPath());
                }else{
                    imageView.setVisibility(View.VISIBLE);
                    lyt_pic.setVisibility(View.GONE);

                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.configDefaultLoadingImage(R.mipmap.logo_meiliao);
                    bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
                    bitmapUtils.display(imageView,md.getHttpPath());
                }

            }

            return convertView;
        }
    }
}
