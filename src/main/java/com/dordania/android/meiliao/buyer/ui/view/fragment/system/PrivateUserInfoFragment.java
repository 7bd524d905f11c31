/*
 * Serves as the view of a PrivateInfoPresenter. initView hides both buttons and shows the loading
 * text, initData creates the presenter for the user id in the arguments, and the presenter fills
 * the page through the IPrivateUserInfoView setters. The phone and shop id are kept in fields for
 * the click handlers, and each setter also decides whether its button shows.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.system.PrivateInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IPrivateUserInfoView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天对象的资料（点会话里的头像进入）：头像、昵称、手机、公司；对方有店铺时可进店，
 * 有手机号时可拨打。
 */
public class PrivateUserInfoFragment extends BaseFragment implements IPrivateUserInfoView {

    /**
     * The same literal as the userId key passed on to ShopMainActivity in onClick.
     */
    public static final String EXTRA_ID = "userId";

    @InjectView(id = R.id.lyt_root)
    private View lytRoot;
    @InjectView(id = R.id.tv_empty)
    private TextView tvEmpty;
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;
    @InjectView(id = R.id.tv_company)
    private TextView tvCompany;
    @InjectView(id = R.id.btn_shop)
    private Button btnShop;
    @InjectView(id = R.id.btn_call)
    private Button btnCall;

    private Integer shopId;
    private String phone;
    private PrivateInfoPresenter presenter;

    public static PrivateUserInfoFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, userId);
        PrivateUserInfoFragment fragment = new PrivateUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.private_user_info;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.private_user_info);
    }

    @Override
    public void initView() {
        // The fragment itself handles the clicks; any id it does not handle falls through to
        // BaseFragment.onClick.
        btnShop.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        // Both buttons start hidden, so neither can be pressed until the presenter supplies a
        // phone number or a positive shop id.
        btnShop.setVisibility(View.GONE);
        btnCall.setVisibility(View.GONE);
        showEmpty(true);
    }

    @Override
    public void initData() {
        // 构造时即开始加载
        presenter = new PrivateInfoPresenter(context, this, getArguments().getInt(EXTRA_ID, 0));
    }

    @Override
    public void setCompany(String company) {
        tvCompany.setText(company);
    }

    @Override
    public void setHead(String imgUrl) {
        // An empty or null URL leaves the current image unchanged.
        if (TextUtils.isNotEmpty(imgUrl)) {
            imgHead.setImageURI(Uri.parse(imgUrl));
        }
    }

    @Override
    public void setName(String name) {
        tvName.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
        tvPhone.setText(phone);
        // The dial button shows only for a non-empty number, so the dial intent always has a
        // stored phone.
        btnCall.setVisibility(TextUtils.isNotEmpty(phone) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
        // A null, zero or negative id hides the button. Only a positive id shows it, which keeps
        // the unboxing of shopId in onClick away from null.
        btnShop.setVisibility(shopId != null && shopId > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty(boolean show) {
        // true hides the content and shows the loading text; false shows the content and hides
        // tvEmpty, leaving its text as it was.
        lytRoot.setVisibility(show ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tvEmpty.setText(ResUtile.X2RString(R.string.loading));
        }
    }

    @Override
    public void onLoadFailure() {
        // Reuses tvEmpty for the failure message, replacing the loading text.
        lytRoot.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(ResUtile.X2RString(R.string.qz_get_msg_failed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shop:
                Bundle args = new Bundle();
                // ShopMainActivity gets the chat user's id under "userId" and the shop id under
                // "shopMainFragment.id".
                args.putInt("userId", getArguments().getInt(EXTRA_ID, 0));
                args.putInt("shopMainFragment.id", shopId);
                jumpToAct(ShopMainActivity.class, args);
                break;
            case R.id.btn_call:
                // ACTION_DIAL 只填号码，由用户拨出
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
