/*
 * Collects a refund or return request for an order and hands it to RefundPresenter. The order JSON
 * from the arguments becomes a UserRefundInfo, which the presenter reads through getRefundParms.
 * The click handlers fill that object in: refund type, receipt state, a reason from a popup built
 * once the presenter returns the reasons, the amount and a note. Proof pictures come from the
 * gallery or camera; this fragment opens those screens, passes each result or removal to the
 * presenter and redraws the picture strip. A successful submit shows a message and closes the
 * screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.RefundPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.RefundCertAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.RefundReasonAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IRefundView;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.popup.BaseServicePopup;

import java.util.ArrayList;
import java.util.List;

public class RefundFragment extends BaseFragment implements IRefundView, AdapterView.OnItemClickListener {

    /**
     * Request code shared by the picture picker and the image browser; both return the chosen list
     * as JSON under ImageSelectFragment.OUT_DATA.
     */
    public static final int REQUEST_PIC = 1;
    /**
     * Request code for the camera, whose result falls back to tempUri when no URL comes back.
     */
    public static final int REQUEST_CAMERA = 1001;

    @InjectView(id = R.id.lyt_receipt_states)
    private LinearLayout lytStates;

    @InjectView(id = R.id.img_refund)
    private ImageView imgRefund;
    @InjectView(id = R.id.img_returns)
    private ImageView imgReturns;
    @InjectView(id = R.id.img_not_receipt)
    private ImageView imgNotReceipt;
    @InjectView(id = R.id.img_receipted)
    private ImageView imgReceipted;

    @InjectView(id = R.id.tv_reasons)
    private TextView tvReason;
    @InjectView(id = R.id.edit_amount)
    private DLitEditTextView editAmount;
    @InjectView(id = R.id.edit_instructions)
    private DLitEditTextView editInstruction;

    @InjectView(id = R.id.tv_refund_amount_max)
    private TextView tv_refund_amount_max;

    private PhotoUtil photoUtil;

    /**
     * Stays null until the presenter delivers the reasons, so taps on the reason row do nothing
     * before then.
     */
    private BaseServicePopup popup;
    private ListView lvReason;
    @InjectView(id = R.id.tv_submit)
    private TextView tvSubmit;

    @InjectView(id = R.id.hv_refund_img)
    private HorizontalListView hvRefundImg;

    private RefundPresenter presenter;
    private PopPhotoSelect popPhotoSelect;
    private RefundCertAdapter refundCertAdapter;
    private RefundReasonAdapter adapter;

    /**
     * RefundType starts at 1, matching the refund-only option, while ReceiptStates stays 0 until a
     * receipt option is tapped. Both are copied into userRefundInfo only on submit.
     */
    private int RefundType = 1, ReceiptStates;
    private UserRefundInfo userRefundInfo;

    /**
     * The order data travels as JSON under "order.refound.data" and is parsed in initData.
     */
    public static RefundFragment newInstance(String jsonDatas) {
        Bundle args = new Bundle();
        args.putString("order.refound.data", jsonDatas);
        RefundFragment fragment = new RefundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_refund;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.request_a_refund);
    }

    @Override
    public void initView() {
        findViewById(R.id.lyt_reason).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.lyt_refund).setOnClickListener(this);
        findViewById(R.id.lyt_returns).setOnClickListener(this);
        findViewById(R.id.lyt_not_receipt).setOnClickListener(this);
        findViewById(R.id.lyt_receipted).setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        hvRefundImg.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new RefundPresenter(context, this);
        photoUtil = PhotoUtil.getInstance();
        // A temp URI is made here and a fresh one before each camera shot, so each shot has its own target.
        tempUri = photoUtil.getTempUri();
        // Gallery hands off to the presenter, which answers through jumpToSelectImage. Camera
        // writes into a fresh temp URI and returns under REQUEST_CAMERA.
        popPhotoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item item) {
                switch (item) {
                    case GALLERY:
                        popPhotoSelect.dismiss();
                        presenter.jumpToSelectImage();
                        break;
                    case CAMERA:
                        popPhotoSelect.dismiss();
                        tempUri = photoUtil.getTempUri();
                        jumpToActForResult(photoUtil.takePicture(tempUri), REQUEST_CAMERA);
                        break;
                    case CANCEL:
                        popPhotoSelect.dismiss();
                        break;
                }
            }
        });

        // This is the single request object the presenter reads through getRefundParms; the click
        // handlers fill it in before submit.
        userRefundInfo = JsonUtil.fromJson(getArguments().getString("order.refound.data"), UserRefundInfo.class);
        // A nonzero detail id takes the ceiling as quantity times unit price, e.g. 2 units at 15
        // give 30; otherwise the whole order amount is shown.
        if (userRefundInfo.getDetailId() != 0)
            tv_refund_amount_max.setText("最多退￥ " + (userRefundInfo.getProductNum() * userRefundInfo.getProductPrice()) + context.getString(R.string.yuan02));
        else
            tv_refund_amount_max.setText("最多退￥ " + userRefundInfo.getOrderAmount() + context.getString(R.string.yuan02));
    }

    private void initReasonPop(List<RefundReason> reasons) {
        // The reason list is fixed at 410dp tall with a 30dp bottom margin, both converted to
        // pixels for the screen density.
        View popLayout = LayoutInflater.from(context).inflate(R.layout.refund_reason_pop, null);
        lvReason = (ListView) popLayout.findViewById(R.id.lv_refund_reason);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DipUtil.dip2px(context, 410));
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, DipUtil.dip2px(context, 30));
        lvReason.setLayoutParams(params);
        // Item taps from this list go to this fragment's onItemClick, which tells them apart from
        // picture taps by the sender's type.
        lvReason.setOnItemClickListener(this);
        adapter = new RefundReasonAdapter(context, reasons);
        lvReason.setAdapter(adapter);

        popup = new BaseServicePopup(getActivity(), popLayout, false, 15);
        popup.setTouchable(true);
        // Translucent black backdrop behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        popup.setBackgroundDrawable(dw);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reason list is a ListView; any other sender is treated as the picture strip.
        if (parent instanceof ListView) {
            RefundReason item = adapter.getItem(position);
            adapter.selectPos(position);
            adapter.notifyDataSetChanged();
            // The reason id goes into the request, while the title is only displayed;
            // getRefundReason reads that displayed title back.
            userRefundInfo.setReasonType(item.getReasonId());
            tvReason.setText(item.getReasonTitle());
            dismissPopup();
        } else {
            ImageMd imageMd = refundCertAdapter.getItem(position);
            // The tile whose path equals ImageMd.ADD is the add button and opens the
            // gallery/camera choice. Any other tile opens the browser at its position.
            if (ImageMd.ADD.equals(imageMd.getSdkPath()))
                showImageSelectPop();
            else
                jumpToImageBrowser(position);
        }
    }

    @Override
    public void initBroadReceiver() {
        // Another screen can ask for a picture to be dropped by broadcasting HLAction.REMOVE_PIC
        // with the picture URL in the extra of the same name. An empty URL is ignored.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = intent.getStringExtra(HLAction.REMOVE_PIC);
                if (TextUtils.isNotEmpty(url))
                    presenter.removeImg(url);
            }
        }, HLAction.REMOVE_PIC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_refund:
                // Refund only shows the receipt-state choice and returns hides it; a state picked
                // earlier stays in ReceiptStates either way.
                selectRefundType(R.mipmap.imag_modify_address_choose, R.color.transparent, 1);
                lytStates.setVisibility(View.VISIBLE);
                break;
            case R.id.lyt_returns:
                selectRefundType(R.color.transparent, R.mipmap.imag_modify_address_choose, 2);
                lytStates.setVisibility(View.GONE);
                break;
            case R.id.lyt_not_receipt:
                // selectReceiptStates takes the receipted image first, so here receipted is
                // cleared and not-received is marked with state 1. Receipted is state 2.
                selectReceiptStates(R.color.transparent, R.mipmap.imag_modify_address_choose, 1);
                break;
            case R.id.lyt_receipted:
                selectReceiptStates(R.mipmap.imag_modify_address_choose, R.color.transparent, 2);
                break;
            case R.id.lyt_reason:
                if (popup != null)
                    popup.showAtLocation(findViewById(R.id.lyt_root_refund), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_submit:
                // The note is copied in even when the amount is rejected.
                userRefundInfo.setRefundDesc(getRefundDirections());
                // an empty or malformed amount counts as invalid
                double amount;
                try {
                    amount = Double.valueOf(getRefundAmount());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // Only a strictly positive amount is sent. For example, "12.5" passes, while "0",
                // "-3" or "abc" show the error.
                if (amount > 0) {
                    userRefundInfo.setRefundFee(amount);
                    // Type and receipt state are copied only now, so the request carries the
                    // latest taps.
                    userRefundInfo.setStatus(getReceiptStates());
                    userRefundInfo.setRefundType(getRefundType());
                    presenter.submit();
                } else {
                    showMessage("退款金额不对，请重新填写！");
                }
                break;
        }
    }

    private void dismissPopup() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    @Override
    public void creatRefundImgAdapter(List<ImageMd> imageMds) {
        // Each image list from the presenter replaces the strip's adapter; later changes are
        // redrawn through notifyDataSetChanged in onActivityResult.
        refundCertAdapter = new RefundCertAdapter(context, imageMds, this);
        hvRefundImg.setAdapter(refundCertAdapter);
    }

    @Override
    public void jumpToImageBrowser(int pos) {
        presenter.jumpToImageBrowser(pos);
    }

    @Override
    public void jumpToImageBrowser(List<ImageMd> mds, int position) {
        Bundle args = new Bundle();
        // Copies every image except the ADD placeholder tile; an item with an empty path is kept.
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD))
                    imageMds.add(md);
            }
        }
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        // The strip position is shifted down by one and clamped at zero. For example, position 3
        // opens the browser at index 2, and position 0 opens it at index 0.
        int i = position - 1;
        if (i < 0)
            i = 0;
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, i);
        jumpToActForResult(ImageBrowserActivity.class, args, REQUEST_PIC);
    }

    @Override
    public void jumpToSelectImage(List<ImageMd> mds) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD))
                    imageMds.add(md);
            }
        }
        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        // Caps how many pictures the picker allows at HLConstant.numRefundPic.
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numRefundPic);
        jumpToActForResult(PicActivity.class, args, REQUEST_PIC);
    }

    @Override
    public String getRefundDirections() {
        return editInstruction.getText().toString().trim();
    }

    @Override
    public String getRefundReason() {
        // Returns the shown reason title, which is empty until a reason is picked.
        return tvReason.getText().toString().trim();
    }

    @Override
    public String getRefundAmount() {
        return editAmount.getText().toString().trim();
    }

    @Override
    public int getRefundType() {
        return RefundType;
    }

    @Override
    public int getReceiptStates() {
        return ReceiptStates;
    }

    @Override
    public void showImageSelectPop() {
        popPhotoSelect.showAtLocation(findViewById(R.id.lyt_root_refund), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void removeImage(String url) {
        presenter.removeImg(url);
    }

    @Override
    public void selectRefundType(int refund, int returns, int type) {
        imgRefund.setBackgroundResource(refund);
        imgReturns.setBackgroundResource(returns);
        RefundType = type;
    }

    @Override
    public void selectReceiptStates(int receipt, int notReceipt, int states) {
        imgReceipted.setBackgroundResource(receipt);
        imgNotReceipt.setBackgroundResource(notReceipt);
        ReceiptStates = states;
    }

    @Override
    public UserRefundInfo getRefundParms() {
        return userRefundInfo;
    }

    @Override
    public void refundSuccess() {
        // The screen closes right after the success message.
        showMessage(context.getString(R.string.refund_success));
        onFinish();
    }

    @Override
    public void getReasonsSuccess(List<RefundReason> reasons) {
        // Each delivery of reasons builds a fresh popup and adapter.
        initReasonPop(reasons);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC:
                    // Both the picker and the browser land here. The presenter replaces its image
                    // list from the JSON, and the strip is redrawn.
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    presenter.setJsonImage(json);
                    refundCertAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    // A URL returned by the camera screen wins; without one, the temp URI created
                    // before the shot is used.
                    if (data != null) {
                        String url = data.getStringExtra("camerafragment.url");
                        if (TextUtils.isNotEmpty(url))
                            presenter.addImage(url);
                        else
                            presenter.addImage(tempUri.toString());
                    } else
                        presenter.addImage(tempUri.toString());
                    refundCertAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
