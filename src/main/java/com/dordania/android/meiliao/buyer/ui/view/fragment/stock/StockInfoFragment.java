/*
 * Shows the purchaser card for one stock requirement and offers contact actions. initData parses
 * the argument into a StockDetail. It then builds StockInfoPresenter with the requirement id and
 * the owner's user id, and the presenter fills the card through setUserInfo. Taps dial the owner,
 * open an IM chat with a goods summary attached, or report the requirement through the presenter.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.StockInfoPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IStockInfoView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;

public class StockInfoFragment extends BaseFragment implements IStockInfoView {
    /**
     * Despite its name, the value under this key is parsed in initData as StockDetail JSON.
     */
    public static final String EXTRA_ID = "stockDetailFragment.id";
    @InjectView(id = R.id.tv_purchaser)
    private TextView tvPurchaser;
    @InjectView(id = R.id.ll_purchaser_phone)
    private LinearLayout ll_purchaser_phone;
    @InjectView(id = R.id.ll_purchaser_message)
    private LinearLayout ll_purchaser_message;
    @InjectView(id = R.id.ll_purchaser_report)
    private LinearLayout ll_purchaser_report;
    @InjectView(id = R.id.img_head)
    private SimpleDraweeView imgHead;
    @InjectView(id = R.id.tv_purchaser_name)
    private TextView tvPurchaserName;
    @InjectView(id = R.id.ll_purchaser_stock_num)
    private LinearLayout ll_purchaser_stock_num;
    @InjectView(id = R.id.tv_purchaser_address)
    private TextView tv_purchaser_address;
    @InjectView(id = R.id.tv_purchaser_company_name)
    private TextView tv_purchaser_company_name;
    @InjectView(id = R.id.tv_purchaser_zhiwei)
    private TextView tv_purchaser_zhiwei;
    @InjectView(id = R.id.tv_purchaser_stock_num)
    private TextView tv_purchaser_stock_num;

    private StockInfoPresenter presenter;

    private StockDetail stockDetail;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stock_info;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.buyer);
    }

    /**
     * The string passed in must be StockDetail JSON with a user base, because initData
     * dereferences both right away.
     */
    public static StockInfoFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        StockInfoFragment fragment = new StockInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only listeners are set up here; the text and avatar are filled later by setUserInfo.
     */
    @Override
    public void initView() {
        ll_purchaser_stock_num.setOnClickListener(this);
        ll_purchaser_phone.setOnClickListener(this);
        ll_purchaser_message.setOnClickListener(this);
        ll_purchaser_report.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String json = getArguments().getString(EXTRA_ID);
        stockDetail = JsonUtil.fromJson(json, StockDetail.class);
        // The parsed stockDetail is kept in a field because every click branch reads its ids, name
        // and contact data.
        presenter = new StockInfoPresenter(this, context, stockDetail.getRequireId(), stockDetail.getUserBase().getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_purchaser_phone:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stockDetail.getUserBase().getUserMobile()));
                startActivity(intent);
                break;
            case R.id.ll_purchaser_message:
                SimpleGoods goods = new SimpleGoods();
                goods.setId(stockDetail.getRequireId());
                goods.setName(stockDetail.getRequireName());
                // The price field holds the stock label followed by quantity and unit, for example
                // the label, then 50, then kg.
                goods.setPrice(ResUtile.X2RString(R.string.stock) + stockDetail.getRequireNum() + stockDetail.getRequireUnit());
                // The picture url is set only when the requirement has pictures, so the goods url
                // stays unset otherwise.
                if (TextUtils.isNotEmpty(stockDetail.getRequirePics()))
                    goods.setUrl(stockDetail.getRequirePics());
                // The conversation target joins the owner id and the requirement id, for example
                // 12/purchase/34.
                jumpToSendMessage(stockDetail.getUserBase().getUserId() + "/purchase/" + stockDetail.getRequireId(), stockDetail.getUserBase().getNickName(), goods);
                break;
            case R.id.ll_purchaser_report:
                // The report sends the requirement id with the id of the user currently signed in.
                presenter.reportStock(stockDetail.getRequireId(), HLApplication.getInstance().userId());
                break;
        }
    }

    @Override
    public void setUserInfo(UserBase userBase) {
        tv_purchaser_address.setText(userBase.getAddress());
        tv_purchaser_stock_num.setText(userBase.getRequireNum());
        imgHead.setImageURI(Uri.parse(userBase.getUserFace()));
        tv_purchaser_zhiwei.setText(userBase.getPosition());
        tv_purchaser_company_name.setText(userBase.getCompany());
        tvPurchaserName.setText(userBase.getNickName());
    }

    @Override
    public void jumpToSendMessage(String id, String nickName, SimpleGoods goods) {
        // Nickname and goods JSON go as one string joined by the literal SEPARATE_HL marker, for
        // example name SEPARATE_HL {...}.
        IM.getInstance().startConversation(context, id, nickName + "SEPARATE_HL" + JsonUtil.toJson(goods));
    }
}
