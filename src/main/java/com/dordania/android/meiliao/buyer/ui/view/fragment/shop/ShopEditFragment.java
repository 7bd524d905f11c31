/*
 * Shows a shop's profile and lets the user edit each field. A ShopEditPresenter is built in
 * onStart from the id argument. It drives the view through the IShopEditView callbacks, which fill
 * the text views, image list and certification label. Clicks open editor activities with
 * jumpToActForResult. onActivityResult matches the request code, decodes the returned string or
 * JSON and hands the value back to the presenter. The head image goes through a gallery or camera
 * pick, then a 1:1 crop at 130 by 130, using the shared tempUri. The certification state stored by
 * setCert decides which screen the certification row opens.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryMainBusinessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertBodyActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopSetShopActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopShowPicEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopUpdateActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.UrlImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopEditView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;

import java.util.ArrayList;
import java.util.List;

public class ShopEditFragment extends BaseFragment implements IShopEditView {
    /**
     * Codes 1 to 6 tag the field editors. Their results come back in onActivityResult and are
     * matched on these values, so each must stay unique.
     */
    private static final int REQUEST_PHONE = 1;
    private static final int REQUEST_NAME = 2;
    private static final int REQUEST_DESC = 3;
    private static final int REQUEST_ADDRESS = 4;
    private static final int REQUEST_CATEGORY = 5;
    private static final int REQUEST_PIC = 6;

    /**
     * Codes for the head-image steps (pick, capture, crop). They are kept apart from 1 to 6 so the
     * same switch can tell the photo steps from the field editors.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_CROP = 1003;

    /**
     * EXTRA_ID carries the shop id into this fragment. EXTRA_DATA is the key read from the picture
     * editor's result intent for REQUEST_PIC.
     */
    public static final String EXTRA_ID = "shopEditFragment.id";
    public static final String EXTRA_DATA = "shopEditFragment.data";

    /**
     * The Integer is unboxed by putInt, so passing null throws a NullPointerException here rather
     * than later.
     */
    public static ShopEditFragment newInstance(Integer id) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        ShopEditFragment fragment = new ShopEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(id = R.id.lyt_head)
    private LinearLayout lytHead;

    @InjectView(id = R.id.lyt_name)
    private LinearLayout lytName;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    @InjectView(id = R.id.lyt_phone)
    private LinearLayout lytPhone;

    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;

    @InjectView(id = R.id.lyt_address)
    private LinearLayout lytAddress;

    @InjectView(id = R.id.tv_address)
    private TextView tvAddress;

    @InjectView(id = R.id.lyt_main)
    private LinearLayout lytMain;

    @InjectView(id = R.id.tv_main)
    private TextView tvMain;

    @InjectView(id = R.id.lyt_desc)
    private LinearLayout lytDesc;

    @InjectView(id = R.id.tv_desc)
    private TextView tvDesc;

    @InjectView(id = R.id.lyt_pic)
    private LinearLayout lytPic;

    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;

    @InjectView(id = R.id.renzheng_lay)
    private RelativeLayout renzheng_lay;

    @InjectView(id = R.id.isCert_tx)
    private TextView isCert_tx;

    /**
     * Starts at -1, so a tap before setCert is called routes to the approval screen, as an
     * unauthorized shop would.
     */
    private int isCertState=-1;

    @InjectView(id = R.id.lay_dianz)
    private RelativeLayout layDianz;

    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;

    /**
     * Replaced with a new instance each time the picture list is set, not updated in place.
     */
    private UrlImageAdapter adapter;
    private ShopEditPresenter presenter;

    private PopPhotoSelect photoSelect;

    private PhotoUtil photoUtil;

    @Override
    public int getLayoutResId() {
        return R.layout.shop_edit;
    }



    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.store_data);
    }

    @Override
    public void initView() {
        renzheng_lay.setOnClickListener(this);
        layDianz.setOnClickListener(this);
        lytHead.setOnClickListener(this);
        lytName.setOnClickListener(this);
        lytPhone.setOnClickListener(this);
        lytAddress.setOnClickListener(this);
        lytMain.setOnClickListener(this);
        lytDesc.setOnClickListener(this);
        lytPic.setOnClickListener(this);
        // The root layout stays hidden until something calls showEmpty(false), so a half-filled
        // form is not shown.
        showEmpty(true);

        photoUtil = PhotoUtil.getInstance();

        // The popup's choice starts the photo flow. Camera capture needs a target URI prepared
        // beforehand, while gallery selection does not.
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        jumpToActForResult(photoUtil.selectPhoto(), REQUEST_GALLERY);
                        break;
                    case CAMERA:
                        // Kept in the field because the camera result intent is not relied on; the
                        // REQUEST_CAMERA case reads the photo from this URI.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                }
                // The popup closes after either choice, so it is not left showing when the picker
                // activity returns.
                if(photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed; the presenter builds the image list and calls back
                // jumpToImgBrowser.
                presenter.jumpToImgBrowser(position);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new presenter is built every time onStart runs. The id falls back to HLConstant._ID
        // when no argument was set.
        presenter = new ShopEditPresenter(context, this, getArguments().getInt(EXTRA_ID, HLConstant._ID));
    }

    @Override
    protected void onKeyBack() {
        // Back first closes an open photo popup and only leaves the screen when no popup is
        // showing.
        if(photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the field keeps its value. The three text
        // editors all return their value under the same "updateFragment.out" key.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHONE:
                    String phone = data.getStringExtra("updateFragment.out");
                    presenter.setShopPhone(phone);
                    break;
                case REQUEST_NAME:
                    String name = data.getStringExtra("updateFragment.out");
                    presenter.setShopTitle(name);
                    break;
                case REQUEST_DESC:
                    String desc = data.getStringExtra("updateFragment.out");
                    presenter.setShopDest(desc);
                    break;
                case REQUEST_ADDRESS:
                    String address = data.getStringExtra("shopAddressFragment.out");
                    // The address screen returns JSON, which is decoded into an Address before it
                    // reaches the presenter.
                    Address ads = JsonUtil.fromJson(address, Address.class);
                    presenter.setAddress(ads);
                    break;
                case REQUEST_CATEGORY:
                    String cate = data.getStringExtra("categoryFragment.out");
                    presenter.setShopMain(JsonUtil.fromJsonList(cate, CategoryItem.class));
                    // A category change also broadcasts updateShopInfo right away, so other
                    // listeners refresh the shop's main business.
                    context.sendBroadcast(HLIntent.updateShopInfo());
                    break;
                case REQUEST_PIC:
                    String pics = data.getStringExtra(EXTRA_DATA);
                    presenter.setShopPics(JsonUtil.fromJsonList(pics, ImageMd.class));
                    break;
                case REQUEST_GALLERY:
                    if(data != null) {
                        // A fresh tempUri becomes the crop output. The crop is fixed at a 1:1
                        // aspect ratio and a 130 by 130 output.
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.cropPhoto(data.getData(), tempUri, 1, 1, 130, 130), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CAMERA:
                    // The captured photo's URI is copied out before tempUri is replaced. This way
                    // the crop reads the photo and writes to a separate new file.
                    Uri uri = tempUri;
                    tempUri = photoUtil.getTempUri();
                    jumpToActForResult(photoUtil.cropPhoto(uri, tempUri, 1, 1, 130, 130), REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // tempUri now points at the crop output set just before REQUEST_CROP was
                    // launched. Its string form is what the presenter uploads.
                    presenter.updateShopPic(tempUri.toString());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle is made per click. Only the branches that launch an activity fill it.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_head:
                // The popup is anchored at the bottom of the root layout with no offset.
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.lyt_name:
                args.putString("updateFragment.type", "update.name");
                args.putString("updateFragment.data", tvName.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_NAME);
                break;
            case R.id.lyt_phone:
                args.putString("updateFragment.type", "update.phone");
                args.putString("updateFragment.data", tvPhone.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_PHONE);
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
            case R.id.lyt_pic:
                presenter.jumpToPicEdit();
                break;
            case R.id.renzheng_lay:

                // State 1 opens the certification details. State -1, which is also the starting
                // value, opens the approval form. Any other value, such as 0 or 2, opens the
                // edit-approval screen. Each screen gets the app-wide shop id, not this fragment's
                // argument.
                if (isCertState==1){
                    args.putInt("ShopCertBodyFragment.id", HLApplication.getInstance().shopId());
                    jumpToAct(ShopCertBodyActivity.class,args);
                }else if(isCertState==-1){
                    args.putInt("ShopApproveFragment.id", HLApplication.getInstance().shopId());
                    jumpToAct(ShopApproveActivity.class,args);
                }else {
                    args.putInt("ShopEditApproveFragment.id", HLApplication.getInstance().shopId());
                    jumpToAct(ShopEditApproveActivity.class,args);
                }

                break;

            case R.id.lay_dianz:
                args.putInt("ShopSetShopFragment.id", HLApplication.getInstance().shopId());
                jumpToAct(ShopSetShopActivity.class,args);
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty(boolean show) {
        if(show) {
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
        // The address parts are joined with no separators, for example province + city + county +
        // street.
        String address = shopInfo.getProvince() + shopInfo.getCity() + shopInfo.getCounty() + shopInfo.getShopAddress();
        tvAddress.setText(address);
        tvMain.setText(shopInfo.getCategoryName());
        tvDesc.setText(shopInfo.getShopDesc());
        tvPhone.setText(shopInfo.getShopTel());
        tvName.setText(shopInfo.getShopTitle());
        // When the shop has no picture, a bundled resource URI is shown instead of an empty image.
        imgHead.setImageURI(Uri.parse(TextUtils.isNotEmpty(shopInfo.getShopPic()) ? shopInfo.getShopPic() : "res://com.dordania.android.meiliao.buyer/2130903135"));
        List<String> shopPics = new ArrayList<>();
        if(CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            for (ShopInfo.ShopPic e : shopInfo.getShopPics()) {
                shopPics.add(e.getShopPicUrl());
            }
        }
        // The adapter only gets the URL strings taken from each ShopPic, plus a size of 64 dp
        // converted to pixels.
        adapter = new UrlImageAdapter(context, shopPics, DipUtil.dip2px(context, 64));
        lstPics.setAdapter(adapter);
    }

    @Override
    public void setAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setHead(String url) {
        imgHead.setImageURI(Uri.parse(TextUtils.isNotEmpty(url) ? url : ""));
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
        List<String> shopPics = new ArrayList<>();
        if(CollectsUtil.isNotEmpty(pics)) {
            for (ShopInfo.ShopPic e : pics) {
                shopPics.add(e.getShopPicUrl());
            }
        }
        // Builds the list the same way as setShopInfo. An empty or missing list gives an empty
        // adapter.
        adapter = new UrlImageAdapter(context, shopPics, DipUtil.dip2px(context, 64));
        lstPics.setAdapter(adapter);
    }

    @Override
    public void jumpToUpdateAddress(Address address) {
        Bundle args = new Bundle();
        args.putString("shopAddressFragment.address", JsonUtil.toJson(address));
        jumpToActForResult(ShopAddressActivity.class, args, REQUEST_ADDRESS);
    }

    @Override
    public void jumpToEditPic(List<ShopInfo.ShopPic> pics) {
        Bundle args = new Bundle();
        List<ImageMd> imgs = new ArrayList<>();
        if(CollectsUtil.isNotEmpty(pics)) {
            for (ShopInfo.ShopPic pic : pics) {
                if(pic.getShopPicUrl().startsWith("http://")) {
                    imgs.add(new ImageMd(pic.getShopPicUrl(), null));
                } else {
                    imgs.add(new ImageMd(null, pic.getShopPicUrl()));
                }
            }
        }
        args.putString("ShopShowPicEditFragment.data", JsonUtil.toJson(imgs));
        jumpToActForResult(ShopShowPicEditActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void jumpToEditMain(List<CategoryItem> items) {
        Bundle args = new Bundle();
        args.putString("CategoryMainBusinessFragment.item", JsonUtil.toJson(items));
        // The value 2 is passed to the category screen as is.
        args.putInt("CategoryMainBusinessFragment.goods_type", 2);
        jumpToActForResult(CategoryMainBusinessActivity.class, args, REQUEST_CATEGORY);
    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> mds, int pos) {
        Bundle args = new Bundle();
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, pos);
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(mds));
        // The browser opens with deletion turned off, so it is view-only from here.
        args.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    @Override
    public void setCert(int isCert) {
        // The state is stored before the label is updated, so later clicks on the certification
        // row route by it. Values outside -1 to 2 are still stored but leave the label text
        // unchanged.
        isCertState=isCert;
         if(isCert==-1){  //未通过
            isCert_tx.setText(ResUtile.X2RString(R.string.unauthorized));
            renzheng_lay.setEnabled(true);
        }else if(isCert==0){ //认证中
             isCert_tx.setText(ResUtile.X2RString(R.string.auditing));
             renzheng_lay.setEnabled(true);
         }else if(isCert==1){  //已认证
            isCert_tx.setText(ResUtile.X2RString(R.string.approved));
            renzheng_lay.setEnabled(true);
        }else if(isCert==2){ //认证失败
            isCert_tx.setText(ResUtile.X2RString(R.string.audit_not_through));
            renzheng_lay.setEnabled(true);
        }


    }

    @Override
    public void onUpdateSuccess() {
        // Tells other screens to reload the shop info after the presenter reports a successful
        // update.
        context.sendBroadcast(HLIntent.updateShopInfo());
    }
}
