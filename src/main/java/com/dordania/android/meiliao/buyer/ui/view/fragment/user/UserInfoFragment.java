/*
 * Shows the signed-in user's account details and lets the user edit them. Taps on a row either
 * open UpdateActivity directly (nickname) or go through UserInfoPresenter, which calls back
 * jumpToUpdateJob, jumpToUpdateCompany or jumpToUpdateAddress with the current value. Each edit
 * screen answers through onActivityResult, keyed by the request codes below, and the result is
 * either handed back to the presenter or written straight into the views. Changing the avatar
 * chains three activity results: gallery or camera, then crop, then upload, with the image
 * location carried between steps in the tempUri field. Logout asks for confirmation, clears the
 * stored user and saved password, and finishes the screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.user.UserInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UpdateActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UpdatePwdActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UserAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUserInfoView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.jpush.JPushHelper;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;

/**
 * 用户信息修改界面
 */
public class UserInfoFragment extends BaseFragment implements IUserInfoView, View.OnClickListener {

    /**
     * Request codes for the edit screens. onActivityResult switches on the request code alone, so
     * these must stay distinct from each other, from the literal 101 used for the nickname and
     * from the photo codes.
     */
    private static final int REQUEST_COMPANY = 1;
    private static final int REQUEST_JOB = 2;
    private static final int REQUEST_ADDRESS = 3;
    private static final int REQUEST_SERCURITY = 4;

    /**
     * Photo request codes, used in a fixed chain: a GALLERY or CAMERA result always launches CROP,
     * and a CROP result triggers the upload.
     */
    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_CROP = 1003;

    /**
     * Extra key under which edit screens return their result. For company, job and nickname it
     * holds the plain new text; for the address it holds an Address serialized as JSON.
     */
    public static final String EXTRA_DATA = "userInfoFragment.data";

    //发送更新地址
    public static final String UP_ADDRESS = "update.address";

    @InjectView(id = R.id.lyt_nickname)
    private LinearLayout lytNickName;

    @InjectView(id = R.id.lyt_occupation)
    private LinearLayout lytOccupation;

    @InjectView(id = R.id.lyt_company)
    private LinearLayout lytCompany;

    @InjectView(id = R.id.lyt_address)
    private LinearLayout lytAddress;

    @InjectView(id = R.id.lyt_account_security)
    private LinearLayout lytAccountSecurity;

    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;

    @InjectView(id = R.id.btn_logout)
    private Button btnLogout;

    @InjectView(id = R.id.user_name)
    private TextView tvuserName;

    @InjectView(id = R.id.tv_address)
    private TextView tvAddress;

    @InjectView(id = R.id.tv_company)
    private TextView tvCompany;

    @InjectView(id = R.id.tv_occupation)
    private TextView tvOccupation;

    @InjectView(id = R.id.tv_user_name)
    private TextView tv_user_name;

    @InjectView(id = R.id.nickname)
    private TextView tvnickName;

    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;

    /**
     * Bottom popup offering gallery or camera. It is created in initView, and onBack, onKeyBack
     * and onClick all use it, so they depend on initView having run first.
     */
    private PopPhotoSelect photoSelect;

    private PhotoUtil photoUtil;
    private UserInfoPresenter presenter;

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.account_info);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_info;
    }



    /**
     * Routes every editable row, the avatar and the logout button to onClick, and builds the photo
     * popup. For the camera, the target Uri is stored in tempUri before launching, because the
     * REQUEST_CAMERA branch reads the photo from that Uri. Whichever item is picked, the popup is
     * then dismissed.
     */
    @Override
    public void initView() {
        lytNickName.setOnClickListener(this);
        lytOccupation.setOnClickListener(this);
        lytCompany.setOnClickListener(this);
        lytAddress.setOnClickListener(this);
        lytAccountSecurity.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        photoUtil = PhotoUtil.getInstance();
        btnLogout.setOnClickListener(this);
        photoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        jumpToActForResult(photoUtil.selectPhoto(), REQUEST_GALLERY);
                        break;
                    case CAMERA:
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;

                    default:
                        break;
                }
                if (photoSelect != null && photoSelect.isShowing()) {
                    photoSelect.dismiss();
                }
            }
        });
    }

    /**
     * Creates the presenter and asks it to load the user detail. onClick and onActivityResult both
     * call the presenter, so they rely on this having run.
     */
    @Override
    public void initData() {
        presenter = new UserInfoPresenter(this, context);
        presenter.getUserDetail(context);
    }

    /**
     * The first back press only closes an open photo popup. Otherwise it returns RESULT_OK with an
     * empty bundle to the caller before leaving.
     */
    @Override
    protected void onBack() {
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            Bundle bundle = new Bundle();
            setResult(RESULT_OK, bundle);
            super.onBack();
        }
    }

    /**
     * Follows the same popup-first rule as onBack, but leaves without setting any result.
     */
    @Override
    protected void onKeyBack() {
        if (photoSelect != null && photoSelect.isShowing()) {
            photoSelect.dismiss();
        } else {
            super.onKeyBack();
        }
    }

    @Override
    public void initBroadReceiver() {

        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //密码更改成功
                onFinish();
            }
        }, HLAction.UPDATE_PWD);
    }

    /**
     * Only RESULT_OK is handled, so cancelled screens change nothing. The json extra is read once
     * for every code and stays null when no Intent comes back; the isNotEmpty checks and the
     * Address null test keep that case from reaching the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String json = null;
            if (data != null) {
                json = data.getStringExtra(EXTRA_DATA);
            }
            switch (requestCode) {
                case REQUEST_COMPANY:
                    if (TextUtils.isNotEmpty(json)) {
                        presenter.setCompany(json);
                    }
                    break;
                case REQUEST_JOB:
                    if (TextUtils.isNotEmpty(json)) {
                        presenter.setJob(json);
                    }
                    break;
                case REQUEST_ADDRESS:
                    Address address = JsonUtil.fromJson(json, Address.class);
                    if (address != null) {
                        presenter.setAddress(address);
                    }
                    break;
                case REQUEST_SERCURITY:
                    // The security screen returns no data, so the nickname and phone are re-read
                    // from the application's stored user.
                    setName(HLApplication.getInstance().userNick(), HLApplication.getInstance().userMobile());
                    break;
                // Result of the nickname row, which onClick opens with the same literal code 101.
                // The new text goes into both nickname views without passing through the
                // presenter.
                case 101:
                    if (TextUtils.isNotEmpty(json)) {
                        tv_user_name.setText(json);
                        tvnickName.setText(json);
                    }
                    break;
                case REQUEST_GALLERY:
                    // A gallery pick returns the chosen image in data. A fresh tempUri becomes the
                    // crop output, and the crop is requested at a 1:1 aspect and 130 by 130
                    // output.
                    if (data != null) {
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.cropPhoto(data.getData(), tempUri, 1, 1, 130, 130), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CAMERA:
                    // The camera wrote its photo to the tempUri set before launch, so that Uri is
                    // saved as the crop input before tempUri is replaced by the crop output.
                    // Reversing these two lines would pass the empty crop target in as the input.
                    Uri uri = tempUri;
                    tempUri = photoUtil.getTempUri();
                    jumpToActForResult(photoUtil.cropPhoto(uri, tempUri, 1, 1, 130, 130), REQUEST_CROP);
                    break;
                case REQUEST_CROP:
                    // At this point tempUri names the cropped image, and the presenter uploads it
                    // as the new avatar.
                    presenter.updateHead(context,tempUri.toString());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Job, company and address go through the presenter, which answers through the jumpToUpdate
     * callbacks below with the current value. The nickname screen is opened here directly with the
     * stored nick and request code 101.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                //头像
                photoSelect.showAtLocation(findViewById(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.lyt_address:
                presenter.jumpToUpdate(UP_ADDRESS);
                break;
            case R.id.lyt_occupation:
                presenter.jumpToUpdate("update.job");
                break;
            case R.id.lyt_nickname:
                Bundle bundle = new Bundle();
                bundle.putString("updateFragment.type", "update.nick");
                bundle.putString("updateFragment.data", HLApplication.getInstance().userNick());
                jumpToActForResult(UpdateActivity.class, bundle, 101);
                break;
            case R.id.lyt_company:
                presenter.jumpToUpdate("update.company");
                break;
            case R.id.lyt_account_security:
                jumpToAct(UpdatePwdActivity.class, null);
                break;

            case R.id.btn_logout:
                new CustomDialog.Builder(context)
                        .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                        .setMsg(context.getString(R.string.user_info_dialog_msg))
                        .setConfirmButton(context.getString(R.string.sure))
                        .setCancelButton(context.getString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                // Logout sets JustOnce, replaces the stored user with an empty
                                // UserInfo, clears the push alias and broadcasts the login intent.
                                // It keeps the saved SimpleUser record but blanks its password. It
                                // then closes the dialog and finishes with RESULT_OK.
                                HLApplication.getInstance().JustOnce=true;
                                HLApplication.getInstance().setUser(new UserInfo());
                                JPushHelper.setAlias(context, "");
                                context.sendBroadcast(HLIntent.login());
                                SimpleUser user=SimpleUser.onGet(context);
                                if(user != null){
                                    user.setPwd("");
                                    user.onSave(context);
                                }
                                dialog.dismiss();
                                setResult(RESULT_OK, null);
                                onFinish();
                            }
                        }).create().show();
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
    public void setHead(String imgUrl) {
        // An empty or missing URL falls back to a bundled resource image; any other value is
        // parsed as given.
        Uri uri = TextUtils.isEmpty(imgUrl) ? Uri.parse("res://com.dordania.android.meiliao.buyer/2130903135") : Uri.parse(imgUrl);
        imgHead.setImageURI(uri);
    }

    @Override
    public void setJob(String job) {
        tvOccupation.setText(job);
    }

    @Override
    public void setCompany(String company) {
        tvCompany.setText(company);
    }

    @Override
    public void setAddress(Address address) {
        // Concatenates province, city, region and detail with no separator; for example, parts
        // "A", "B", "C" and "D" display as "ABCD".
        tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getRegName() + address.getDetail());
    }

    @Override
    public void setName(String name, String userName) {
        // name fills both nickname views and userName fills both the account and phone views,
        // which keeps the duplicated views in step.
        tvnickName.setText(name);
        tvuserName.setText(userName);
        tv_user_name.setText(name);
        tvPhone.setText(userName);
    }

    /**
     * Called by the presenter with the current job so the edit screen can prefill it; the new
     * value returns under REQUEST_JOB.
     */
    @Override
    public void jumpToUpdateJob(String job) {
        Bundle bundle = new Bundle();
        bundle.putString("updateFragment.type", "update.job");
        bundle.putString("updateFragment.data", job);
        jumpToActForResult(UpdateActivity.class, bundle, REQUEST_JOB);
    }

    @Override
    public void jumpToUpdateCompany(String company) {
        Bundle bundle = new Bundle();
        bundle.putString("updateFragment.type", "update.company");
        bundle.putString("updateFragment.data", company);
        jumpToActForResult(UpdateActivity.class, bundle, REQUEST_COMPANY);
    }

    /**
     * The current address is sent as JSON under the address screen's own key, and the chosen one
     * comes back as JSON under EXTRA_DATA.
     */
    @Override
    public void jumpToUpdateAddress(Address address) {
        Bundle bundle = new Bundle();
        bundle.putString("userAddressFragment.address", JsonUtil.toJson(address));
        jumpToActForResult(UserAddressActivity.class, bundle, REQUEST_ADDRESS);
    }

    @Override
    public void onUpdateSuccess() {
        context.sendBroadcast(HLIntent.updateInfo());
    }

    @Override
    public void setJobGrivty(int gravity, int color) {
        tvOccupation.setGravity(gravity);
        tvOccupation.setTextColor(color);
    }

    @Override
    public void setCompanytGrivty(int gravity, int color) {
        tvCompany.setGravity(gravity);
        tvCompany.setTextColor(color);
    }
}
