/*
 * Lets the seller pick or type a courier company and submit the shipment for an order, using the
 * order and shop ids that newInstance puts into the arguments. The company popup is built only in
 * getDeliverSuccess, when the company list arrives, and until then tapping the company row does
 * nothing. The chosen name is kept in deliverCompany, either from a list tap or from the footer
 * edit box. Confirm submits it through the presenter only when it is non-empty. On
 * addDeliverSuccess the screen sets RESULT_OK and closes, and the order list reloads when it sees
 * that result with SEND_SAMPLE_REQUEST_CODE.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.SendSamplePresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.ExpressCompanyAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ISendSampleView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.popup.BaseServicePopup;

import java.util.List;

public class SendSampleFragment extends BaseFragment implements
        ISendSampleView, AdapterView.OnItemClickListener {
    public static final String SEND_SAMPLE_SHOP = "send.sample.shop";
    public static final String SEND_ORDER_ID = "send.order.id";
    /**
     * Request code that SalerOrderManageFragment checks in onActivityResult to reload after a
     * successful send.
     */
    public static final int SEND_SAMPLE_REQUEST_CODE = 210;
    @InjectView(id = R.id.tv_express_company)
    private TextView tvExpressCompany;
    @InjectView(id = R.id.edit_track_number)
    private DLitEditTextView editNumber;
    private DLitEditTextView editCompany;
    private ListView lvCompany;
    private SendSamplePresenter presenter;
    private ExpressCompanyAdapter adapter;
    /**
     * Company name to submit; it is set by a list tap or the footer confirm and checked for
     * emptiness before submitting.
     */
    private String deliverCompany;
    private BaseServicePopup popup;

    /**
     * None of the three ids may be null, since putInt unboxes them; orderType decides the bar
     * title.
     */
    public static SendSampleFragment newInstance(Integer orderId,Integer ShopId,Integer orderType){
        SendSampleFragment fragment = new SendSampleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SEND_SAMPLE_SHOP,ShopId);
        bundle.putInt(SEND_ORDER_ID, orderId);
        bundle.putInt("sample.or.ship",orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_sample;
    }

    @Override
    public String getTvBarTitle() {
        // Example: an orderType of 1 gives the send-sample title, while 2 or any other value gives
        // the ship title.
        return 1 == getArguments().getInt("sample.or.ship") ?
                ResUtile.X2RString(R.string.send_sample) : ResUtile.X2RString(R.string.ship);
    }

    @Override
    public void initView() {
        findViewById(R.id.lyt_express_company).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new SendSamplePresenter(context, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_express_company:
                // popup is null until the company list has loaded, so taps before that are
                // ignored.
                if (popup != null) {
                    popup.showAtLocation(findViewById(R.id.rlt_root),
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_confirm:
                // With no company chosen, confirm does nothing and gives no message.
                if (TextUtils.isNotEmpty(deliverCompany)) {
                    presenter.startProgressDialog(getActivity(),"");
                    presenter.addDeliver(deliverCompany,getArguments()
                            .getInt(SEND_ORDER_ID),getArguments().getInt(SEND_SAMPLE_SHOP));
                }
                break;
            case R.id.tv_company_confirm:
                // The typed name becomes the company and is shown, the popup closes, and the name
                // is also sent with the shop id through addExpressCompany.
                deliverCompany = getExpressCompany();
                tvExpressCompany.setText(getExpressCompany());
                dismiss();
                presenter.addExpressCompany(getExpressCompany(),getArguments().getInt(SEND_SAMPLE_SHOP));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row's name becomes the company, and setlectPos with notifyDataSetChanged
        // redraws the row as selected.
        deliverCompany = adapter.getItem(position).getCompanyName();
        tvExpressCompany.setText(adapter.getItem(position).getCompanyName());
        adapter.setlectPos(position);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public String getTrackNumber() {
        return editNumber.getText().toString().trim();
    }

    @Override
    public String getExpressCompany() {
        // Works only after getDeliverSuccess, because editCompany is assigned there.
        return editCompany.getText().toString().trim();
    }

    @Override
    public void addDeliverSuccess() {
        // No data is returned; the caller only checks the result code.
        setResult(Activity.RESULT_OK, null);
        onFinish();
    }

    @Override
    public void getDeliverSuccess(List<DeliverCompany> deliverCompanies) {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.express_company_pop_layout, null);
        // The footer view holds the edit box for a company not in the list.
        View footView = LayoutInflater.from(context).inflate(
                R.layout.express_company_footview, null);
        popup = new BaseServicePopup(activity, popView, true, 12);
        popup.setTouchable(true);
        // Translucent black backdrop behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        popup.setBackgroundDrawable(dw);
        lvCompany = (ListView) popView.findViewById(R.id.lv_express_company);
        // The footer is added as not selectable, so taps on the edit box do not reach onItemClick.
        lvCompany.addFooterView(footView, null, false);
        editCompany = (DLitEditTextView) footView
                .findViewById(R.id.edit_express_company);
        adapter = new ExpressCompanyAdapter(context, deliverCompanies);
        lvCompany.setAdapter(adapter);
        popView.findViewById(R.id.tv_company_confirm).setOnClickListener(this);
        lvCompany.setOnItemClickListener(this);
        // The list fills the screen width and 5/9 of its height; for example, a 1800 px tall
        // screen gives 1000 px.
        lvCompany.getLayoutParams().width = screenWidth;
        lvCompany.getLayoutParams().height = (screenHeight * 5 / 9);
    }

    private void dismiss() {
        // Does nothing when the popup is not built yet or is already hidden.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

}
