/*
 * Drives the shop certification screen: it shows the shop name, address, phone and three photos
 * (business license, ID front and ID back), lets the user edit them when the certification state
 * allows it, and submits them. The presenter is built in initData and calls back setShopInfo,
 * setCertInfo, setCert and onUpdateSuccess to fill the form and switch it between its editable,
 * under-review, approved and rejected looks. Returned photos reach onActivityResult, which uses
 * isNum to pick the slot and records them in imageList; the submit click copies that map into the
 * shared ShopApproveMd before asking the presenter to upload. A receiver registered in initData
 * and unregistered in onDestroy switches the screen to its under-review look when the custom
 * pay-success action is broadcast.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCret;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.shop.ShopApproveMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopEditApprovePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertPayActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.AddressSelectActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.Scan.imageUtil;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.AddressSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopEditApproveView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.io.File;
import java.util.HashMap;

/**
 * 店铺修改及认证
 */
public class ShopEditApproveFragment extends BaseFragment implements IShopEditApproveView {

    /**
     * Each field below is marked with the layout id it is bound to; they are used from initView
     * on.
     */
    @InjectView(id = R.id.shop_name)
    private EditText shop_name;

    @InjectView(id = R.id.detail_address)
    private EditText detail_address;


    @InjectView(id = R.id.shop_tel01)
    private EditText shop_tel01;//区号

    @InjectView(id = R.id.shop_tel02)
    private EditText shop_tel02;//电话号码

    /**
     * Placeholder layouts shown while a slot has no photo; setImage hides the slot's placeholder
     * and setVisityable shows all three again.
     */
    @InjectView(id = R.id.shop_id_business_license_lyt)
    private LinearLayout shop_business_license_approve_lyt;

    @InjectView(id = R.id.shop_id_positive_approve_lyt)
    private LinearLayout shop_id_positive_approve_lyt;

    @InjectView(id = R.id.shop_id_reverse_approve_lyt)
    private LinearLayout shop_id_reverse_approve_lyt;

    /**
     * Photo views for the three slots; canSubmit counts a slot as filled only while its view is
     * not GONE.
     */
    @InjectView(id = R.id.shop_business_license_approve_img)
    private CubeImageView shop_business_license_approve_img;

    @InjectView(id = R.id.shop_positive_approve_img)
    private CubeImageView shop_positive_approve_img;

    @InjectView(id = R.id.shop_reverse_approve_approve_img)
    private CubeImageView shop_reverse_approve_approve_img;

    @InjectView(id = R.id.tv_bar_action)
    private TextView tv_bar_action;
    @InjectView(id = R.id.tv_addrss)
    private TextView tv_addrss;
    @InjectView(id = R.id.tv_remark)
    private TextView tvRemark;
    @InjectView(id = R.id.tv_remark02)
    private TextView tvRemark02;
    @InjectView(id = R.id.tv_remark03)
    private TextView tvRemark03;
    @InjectView(id = R.id.tv_approve_state)
    private TextView tv_approve_state;

    @InjectView(id = R.id.shop_business_license_approve_tv)//添加图片文字
    private TextView shop_business_license_approve_tv;
    @InjectView(id = R.id.shop_positive_approve_tv)
    private TextView shop_positive_approve_tv;
    @InjectView(id = R.id.shop_reverse_approve_approve_tv)
    private TextView shop_reverse_approve_approve_tv;

    /**
     * Status block, shown by setCert, onUpdateSuccess and the pay-success receiver, and hidden
     * only for the uncertified state.
     */
    @InjectView(id = R.id.ll_approve_approve_state)//审核状态
    private LinearLayout ll_approve_approve_state;

    @InjectView(id = R.id.shop_business_license_approve_rly)
    private RelativeLayout shop_business_license_approve_rly;

    @InjectView(id = R.id.shop_positive_approve_rly)
    private RelativeLayout shop_positive_approve_rly;

    @InjectView(id = R.id.shop_reverse_approve_approve_rly)
    private RelativeLayout shop_reverse_approve_approve_rly;

    /**
     * Holds the remark lines; it is visible while under review or rejected and hidden once
     * approved.
     */
    @InjectView(id = R.id.check_layout)
    private LinearLayout check_layout;

    @InjectView(id = R.id.shop_approve_change_btn)
    private Button shop_approve_change_btn;

    @InjectView(id = R.id.edit_approve_choiceaddress)
    private LinearLayout edit_approve_choiceaddress;

    /**
     * Three progress markers: only the first is solid while uncertified, and every other state
     * sets all three to solid.
     */
    @InjectView(id = R.id.cert_solid_img01)
    private ImageView cert_solid_img01;

    @InjectView(id = R.id.cert_solid_img02)
    private ImageView cert_solid_img02;

    @InjectView(id = R.id.cert_solid_img03)
    private ImageView cert_solid_img03;

    @InjectView(id = R.id.tv_call)
    private TextView tvCall;

    private PopPhotoSelect photoSelect;
    private PhotoUtil photoUtil;

    private ShopEditApprovePresenter shopEditApprovePresenter;

    private ShopApproveMd shopApproveMd;
    /**
     * Cleared when a photo slot is tapped and set again when a photo comes back, so submit stays
     * blocked while a pick is pending; setCert and setCertInfo also set it when they restore saved
     * photos.
     */
    private boolean isApproveImage;
    /**
     * Slot chosen by the last tap (1 license, 2 ID front, 3 ID back); onActivityResult uses it to
     * place the returned photo.
     */
    private int isNum;

    private ImageLoader imageLoader;

    /**
     * Slot number mapped to an image URL or local path; put replaces, so each slot holds at most
     * one entry. The submit click copies it into shopApproveMd.
     */
    private HashMap<Integer, String> imageList = new HashMap<>();

    PaySuccessReciver orderTimerReciver;
    /**
     * Rejection reason saved by setCertInfo and shown by setCert for the rejected case; if setCert
     * runs first, the reason view gets the still-unset value.
     */
    String Remark;
    String payStatus0;
    public static final String EXTRA_DATA = "ShopEditApproveFragment.data";
    /**
     * Argument key for the shop id, read in initData and setShopInfo.
     */
    public static final String EXTRA_ID = "ShopEditApproveFragment.id";
    public static final String EXTRA_ADDRESS = "shopAddressFragment.address";
    /**
     * Request codes that let onActivityResult tell which screen returned; they must stay distinct.
     */
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CROP = 1003;
    private static final int REQUEST_CITY = 1;
    private static final int REQUEST_DIALOG = 2;


    /**
     * 输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Re-checks canSubmit after each change to any of the five watched fields. Clearing the
        // shop name, for example, greys out and disables the button at once. The area-code field
        // is watched, but canSubmit does not require it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 替换控件的可用性及背景
            if (canSubmit()) {
                shop_approve_change_btn.setEnabled(true);
                shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
            } else if (!canSubmit()) {
                shop_approve_change_btn.setEnabled(false);
                shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_acacac);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 地址信息
    Address address_e = new Address();

    public ShopEditApproveFragment() {
    }

    /**
     * shopId is unboxed into the Bundle, so a null argument throws a NullPointerException here.
     * The value becomes the EXTRA_ID argument that initData passes to the presenter.
     */
    public static ShopEditApproveFragment newInstance(Integer shopId) {
        Bundle args = new Bundle();
        args.putInt(ShopEditApproveFragment.EXTRA_ID, shopId);
        ShopEditApproveFragment fragment = new ShopEditApproveFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // 获取布局ID
    @Override
    public int getLayoutResId() {
        return R.layout.shop_edit_approve;
    }

    // 获取标题名
    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.apply_certification);
    }

    // 获取操作按钮名(取消)
    @Override
    public String getTvBarAction() {
        return ResUtile.X2RString(R.string.cancel);
    }

    /**
     * 判断是否能提交
     */
    private boolean canSubmit() {
        // True only when all three photo views are showing, no pick is pending, and the name,
        // city, detail address and phone number are non-empty. After a fresh setVisityable, all
        // three views are GONE, so the result stays false until setImage has run for slots 1, 2
        // and 3.
        return shop_business_license_approve_img.getVisibility() != View.GONE && shop_positive_approve_img.getVisibility() != View.GONE && shop_reverse_approve_approve_img.getVisibility() != View.GONE && isApproveImage
                && !"".equals(shop_name.getText().toString())
                && !"".equals(tv_addrss.getText().toString())
                && !"".equals(detail_address.getText().toString())
                && !"".equals(shop_tel02.getText().toString());
    }


    // 初始化控件
    @Override
    public void initView() {
        // The fragment handles every click in onClick, switching on the view id.
        tvCall.setOnClickListener(this);
        shop_approve_change_btn.setOnClickListener(this);//申请认证
        // Starts disabled; only the watcher, a returned photo or a presenter callback enables it.
        shop_approve_change_btn.setEnabled(false);
        edit_approve_choiceaddress.setOnClickListener(this);//所在城市
        tvBarAction.setOnClickListener(this);//取消按钮
        shop_business_license_approve_lyt.setOnClickListener(this);//营业执照
        shop_id_positive_approve_lyt.setOnClickListener(this);//身份证正面
        shop_id_reverse_approve_lyt.setOnClickListener(this);//身份证反面
        // Each photo view shares a slot with its placeholder layout, so tapping a photo already
        // shown picks a replacement.
        shop_business_license_approve_img.setOnClickListener(this);
        shop_positive_approve_img.setOnClickListener(this);
        shop_reverse_approve_approve_img.setOnClickListener(this);

        // The same watcher on all five inputs keeps the button state in step with the form.
        shop_name.addTextChangedListener(textWatcher);//店铺名称
        tv_addrss.addTextChangedListener(textWatcher);//所在城市
        detail_address.addTextChangedListener(textWatcher);//详细地址
        shop_tel01.addTextChangedListener(textWatcher);//区号
        shop_tel02.addTextChangedListener(textWatcher);//电话号码

        photoUtil = PhotoUtil.getInstance();
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        Bundle args = new Bundle();
                        // Empty preselection and a limit of one image; the chosen path comes back
                        // under OUT_DATA to the REQUEST_GALLERY branch.
                        args.putString(ImageSelectFragment.EXTRA_DATA, "");
                        args.putInt(ImageSelectFragment.EXTRA_COUNT, 1);
                        jumpToActForResult(PicActivity.class, args, REQUEST_GALLERY);
                        break;
                    case CAMERA:
                        // No output file is given, so the camera app returns a small bitmap in the
                        // data extra, which the REQUEST_CAMERA branch saves to a temp file.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                        break;
                }
                // Dismisses the popup after either choice; the null and showing checks avoid
                // dismissing one that is not shown.
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });

    }

    // 初始化数据
    @Override
    public void initData() {
        // Rounded corners of 5dp, converted to pixels for the screen density, apply to every
        // CubeImageView loaded through imageLoader.
        DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context);
        handler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, handler);
        shopApproveMd = new ShopApproveMd();
        // The presenter gets this fragment as its view and the same ShopApproveMd object that the
        // submit click fills, so both use one image list.
        shopEditApprovePresenter = new ShopEditApprovePresenter(context, this, HLApplication.getInstance().userId(), getArguments().getInt(EXTRA_ID), shopApproveMd);

        // Registered on the hosting activity, so onDestroy must unregister it to avoid leaking
        // this fragment.
        orderTimerReciver = new PaySuccessReciver();
        IntentFilter intentFilter = new IntentFilter();
        //添加要过滤的action名-->自己自定义的一个action
        intentFilter.addAction("com.lqj.paysuccess");
        //注册receiver
        getActivity().registerReceiver(orderTimerReciver, intentFilter);
    }

    /**
     * 调到其他页面后，回调函数.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns are ignored entirely, so a cancelled photo pick leaves isApproveImage
        // false and submit stays disabled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY: {
                    String json = data.getStringExtra(AddressSelectFragment.EXTRA_OUT);
                    address_e = JsonUtil.fromJson(json, Address.class);
                    if (address_e != null) {
                        // The label joins province, city and region with no separator; setting it
                        // fires the watcher, which re-checks submit.
                        tv_addrss.setText(address_e.getProvinceName() + address_e.getCityName() + address_e.getRegName());
                    }
                }
                break;
                case REQUEST_DIALOG: {//dialog跳转返回结果
                    String selectCode = data.getStringExtra("selectCode");
                    // Only the quite code clears the form. Emptying the fields fires the watcher,
                    // which disables submit. The two ID photos keep their images.
                    if ("quite".equals(selectCode)) {
                        shop_business_license_approve_img.setImageResource(R.mipmap.shop_approve_license);
                        shop_name.setText("");
                        tv_addrss.setText("");
                        detail_address.setText("");
                        shop_tel01.setText("");
                        shop_tel02.setText("");
                    }
                }
                break;
                case REQUEST_GALLERY://从相册返回
                    if (data != null) {
                        // Marks the pending pick as done before canSubmit runs below.
                        isApproveImage = true;
                        String path = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                        tempUri = Uri.parse(path);
                        String picUrl2 = TextUtils.isEmpty(tempUri.toString()) ? "" : tempUri.toString();
                        // The returned path is shown in the current slot and recorded in imageList
                        // under the same slot number, so submit sends what is displayed.
                        setImage(isNum, picUrl2);
                        imageList.put(isNum, picUrl2);
                        if (canSubmit()) {
                            shop_approve_change_btn.setEnabled(true);
                            shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
                        } else if (!canSubmit()) {
                            shop_approve_change_btn.setEnabled(false);
                            shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_acacac);
                        }
                    }
                    break;
                case REQUEST_CAMERA: {//从相机返回
                    isApproveImage = true;
                    // The thumbnail bitmap is written to PhotoUtil's temp file, and that file's
                    // Uri becomes the slot's image path.
                    Bitmap photo = data.getParcelableExtra("data");
                    File tempFile = PhotoUtil.getInstance().getTempFile();
                    imageUtil.saveToSDCard(photo, tempFile, context);
                    tempUri = Uri.fromFile(tempFile);
                    String picUrl = TextUtils.isEmpty(tempUri.toString()) ? "" : tempUri.toString();
                    setImage(isNum, picUrl);
                    imageList.put(isNum, picUrl);
                    if (canSubmit()) {
                        shop_approve_change_btn.setEnabled(true);
                        shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
                    } else if (!canSubmit()) {
                        shop_approve_change_btn.setEnabled(false);
                        shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_acacac);
                    }
                }
                break;
                case REQUEST_CROP://相册切图返回
                    // Nothing changes the photos here; the button state is only recomputed.
                    if (canSubmit()) {
                        shop_approve_change_btn.setEnabled(true);
                        shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
                    } else if (!canSubmit()) {
                        shop_approve_change_btn.setEnabled(false);
                        shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_acacac);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 获取文件路径
    private String changeUriToPath(Uri uri) {
        // Queries the MediaStore DATA column for the uri and returns the value from the first row;
        // the query must return at least one row.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualImageCursor = context.getContentResolver().query(uri, proj, null, null, null);
        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImageCursor.moveToFirst();
        String currentImagePath = actualImageCursor.getString(actual_image_column_index);
        return currentImagePath;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // A new Bundle for each click, filled only by the branches that open another screen.
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.tv_bar_action://取消
                args.putString("key", "ShopEditApproveFragment");
                // Opens the confirmation dialog; its answer returns to the REQUEST_DIALOG branch.
                jumpToActForResult(DialogActivity.class, args, REQUEST_DIALOG);
                break;
            case R.id.shop_id_business_license_lyt://营业执照
            case R.id.shop_business_license_approve_img:
                // Records the slot and marks a pick as pending before the photo source popup opens
                // at the bottom of the root layout.
                isNum = 1;
                isApproveImage = false;
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shop_id_positive_approve_lyt://正面身份证
            case R.id.shop_positive_approve_img:
                isNum = 2;
                isApproveImage = false;
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.shop_id_reverse_approve_lyt://反面身份证
            case R.id.shop_reverse_approve_approve_img:
                isNum = 3;
                isApproveImage = false;
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.edit_approve_choiceaddress://所在城市
                // Sends the current address so the picker can start from it; the result returns to
                // REQUEST_CITY.
                String json = JsonUtil.toJson(address_e);
                args.putString(AddressSelectFragment.EXTRA_DATA, json);
                jumpToActForResult(AddressSelectActivity.class, args, REQUEST_CITY);
                break;
            case R.id.tv_call://电话
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "055501234567"));
                jumpToAct(intent);
                break;
            case R.id.shop_approve_change_btn:
                Logger.d("shop_approve_change_btn-->", "+++++++++++++++++++++++++++++");
                ShopInfo applyCertShopInfo = new ShopInfo();
                // tempUri holds the last photo returned in this session, from the gallery or the
                // camera, whichever slot it was for.
                applyCertShopInfo.setPicUrl(photoUtil.getPathFromUri(context, tempUri));//营业执照存本地路径
                applyCertShopInfo.setShopTitle(shop_name.getText().toString());
                applyCertShopInfo.setProvince(address_e.getProvinceName());
                applyCertShopInfo.setCity(address_e.getCityName());
                applyCertShopInfo.setCounty(address_e.getRegName());
                applyCertShopInfo.setShopAddress(detail_address.getText().toString());
                // Rebuilds the model's image list from imageList on each submit, so photos
                // restored by setCertInfo and photos picked since then are both sent, one per
                // slot.
                shopApproveMd.clean();
                shopApproveMd.addImage(imageList);
                applyCertShopInfo.setShopId(HLApplication.getInstance().shopId());
                // Area code and number are joined without a separator; for example, "010" and
                // "12345678" give "01012345678".
                applyCertShopInfo.setShopTel(shop_tel01.getText().toString() + shop_tel02.getText().toString());
                shopEditApprovePresenter.setApplyCertShopInfo(applyCertShopInfo);
                // Disabled before the upload starts so repeated taps send nothing more;
                // onUpdateSuccess enables it again only when payment is still pending.
                shop_approve_change_btn.setEnabled(false);
                shopEditApprovePresenter.upLoadImages(shopApproveMd.imgMds, 1);

                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering is swallowed so that destruction goes on.
        if (orderTimerReciver != null)
            try {
                context.unregisterReceiver(orderTimerReciver);
            } catch (Exception e) {
            }

    }

    @Override
    public void onUpdateSuccess(PayBean payBean) {
        Logger.d("onUpdateSuccess-getPayStatus->", "" + payBean.getPayStatus());
        // Pay status "0" opens the payment screen with the returned PayBean and enables submit
        // again for a retry; any other status shows the under-review look.
        if ("0".equals(payBean.getPayStatus())) {
            Bundle args = new Bundle();
            args.putSerializable("payBean", payBean);
            jumpToAct(ShopCertPayActivity.class, args);
            shop_approve_change_btn.setEnabled(true);
        } else {
            // Locks the screen into review: the status and remark lines are shown, submit and the
            // cancel action are hidden, and all three markers are solid.
            ll_approve_approve_state.setVisibility(View.VISIBLE);
            check_layout.setVisibility(View.VISIBLE);
            shop_approve_change_btn.setEnabled(false);
            shop_approve_change_btn.setVisibility(View.GONE);
            tv_bar_action.setVisibility(View.GONE);
            tv_approve_state.setText(ResUtile.X2RString(R.string.auditing));
            tvRemark.setText(ResUtile.X2RString(R.string.is_auditing));
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark02.setText(ResUtile.X2RString(R.string.customer_service_contact_your));
            tvRemark03.setVisibility(View.GONE);
            cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
            cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
            cert_solid_img03.setImageResource(R.mipmap.cert_solid_0907);
        }

    }

    @Override
    public void setCert(String isCert, String payStatus) {
        // Acts only for pay status "1" or "2"; any other status, including "0", leaves the views
        // as they are.
        if ("1".equals(payStatus) || "2".equals(payStatus)) {
            switch (isCert) {
                case "-1":// 无认证
                    // Uncertified: the form is editable, the status block is hidden, submit and
                    // cancel are shown, and only the first marker is solid.
                    setViewEnable(true);
                    ll_approve_approve_state.setVisibility(View.GONE);
                    shop_approve_change_btn.setEnabled(true);
                    shop_approve_change_btn.setVisibility(View.VISIBLE);
                    tv_bar_action.setVisibility(View.VISIBLE);
                    tv_approve_state.setText(ResUtile.X2RString(R.string.unauthorized));
                    cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img02.setImageResource(R.mipmap.cert_empty_0907);
                    cert_solid_img03.setImageResource(R.mipmap.cert_empty_0907);
                    break;
                case "0":// 认证待审核
                    // Pending review: the form is locked, the remark lines explain the review, and
                    // submit and cancel are hidden.
                    setViewEnable(false);
                    ll_approve_approve_state.setVisibility(View.VISIBLE);
                    check_layout.setVisibility(View.VISIBLE);
                    tvRemark.setText(ResUtile.X2RString(R.string.is_auditing));
                    tvRemark.setVisibility(View.VISIBLE);
                    tvRemark02.setText(ResUtile.X2RString(R.string.customer_service_contact_your));
                    tvRemark03.setVisibility(View.GONE);
                    shop_approve_change_btn.setEnabled(false);
                    shop_approve_change_btn.setVisibility(View.GONE);
                    tv_bar_action.setVisibility(View.GONE);
                    tv_approve_state.setText(ResUtile.X2RString(R.string.auditing));
                    cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img03.setImageResource(R.mipmap.cert_solid_0907);
                    break;
                case "1":// 已认证
                    // Approved: the form is locked, the remark lines are hidden, and only the
                    // approved status remains.
                    setViewEnable(false);
                    ll_approve_approve_state.setVisibility(View.VISIBLE);
                    check_layout.setVisibility(View.GONE);
                    shop_approve_change_btn.setEnabled(false);
                    shop_approve_change_btn.setVisibility(View.GONE);
                    tv_bar_action.setVisibility(View.GONE);
                    tv_approve_state.setText(ResUtile.X2RString(R.string.approved));
                    cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img03.setImageResource(R.mipmap.cert_solid_0907);
                    break;
                case "2":// 认证失败
                    // Rejected: the form is editable again, the saved rejection reason is shown,
                    // and submit is shown and enabled.
                    setViewEnable(true);
                    ll_approve_approve_state.setVisibility(View.VISIBLE);
                    check_layout.setVisibility(View.VISIBLE);
                    tvRemark.setVisibility(View.GONE);
                    tvRemark02.setText(ResUtile.X2RString(R.string.reason_));
                    tvRemark03.setText(Remark);
                    tvRemark03.setVisibility(View.VISIBLE);
                    tv_bar_action.setVisibility(View.VISIBLE);
                    cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
                    cert_solid_img03.setImageResource(R.mipmap.cert_solid_0907);
                    tv_approve_state.setText(ResUtile.X2RString(R.string.audit_not_through));
                    // The restored photos count as chosen, so the rejected form can be resubmitted
                    // without picking them again.
                    isApproveImage = true;
                    shop_approve_change_btn.setEnabled(true);
                    shop_approve_change_btn.setVisibility(View.VISIBLE);
                    shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void setCertInfo(ShopCret shopCret, String payStatus) {
        // Copies the saved certification into the form and into address_e, so a resubmit without a
        // new city pick keeps the saved province, city and region.
        Remark = shopCret.getRemark();
        payStatus0 = payStatus;
        shop_name.setText(shopCret.getShopTitle());
        tv_addrss.setText(shopCret.getProvince() + shopCret.getCity() + shopCret.getCounty());
        address_e.setProvinceName(shopCret.getProvince());
        address_e.setCityName(shopCret.getCity());
        address_e.setRegName(shopCret.getCounty());
        detail_address.setText(shopCret.getShopAddress());
        shop_tel02.setText(shopCret.getShopTel());

        // Fills all three slots from the saved URLs, which makes their photo views visible so
        // canSubmit can pass.
        setImage(1,shopCret.getPicUrl());
        setImage(3,shopCret.getIdBack());
        setImage(2,shopCret.getIdFront());
        // Replaces any earlier picks with the saved URLs, then rebuilds the model from them.
        imageList.clear();
        imageList.put(1, shopCret.getPicUrl());
        imageList.put(2, shopCret.getIdFront());
        imageList.put(3, shopCret.getIdBack());
        shopApproveMd.clean();
        shopApproveMd.addImage(imageList);
        // Pay status "0" reopens editing with submit enabled, so the user can submit again and
        // reach the payment screen.
        if ("0".equals(payStatus)) {
            setViewEnable(true);
            isApproveImage = true;
            shop_approve_change_btn.setEnabled(true);
            shop_approve_change_btn.setBackgroundResource(R.drawable.bg_radius_5_red);
        }

    }

    @Override
    public void setShopInfo(ShopInfo shopInfo) {
        // IsCert "-1" fills the form from the shop profile and resets the photo slots to their
        // placeholders. Any other value asks the presenter for the saved certification, which
        // arrives in setCertInfo, and locks the form meanwhile.
        if ("-1".equals(shopInfo.getIsCert())) {
            String address = shopInfo.getProvince() + shopInfo.getCity() + shopInfo.getCounty();
            tv_addrss.setText(address);
            detail_address.setText(shopInfo.getShopAddress());
            shop_tel02.setText(shopInfo.getShopTel());
            shop_name.setText(shopInfo.getShopTitle());
            address_e.setProvinceName(shopInfo.getProvince());
            address_e.setCityName(shopInfo.getCity());
            address_e.setRegName(shopInfo.getCounty());
            setViewEnable(true);
            setVisityable(true);
        } else {
            shopEditApprovePresenter.getApplyCertInfo(HLApplication.getInstance().userId(), getArguments().getInt(EXTRA_ID));
            setViewEnable(false);
        }
    }

    @Override
    public void setViewEnable(boolean isEnable) {
        shop_name.setEnabled(isEnable);
        detail_address.setEnabled(isEnable);
        shop_tel02.setEnabled(isEnable);
        shop_tel01.setEnabled(isEnable);
        edit_approve_choiceaddress.setEnabled(isEnable);
        shop_business_license_approve_img.setEnabled(isEnable);
        shop_positive_approve_img.setEnabled(isEnable);
        shop_reverse_approve_approve_img.setEnabled(isEnable);
    }

    @Override
    public void setVisityable(boolean isVisityable) {
        shop_business_license_approve_lyt.setVisibility(View.VISIBLE);
        shop_business_license_approve_img.setVisibility(View.GONE);
        shop_business_license_approve_tv.setVisibility(View.GONE);
        shop_business_license_approve_rly.setVisibility(View.GONE);
        shop_business_license_approve_tv.setVisibility(View.GONE);
        shop_id_positive_approve_lyt.setVisibility(View.VISIBLE);
        shop_positive_approve_img.setVisibility(View.GONE);
        shop_positive_approve_tv.setVisibility(View.GONE);
        shop_positive_approve_rly.setVisibility(View.GONE);
        shop_id_reverse_approve_lyt.setVisibility(View.VISIBLE);
        shop_reverse_approve_approve_img.setVisibility(View.GONE);
        shop_reverse_approve_approve_tv.setVisibility(View.GONE);
        shop_reverse_approve_approve_rly.setVisibility(View.GONE);
    }

    @Override
    public void setImage(int isNum, String  picUrl) {
        switch (isNum) {
            case 1://营业执照
                shop_business_license_approve_img.loadImage(imageLoader, picUrl);
                shop_business_license_approve_lyt.setVisibility(View.GONE);
                shop_business_license_approve_img.setVisibility(View.VISIBLE);
                shop_business_license_approve_tv.setVisibility(View.VISIBLE);
                shop_business_license_approve_rly.setVisibility(View.VISIBLE);
                break;
            case 2://身份证正面
                shop_positive_approve_img.loadImage(imageLoader, picUrl);
                shop_id_positive_approve_lyt.setVisibility(View.GONE);
                shop_positive_approve_img.setVisibility(View.VISIBLE);
                shop_positive_approve_tv.setVisibility(View.VISIBLE);
                shop_positive_approve_rly.setVisibility(View.VISIBLE);
                break;
            case 3://身份证反面
                shop_reverse_approve_approve_img.loadImage(imageLoader, picUrl);
                shop_id_reverse_approve_lyt.setVisibility(View.GONE);
                shop_reverse_approve_approve_img.setVisibility(View.VISIBLE);
                shop_reverse_approve_approve_tv.setVisibility(View.VISIBLE);
                shop_reverse_approve_approve_rly.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }


    /**
     * Inner class, so it reaches the fragment's views directly; it must therefore not fire after
     * onDestroy has unregistered it.
     */
    public class PaySuccessReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter admits only this one action.
            if (intent.getAction().equals("com.lqj.paysuccess")) {
                Logger.d("lqj", "PaySuccessReciver--->com.lqj.paysuccess");
                cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
                cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
                cert_solid_img03.setImageResource(R.mipmap.cert_solid_0907);
                ll_approve_approve_state.setVisibility(View.VISIBLE);
                shop_approve_change_btn.setVisibility(View.GONE);
                tv_approve_state.setText(ResUtile.X2RString(R.string.certification_auditing));
                // Shows the certification-under-review status, hides submit and disables the
                // cancel action; the other state blocks are left as they are.
                tv_bar_action.setEnabled(false);

            }

        }
    }

}
