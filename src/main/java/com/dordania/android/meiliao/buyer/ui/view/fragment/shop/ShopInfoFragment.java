/*
 * Shows one shop's profile (address, collection count, category, description, phone, name,
 * certification body, avatar, picture strip) and turns taps into navigation. initData reads the
 * shop id from the arguments and builds a ShopInfoPresenter with this fragment as its view. Clicks
 * go to the presenter, which calls back into the IShopInfoView methods here, either to render data
 * (setShopInfo, setCollect) or to open another screen with resolved values (the jumpTo methods).
 * The collectNum field is shared: setShopInfo seeds it, onCollectSuccess adjusts it, and
 * setCollect renders it.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCertBodyActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopMainActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MapActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.UrlImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopInfoView;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoFragment extends BaseFragment implements IShopInfoView {

    /**
     * Arguments key for the shop id; newInstance writes it, and initData and jumpToCertBody read
     * it back.
     */
    public static final String EXTRA_ID = "shopInfoFragment.id";

    private int shopId;

    private ShopInfoPresenter presenter;

    private UrlImageAdapter adapter;

    @InjectView(id = R.id.lst_pics)
    private HorizontalListView lstPics;
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;
    @InjectView(id = R.id.tv_address)
    private TextView tvAddress;
    @InjectView(id = R.id.tv_collect_num)
    private TextView tvCollectNum;
    @InjectView(id = R.id.tv_main)
    private TextView tvMain;
    @InjectView(id = R.id.tv_desc)
    private TextView tvDesc;
    @InjectView(id = R.id.tv_name)
    private TextView tvName;
    @InjectView(id = R.id.tv_cert)
    private TextView tvCertBody;

    @InjectView(id = R.id.btn_call)
    private Button btnCall;
    @InjectView(id = R.id.btn_map)
    private Button btnMap;
    @InjectView(id = R.id.btn_message)
    private Button btnMessage;
    @InjectView(id = R.id.btn_collect)
    private DLitTextView btnCollect;
    @InjectView(id = R.id.btn_collect_1)
    private DLitButton btnCollect_1;
    @InjectView(id = R.id.img_info_isCert)
    private ImageView img_info_isCert;
    @InjectView(id = R.id.lyt_cert)
    private LinearLayout lytCert;
    /**
     * Cached collection count kept separately from the label, so the label only changes when
     * setShopInfo or setCollect runs.
     */
    private int collectNum;

    /**
     * The Integer is unboxed by putInt, so passing null throws NullPointerException here rather
     * than later.
     */
    public static ShopInfoFragment newInstance(Integer shopId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, shopId);
        ShopInfoFragment fragment = new ShopInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.shop_info;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.store_data);
    }

    /**
     * Every listed view dispatches to onClick by id; the phone text and the call button both end
     * in jumpToCall.
     */
    @Override
    public void initView() {
        btnCollect.setOnClickListener(this);
        btnCollect_1.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnMap.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        lytCert.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to HLConstant._ID when the fragment was built without newInstance.
        shopId = getArguments().getInt(EXTRA_ID, HLConstant._ID);
        // The presenter must exist before any tap, because every onClick branch except btn_collect
        // dereferences it.
        presenter = new ShopInfoPresenter(context, this, shopId);
        lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                presenter.jumpToImgBrowser(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                presenter.jumpToCall();
                break;
            // Despite the id, this branch opens the shop's main screen under the key
            // "shopMainFragment.id" and then closes this screen; collecting is handled by
            // btn_collect_1.
            case R.id.btn_collect:
                Bundle args = new Bundle();
                args.putInt("shopMainFragment.id", shopId);
                jumpToAct(ShopMainActivity.class, args);
                onFinish();
                break;
            case R.id.btn_call:
                presenter.jumpToCall();
                break;
            case R.id.btn_message:
                // Chat opens only when isLogin returns true; the two gated actions pass different
                // codes to isLogin.
                if (isLogin(207, null)) {
                    presenter.jumpToChat();
                }
                break;
            case R.id.btn_map:
                presenter.jumpToMap();
                break;
            case R.id.lyt_cert:
                presenter.jumpToCertBody();
                break;
            case R.id.btn_collect_1:
                if (isLogin(203, null)) {
                    presenter.onCollect();
                }
                break;
        }
    }


    /**
     * true hides the whole lyt_root content; false shows it again.
     */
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
        // Parts are joined with no separators, and a null part becomes the text "null" through
        // string concatenation.
        String address = shopInfo.getProvince() + shopInfo.getCity() + shopInfo.getCounty() + shopInfo.getShopAddress();
        tvAddress.setText(address);
        collectNum = shopInfo.getCollects();
        // English is detected from either of two preference sources; with 12 collections English
        // reads "12 " plus the collection string, and other languages read collection string, 12,
        // times string.
        if ("en".equals(PreferenceUtil.getLanguage()) || "en".equals(PreferenceUtil.getString("language", ""))) {
            tvCollectNum.setText(shopInfo.getCollects() + " " + ResUtile.X2RString(R.string.collection));
        } else {
            tvCollectNum.setText(ResUtile.X2RString(R.string.collection) + shopInfo.getCollects() + ResUtile.X2RString(R.string.times));
        }
        tvMain.setText(shopInfo.getCategoryName());
        tvDesc.setText(shopInfo.getShopDesc());
        tvPhone.setText(shopInfo.getShopTel());
        tvName.setText(shopInfo.getShopTitle());
        tvCertBody.setText(shopInfo.getShopEntity());
        // Any isCollect above zero counts as collected; setCollect rewrites the count label from
        // collectNum, which was set just above, so the text stays the same.
        setCollect(shopInfo.getIsCollect() > 0);
        String url;
        // A missing avatar is replaced by an empty string so Uri.parse receives a non-null value.
        if (shopInfo.getShopPic() == null) {
            url = "";
        } else url = shopInfo.getShopPic();
        imgHead.setImageURI(Uri.parse(url));
        // "-1" and "0" both show the not-certified icon, and only "1" shows the certified one; any
        // other value leaves the icon as it was.
        if (shopInfo.getIsCert().equals("-1")) {
            img_info_isCert.setImageResource(R.mipmap.ic_cert_not);
        } else if (shopInfo.getIsCert().equals("0")) {
            img_info_isCert.setImageResource(R.mipmap.ic_cert_not);
        } else if (shopInfo.getIsCert().equals("1")) {
            img_info_isCert.setImageResource(R.mipmap.ic_cert_yes);
        }

        // With no pictures the list stays empty and the strip shows nothing; a new adapter is
        // built on every call, with items sized to 58dp converted to pixels.
        List<String> shopPics = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            for (ShopInfo.ShopPic e : shopInfo.getShopPics()) {
                shopPics.add(e.getShopPicUrl());
            }
        }
        adapter = new UrlImageAdapter(context, shopPics, DipUtil.dip2px(context, 58));
        lstPics.setAdapter(adapter);
    }


    /**
     * Both branches render the count the same way; only the button text and its top drawable
     * depend on isSelect.
     */
    @Override
    public void setCollect(boolean isSelect) {
        if (isSelect) {
            btnCollect_1.setText(ResUtile.X2RString(R.string.has_collections));
            if ("en".equals(PreferenceUtil.getLanguage()) || "en".equals(PreferenceUtil.getString("language", ""))) {
                tvCollectNum.setText(collectNum + " " + ResUtile.X2RString(R.string.collection));
            } else {
                tvCollectNum.setText(ResUtile.X2RString(R.string.collection) + collectNum + ResUtile.X2RString(R.string.times));
            }
            btnCollect_1.setDw(DLitButton.Position.TOP, R.mipmap.ic_collect_down);
        } else {
            btnCollect_1.setText(ResUtile.X2RString(R.string.collection));
            if ("en".equals(PreferenceUtil.getLanguage()) || "en".equals(PreferenceUtil.getString("language", ""))) {
                tvCollectNum.setText(collectNum + " " + ResUtile.X2RString(R.string.collection));
            } else {
                tvCollectNum.setText(ResUtile.X2RString(R.string.collection) + collectNum + ResUtile.X2RString(R.string.times));
            }
            btnCollect_1.setDw(DLitButton.Position.TOP, R.mipmap.ic_collect_up);
        }
    }


    /**
     * Adjusts the cached count without redrawing it; uncollecting at 0 leaves 0 because the
     * decrement is guarded. The broadcast uses the shopId parameter, not the field.
     */
    @Override
    public void onCollectSuccess(Integer shopId, boolean isCollect) {
        if (isCollect) {
            collectNum++;
        } else {
            if (collectNum > 0) collectNum--;
        }
        context.sendBroadcast(HLIntent.onCollectShop(shopId));
    }

    /**
     * The images are passed as a JSON string, and the browser is opened with deleting disabled.
     */
    @Override
    public void jumpToImgBrowser(List<ImageMd> list, int position) {
        Bundle args = new Bundle();
        args.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(list));
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, position);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    @Override
    public void jumpToChat(String targetId, String shopTitle) {
        IM.getInstance().startConversation(context, targetId, shopTitle);
    }

    @Override
    public void jumpToMap(double latitude, double longitude) {
        // The map screen receives the coordinates under its own key names, longitude first, though
        // order does not matter in a Bundle.
        Bundle args = new Bundle();
        args.putDouble("mapFragment.longitude", longitude);
        args.putDouble("mapFragment.latitude", latitude);
        jumpToAct(MapActivity.class, args);
    }

    @Override
    public void jumpToCall(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        jumpToAct(intent);
    }

    @Override
    public void jumpToCertBody() {
        Bundle bundle = new Bundle();
        // Unlike initData, this read has no explicit default, so a missing id yields Bundle's
        // default of 0.
        bundle.putInt("ShopCertBodyFragment.id", getArguments().getInt(EXTRA_ID));
        jumpToAct(ShopCertBodyActivity.class, bundle);
    }

}
