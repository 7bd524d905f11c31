/*
 * A certification payment screen. It shows a three-step progress row with the first two steps
 * filled and the third empty, plus a payment row. Tapping the row sets the application's pay type
 * to -1 and forwards the PayBean received in the arguments to PayActivity. newInstance is the
 * expected constructor path, because onClick reads "payBean" from getArguments.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.PayActivity;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class ShopCertPayFragment extends BaseFragment {

    public static final String EXTRA_ID = "ShopCertPayFragment.id";

    @InjectView(id = R.id.ddqr_weixin_lay)
    private RelativeLayout ddqr_weixin_lay;

    @InjectView(id = R.id.cert_solid_img01)
    private ImageView cert_solid_img01;
    @InjectView(id = R.id.cert_solid_img02)
    private ImageView cert_solid_img02;
    @InjectView(id = R.id.cert_solid_img03)
    private ImageView cert_solid_img03;

    TextView show;


    /**
     * The PayBean is stored under the plain key "payBean", the same key onClick reads and
     * PayActivity receives. A null shopId throws NullPointerException when putInt unboxes it.
     */
    public static ShopCertPayFragment newInstance(Integer shopId,PayBean payBean){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ID, shopId);
        bundle.putSerializable("payBean",payBean);
        ShopCertPayFragment fragment = new ShopCertPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_cert_pay;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.apply_certification);
    }

    @Override
    public void initView() {
        // Images one and two use the filled step icon and image three the empty one, marking the
        // third step as not yet reached.
        cert_solid_img01.setImageResource(R.mipmap.cert_solid_0907);
        cert_solid_img02.setImageResource(R.mipmap.cert_solid_0907);
        cert_solid_img03.setImageResource(R.mipmap.cert_empty_0907);
        ddqr_weixin_lay.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then only the payment row acts.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ddqr_weixin_lay:
                // The pay type is set on HLApplication before PayActivity starts, and the PayBean
                // passes through unchanged under the same key.
                HLApplication.getInstance().setPayType(-1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payBean",getArguments().getSerializable("payBean"));
                jumpToAct(PayActivity.class,bundle);
                break;
        }
    }

}
