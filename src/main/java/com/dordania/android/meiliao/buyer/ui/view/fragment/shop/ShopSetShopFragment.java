/*
 * Shows one shop's settings screen (banner, head image, name, phone, address, main business,
 * description and a strip of pictures) and sends each edit through a presenter. Some taps open
 * ShopUpdateActivity directly with the current text. Other taps ask the presenter, which calls
 * back a jumpTo* method with the data it holds. Each edit screen answers through onActivityResult
 * under its request code, and the parsed result goes to the presenter, which pushes new values
 * back through the set* methods. The banner is changed by choosing gallery or camera in a popup,
 * cropping the image to 25:10, and passing the cropped file's URI to the presenter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopSetShopPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopPicEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopUpdateActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.UrlImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopSetShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * The click handlers and result handlers all go through presenter, which is created only in
 * initData, so they depend on initData having run first.
 */
public class ShopSetShopFragment extends BaseFragment implements IShopSetShopView {
    /**
     * Argument key for the shop id; initData reads it back and falls back to HLConstant._ID when
     * the key is absent.
     */
    public final static String EXTRA_ID = "ShopSetShopFragment.id";

    /**
     * Also used as the key for reading the edited picture list out of the REQUEST_PIC result
     * intent.
     */
    public final static String EXTRA_DATA = "ShopSetShopFragment.data";
    @InjectView(id = R.id.set_shop_tvShopName)
    private TextView set_shop_tvShopName;
    @InjectView(id = R.id.set_shop_img_head)
    private SimpleDraweeView set_shop_img_head;

    @InjectView(id = R.id.set_shop_tv_main)
    private TextView set_shop_tv_main;

    @InjectView(id = R.id.set_shop_change_page)
    private Button set_shop_change_page;
    @InjectView(id = R.id.img_shop_head)
    private SimpleDraweeView img_shop_head;
    @InjectView(id = R.id.lyt_main)
    private LinearLayout lytMain;
    @InjectView(id = R.id.lyt_head)
    private LinearLayout lytHead;
    @InjectView(id = R.id.lyt_phone)
    private LinearLayout lytPhone;
    @InjectView(id = R.id.lyt_address)
    private LinearLayout lytAddress;
    @InjectView(id = R.id.lyt_name)
    private LinearLayout lytName;
    @InjectView(id = R.id.lyt_desc)
    private LinearLayout lytDesc;
    @InjectView(id = R.id.lyt_pic)
    private LinearLayout lytPic;
    @InjectView(id = R.id.img_iscert)
    private ImageView img_iscert;

    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;
    @InjectView(id = R.id.tv_address)
    private TextView tvAddress;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_main)
    private TextView tvMain;


    @InjectView(id = R.id.tv_desc)
    private TextView tvDesc;
    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;
    /**
     * Replaced with a new adapter on every picture update instead of being refreshed in place.
     */
    private UrlImageAdapter adapter;


    private ShopSetShopPresenter presenter;

    /**
     * shopId must not be null, because Bundle.putInt takes an int and the Integer is unboxed here.
     */
    public static ShopSetShopFragment newInstance(Integer shopId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, shopId);
        ShopSetShopFragment fragment = new ShopSetShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The edit request codes 1 to 6 do not overlap the photo codes 1001 to 1003, so
     * onActivityResult can handle all of them in one switch.
     */
    private static final int REQUEST_PHONE = 0X1;
    private static final int REQUEST_NAME = 0X2;
    private static final int REQUEST_DESC = 0X3;
    private static final int REQUEST_ADDRESS = 0X4;
    private static final int REQUEST_CATEGORY = 0X5;
    private static final int REQUEST_PIC = 0X6;

    @Override
    public int getLayoutResId() {
        return R.layout.shop_set_shop;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.setting_shops);
    }

    @Override
    public void initView() {
        lytHead.setOnClickListener(this);
        lytName.setOnClickListener(this);
        lytPhone.setOnClickListener(this);
        lytAddress.setOnClickListener(this);
        lytMain.setOnClickListener(this);
        lytDesc.setOnClickListener(this);
        lytPic.setOnClickListener(this);
        set_shop_change_page.setOnClickListener(this);
        img_shop_head.setOnClickListener(this);
        // The banner spans the full screen width, and its height is 10/25 of that width. For
        // example, 1080 px wide gives 1080 * 10 / 25 = 432 px, which matches the 25:10 crop
        // requested later.
        img_shop_head.getLayoutParams().width = screenWidth;
        int height = screenWidth * 10 / 25;
        img_shop_head.getLayoutParams().height = height;
        // The whole content is hidden until the presenter calls showEmpty(false) once data is
        // available.
        showEmpty(true);


        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        jumpToActForResult(photoUtil.selectPhoto(), REQUEST_GALLERY);
                        break;
                    case CAMERA:
                        // The camera writes its photo to tempUri, and the REQUEST_CAMERA branch
                        // reads that same field back, so it has to be set before the camera is
                        // launched.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }
                // The popup is closed after either choice, so returning from the picker does not
                // show it again.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });
        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed; the presenter builds the image list and calls
                // jumpToImgBrowser back.
                presenter.jumpToImgBrowser(position);
            }
        });
    }

    @Override
    public void initData() {
        presenter = new ShopSetShopPresenter(context, this, getArguments().getInt(EXTRA_ID, HLConstant._ID));
    }

    /**
     * These photo request codes chain together: gallery or camera leads to crop, and only the crop
     * result updates the banner.
     */
    private static final int REQUEST_CROP = 1003;
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAMERA = 1002;

    private PhotoUtil photoUtil;
    private PopPhotoSelect photoSelect;



    @Override
    protected void onKeyBack() {
        // Back closes the photo popup first and leaves the screen only when no popup is showing.
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the presenter and the view keep their
        // previous values.
        if (resultCode == RESULT_OK) {
            String param;
            switch (requestCode) {
                case REQUEST_CROP:
                    // The crop activity wrote its output to the tempUri assigned just before it
                    // was launched.
                    presenter.updateShipBanner(tempUri.toString());
                    break;
                case REQUEST_GALLERY:
                    // With no returned intent there is no picked image, so no crop is started.
                    if (data != null) {
                        tempUri = photoUtil.getTempUri();
                        // Crop to a 25:10 aspect ratio with an output of screenWidth by
                        // screenWidth*10/25, the same size as the banner view.
                        jumpToActForResult(photoUtil.cropPhoto(data.getData(), tempUri, 25, 10, screenWidth, screenWidth * 10 / 25), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CAMERA:
                    // The photo's URI is kept aside before tempUri is replaced, because the crop
                    // needs the photo as its source and a new URI as its destination.
                    Uri uri = tempUri;
                    tempUri = photoUtil.getTempUri();
                    jumpToActForResult(photoUtil.cropPhoto(uri, tempUri, 25, 10, screenWidth, screenWidth * 10 / 25), REQUEST_CROP);
                    break;
                case REQUEST_PHONE:
                    // Phone, name and description all come back from ShopUpdateActivity under the
                    // same "updateFragment.out" key; the request code tells them apart.
                    param = data.getStringExtra("updateFragment.out");
                    presenter.setShopPhone(param);
                    break;
                case REQUEST_NAME:
                    param = data.getStringExtra("updateFragment.out");
                    presenter.setShopTitle(param);
                    break;
                case REQUEST_DESC:
                    param = data.getStringExtra("updateFragment.out");
                    presenter.setShopDest(param);
                    break;
                case REQUEST_ADDRESS:
                    param = data.getStringExtra("shopAddressFragment.out");
                    // The address screen returns its result as JSON, which is parsed into an
                    // Address before it reaches the presenter.
                    Address ads = JsonUtil.fromJson(param, Address.class);
                    presenter.setAddress(ads);
                    break;
                case REQUEST_CATEGORY:
                    param = data.getStringExtra("categoryFragment.out");
                    presenter.setShopMain(JsonUtil.fromJsonList(param, CategoryItem.class));
                    // A category change also broadcasts the shop-info update intent straight away,
                    // in addition to the presenter's own handling.
                    context.sendBroadcast(HLIntent.updateShopInfo());
                    break;
                case REQUEST_PIC:
                    param = data.getStringExtra(ShopSetShopFragment.EXTRA_DATA);
                    // The edited pictures come back as a JSON list of ImageMd, the same shape that
                    // jumpToEditPic sends out.
                    presenter.setShopPics(JsonUtil.fromJsonList(param, ImageMd.class));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is built on every click; only the phone, name and description cases fill
        // it.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_pic:
                presenter.jumpToPicEdit();
                break;
            case R.id.lyt_phone:
                // The type tag tells the update screen which field it edits, and the current text
                // is passed in as its starting value.
                args.putString("updateFragment.type", "update.phone");
                args.putString("updateFragment.data", tvPhone.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_PHONE);
                break;
            case R.id.lyt_name:
                args.putString("updateFragment.type", "update.name");
                args.putString("updateFragment.data", tvName.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_NAME);
                break;
            case R.id.lyt_address:
                presenter.jumpToUpdateAddress();
                break;
            case R.id.lyt_main:
                presenter.jumpToEditMain();
                break;
            case R.id.lyt_desc:
                args.putString("updateFragment.type", "update.desc");
                args.putString("updateFragment.data", tvDesc.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_DESC);
                break;
            case R.id.set_shop_change_page:
                // Anchors the photo popup to the bottom of the root layout.
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if (show) {
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailure() {

    }


    @Override
    public void setShopInfo(ShopInfo shopInfo) {

        // Prefixes the category name with the localized main-business label for the header line.
        set_shop_tv_main.setText(ResUtile.X2RString(R.string.main_business_)+shopInfo.getCategoryName());
        set_shop_tvShopName.setText(shopInfo.getShopTitle());
        set_shop_img_head.setImageURI(Uri.parse(TextUtils.isEmpty(shopInfo.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135" : shopInfo.getShopPic()));
        img_shop_head.setImageURI(Uri.parse(TextUtils.isEmpty(shopInfo.getBanner()) ? "" : shopInfo.getBanner()));


        // The province, city, county and street address are joined with no separators.
        String address = shopInfo.getProvince() + shopInfo.getCity() + shopInfo.getCounty() + shopInfo.getShopAddress();
        tvAddress.setText(address);

        tvMain.setText(shopInfo.getCategoryName());
        tvDesc.setText(shopInfo.getShopDesc());
        tvPhone.setText(shopInfo.getShopTel());
        tvName.setText(shopInfo.getShopTitle());

        // An isCert of "-1" or "0" shows the not-certified icon and "1" shows the certified icon.
        // Any other value leaves the current icon unchanged.
        if(shopInfo.getIsCert().equals("-1")) {
            img_iscert.setImageResource(R.mipmap.ic_cert_not);
        } else if(shopInfo.getIsCert().equals("0")) {
            img_iscert.setImageResource(R.mipmap.ic_cert_not);

        } else if(shopInfo.getIsCert().equals("1")) {
            img_iscert.setImageResource(R.mipmap.ic_cert_yes);

        }
        imgHead.setImageURI(Uri.parse(TextUtils.isNotEmpty(shopInfo.getShopPic()) ? shopInfo.getShopPic() : "res://com.dordania.android.meiliao.buyer/2130903135"));

        // Only the URLs are kept. A null or empty picture list produces an empty adapter, which
        // clears the strip.
        List<String> shopPics = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            for (ShopInfo.ShopPic e : shopInfo.getShopPics()) {
                shopPics.add(e.getShopPicUrl());
            }
        }
        // Thumbnail size is 64 dp converted to pixels for the current screen density.
        adapter = new UrlImageAdapter(context, shopPics, DipUtil.dip2px(context, 64));
        lstPics.setAdapter(adapter);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setHead(String url) {
        // Unlike setShopInfo, an empty URL here parses to an empty URI instead of the placeholder.
        imgHead.setImageURI(Uri.parse(TextUtils.isNotEmpty(url) ? url : ""));
    }

    @Override
    public void setBanner(String url) {
        img_shop_head.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
    }

    @Override
    public void setShopTitle(String shopTitle) {
        tvName.setText(shopTitle);
    }

    @Override
    public void setShopPhone(String shopPhone) {
        tvPhone.setText(shopPhone);
    }

    @Override
    public void setShopMain(String main) {
        tvMain.setText(main);
    }

    @Override
    public void setShopDesc(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void setShopPics(List<ShopInfo.ShopPic> pics) {
        // Builds the strip the same way as setShopInfo, so both paths show pictures identically.
        List<String> shopPics = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(pics)) {
            for (ShopInfo.ShopPic e : pics) {
                shopPics.add(e.getShopPicUrl());
            }
        }
        adapter = new UrlImageAdapter(context, shopPics, DipUtil.dip2px(context, 64));
        lstPics.setAdapter(adapter);
    }

    @Override
    public void jumpToUpdateAddress(Address address) {
        Bundle args = new Bundle();
        // The current address is sent as JSON, and the result comes back as JSON under
        // "shopAddressFragment.out".
        args.putString("shopAddressFragment.address", JsonUtil.toJson(address));
        jumpToActForResult(ShopAddressActivity.class, args, REQUEST_ADDRESS);
    }

    @Override
    public void jumpToEditPic(List<ShopInfo.ShopPic> pics) {
        Bundle args = new Bundle();
        List<ImageMd> imgs = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(pics)) {
            for (ShopInfo.ShopPic pic : pics) {
                if (pic.getShopPicUrl().startsWith("http://")) {
                    imgs.add(new ImageMd(pic.getShopPicUrl(), null));
                } else {
                    imgs.add(new ImageMd(null, pic.getShopPicUrl()));
                }
            }
        }
        // An empty or null picture list is still sent, as an empty JSON array.
        args.putString("shopPicEditFragment.data", JsonUtil.toJson(imgs));
        jumpToActForResult(ShopPicEditActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void jumpToEditMain(List<CategoryItem> items) {
        Bundle args = new Bundle();
        args.putString("categoryFragment.item", JsonUtil.toJson(items));
        // The "register" origin tag and goods_type 2 are passed to the category screen unchanged,
        // and its choice comes back under "categoryFragment.out".
        args.putString("categoryFragment.from", "register");
        args.putInt("categoryFragment.goods_type", 2);
        jumpToActForResult(CategoryActivity.class, args, REQUEST_CATEGORY);
    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> mds, int pos) {
        Bundle args = new Bundle();
        // The browser opens at the tapped position with deleting turned off, and no result is
        // expected back.
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, pos);
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(mds));
        args.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    @Override
    public void onUpdateSuccess() {
        // The view itself only broadcasts the shop-info update intent so that its receivers can
        // reload.
        context.sendBroadcast(HLIntent.updateShopInfo());
    }
}
