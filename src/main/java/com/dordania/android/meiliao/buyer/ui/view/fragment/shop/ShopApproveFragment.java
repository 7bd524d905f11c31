/*
 * A screen with a single button that opens the shop certification editor, with the button's
 * enabled state and background driven by a certification status. Each time the fragment starts,
 * onStart builds a ShopEditPresenter for the shop id taken from the arguments and hands it this
 * fragment as its IShopEditView. Through that interface setCert records the status on
 * HLApplication and restyles the button. A click sends the shop id held by HLApplication, not the
 * argument id, to ShopEditApproveActivity. All other view callbacks have empty bodies, so no shop
 * data reaches this screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopEditPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopEditApproveActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopEditView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class ShopApproveFragment extends BaseFragment implements IShopEditView {
    /**
     * Argument key for the shop id written by newInstance and read in onStart.
     */
    public static final String EXTRA_ID = "ShopApproveFragment.id";
    public static final String EXTRA_DATA = "ShopApproveFragment.data";
    private ShopEditPresenter presenter;

    @InjectView(id = R.id.shop_approve_change_page)
    private Button shop_approve_change_page;

    /**
     * Statuses -1 and 2 enable the button with the red background, while 0 and 1 disable it with
     * the acacac background. A disabled button delivers no clicks, so onClick cannot open the
     * editor in those two states. Each matched status is stored on HLApplication as its decimal
     * string, so 2 becomes "2". Any other value changes neither the button nor the stored status.
     */
    @Override
    public void setCert(int certStatus) {
        if(certStatus == -1){
            HLApplication.getInstance().setCert("-1");
            shop_approve_change_page.setEnabled(true);
            shop_approve_change_page.setBackgroundResource(R.drawable.bg_radius_5_red);
        }
        if(certStatus == 0){
            HLApplication.getInstance().setCert("0");
            shop_approve_change_page.setEnabled(false);
            shop_approve_change_page.setBackgroundResource(R.drawable.bg_radius_5_acacac);
        }
        if(certStatus == 1){
            HLApplication.getInstance().setCert("1");
            shop_approve_change_page.setEnabled(false);
            shop_approve_change_page.setBackgroundResource(R.drawable.bg_radius_5_acacac);
        }
        if(certStatus == 2){
            HLApplication.getInstance().setCert("2");
            shop_approve_change_page.setEnabled(true);
            shop_approve_change_page.setBackgroundResource(R.drawable.bg_radius_5_red);
        }
    }
    /**
     * The Integer is unboxed by putInt, so a null shopId throws NullPointerException here rather
     * than later.
     */
    public static ShopApproveFragment newInstance(Integer shopId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, shopId);
        ShopApproveFragment fragment = new ShopApproveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A fresh presenter replaces the previous one on every start, not once per fragment. If
     * EXTRA_ID is missing from the arguments, HLConstant._ID is used instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 创建相关的presenter
        presenter = new ShopEditPresenter(context, this, getArguments().getInt(
                EXTRA_ID, HLConstant._ID));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_approve;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.authentication_advantages);
    }

    @Override
    public void initView() {
        shop_approve_change_page.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

        }
    }

    /**
     * The id comes from HLApplication.shopId() and is put under the editor's own key
     * "ShopEditApproveFragment.id". Clicks from any other view id fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.shop_approve_change_page:
                bundle.putInt("ShopEditApproveFragment.id", HLApplication.getInstance().shopId());
                jumpToAct(ShopEditApproveActivity.class, bundle);
                break;
        }
    }

    /**
     * This and the following IShopEditView callbacks have empty bodies, so loading failures, empty
     * states and shop details from the presenter leave the screen unchanged.
     */
    @Override
    public void showEmpty(boolean isVisible) {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void setShopInfo(ShopInfo shopInfo) {

    }

    @Override
    public void setShopTitle(String title) {

    }

    @Override
    public void setHead(String head) {

    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public void setShopPhone(String phone) {

    }

    @Override
    public void setShopMain(String main) {

    }

    @Override
    public void setShopDesc(String desc) {

    }

    @Override
    public void setShopPics(List<ShopInfo.ShopPic> shopPics) {

    }

    @Override
    public void onUpdateSuccess() {

    }

    @Override
    public void jumpToUpdateAddress(Address address) {

    }

    @Override
    public void jumpToEditPic(List<ShopInfo.ShopPic> shopPics) {

    }

    @Override
    public void jumpToEditMain(List<CategoryItem> categoryItems) {

    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> imageDatas, int position) {

    }
}
