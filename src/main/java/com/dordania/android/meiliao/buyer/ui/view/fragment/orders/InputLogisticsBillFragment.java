/*
 * Collects a courier company, a tracking number and photos for a refund return, and hands them to
 * InputLogisticsPresenter for submission. The refund request arrives as a JSON string in the
 * arguments and is parsed in initData. From then on the presenter drives the screen through
 * callbacks: getDeliverSuccess builds the company picker, InputLogisticsImagePics installs the
 * photo strip, and the two jump methods open the browser and the picker. Photos come back through
 * onActivityResult under request code 1 from the picker and browser, or 1001 from the camera. Each
 * is passed to the presenter, and then the strip's adapter is refreshed.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.sd.PhotoUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBtnPostBean;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.user.InputLogisticsPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.CamerSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.PicActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.ExpressCompanyAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.InputLogisticsImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.ImageSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IInputLogisticsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PopPhotoSelect;
import com.dordania.android.meiliao.buyer.widget.popup.BaseServicePopup;

import java.util.ArrayList;
import java.util.List;

public class InputLogisticsBillFragment extends BaseFragment implements IInputLogisticsView, AdapterView.OnItemClickListener {

    /**
     * Argument key for the serialized RefundDetailBtnPostBean that newInstance stores and initData
     * reads.
     */
    public static final String EXTRA_JSON = "InputLogisticsBillFragment.json";

    @InjectView(id = R.id.tv_confirm)
    private TextView tv_confirm;

    @InjectView(id = R.id.lyt_express_company)
    private LinearLayout lyt_express_company;

    @InjectView(id = R.id.tv_express_company)
    private TextView tv_express_company;

    @InjectView(id = R.id.hlv_pics)
    private HorizontalListView hlvPics;

    @InjectView(id = R.id.edit_track_number)
    private DLitEditTextView edit_track_number;

    private ListView lvCompany;

    private DLitEditTextView editCompany;

    private ExpressCompanyAdapter adapter;

    /**
     * Holds the name last picked in the popup list; confirm reads the label text instead of this
     * field.
     */
    private String deliverCompany;

    /**
     * Stays null until the presenter delivers the company list, and clicks on the company row are
     * ignored until then.
     */
    private BaseServicePopup popup;

    @InjectView(id = R.id.edit_track_number)
    private InputLogisticsImageAdapter inputLogisticsImageAdapter;

    private InputLogisticsPresenter inputLogisticsPresenter;

    /**
     * Passed unchanged to the camera screen as "category.type"; nothing here reassigns it, so the
     * camera always receives the literal string "null".
     */
    private String selectType = "null";//拍照

    private PopPhotoSelect popPhotoSelect;

    private PhotoUtil photoUtil;
    RefundDetailBtnPostBean refundDetailBtnPostBean;


    /**
     * Takes the bean already serialized to JSON, so the Bundle only carries a String.
     */
    public static InputLogisticsBillFragment newInstance(String refundDetailBtnPostBean) {
        InputLogisticsBillFragment fragment = new InputLogisticsBillFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_JSON, refundDetailBtnPostBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.str_input_logistics);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_input_logistics;
    }

    @Override
    public void initData() {
        inputLogisticsPresenter = new InputLogisticsPresenter(this, context);
        // If the JSON fails to parse into a bean, the presenter is simply not given one; the
        // screen still builds.
        String json = getArguments().getString(EXTRA_JSON);
        Logger.d("EXTRA_JSON", json + "");
        photoUtil = PhotoUtil.getInstance();
        // The temp URI is captured up front because a camera result with no path falls back to it.
        tempUri = photoUtil.getTempUri();

        refundDetailBtnPostBean = JsonUtil.fromJson(json, RefundDetailBtnPostBean.class);
        if (refundDetailBtnPostBean != null) {
            inputLogisticsPresenter.setRefundDetailBtnPostBean(refundDetailBtnPostBean);
        }
        popPhotoSelect = new PopPhotoSelect(context, new PopPhotoSelect.ItemSelectListener() {
            @Override
            public void onItemClick(PopPhotoSelect.Item id) {
                switch (id) {
                    // Gallery does not open the picker directly; the presenter calls back
                    // jumpToSelectImage with its current image list.
                    case GALLERY: {//从图库里面选择图片
                        popPhotoSelect.dismiss();
                        inputLogisticsPresenter.jumpToSelectImage();
                        break;
                    }
                    case CAMERA: {//拍照
                        popPhotoSelect.dismiss();
                        Bundle args = new Bundle();
                        args.putString("ISALLORHALF", "is.not.xiedi.type");
                        args.putString("category.type", selectType);
                        // Request code 1001 routes the camera result to the branch in
                        // onActivityResult that adds a single path.
                        jumpToActForResult(CamerSearchActivity.class, args, 1001);
                        break;
                    }
                    case CANCEL: {//取消
                        popPhotoSelect.dismiss();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        tv_confirm.setOnClickListener(this);
        lyt_express_company.setOnClickListener(this);
        hlvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip's adapter is created only in InputLogisticsImagePics, so taps depend
                // on the presenter having called it first.
                ImageMd md = (ImageMd) inputLogisticsImageAdapter.getItem(position);
                // An item whose path equals ImageMd.ADD is the add tile: it opens the photo source
                // popup, while any other item opens the browser.
                if (ImageMd.ADD.equals(md.getSdkPath())) {
                    popPhotoSelect.showAtLocation(findViewById(R.id.rlt_root), Gravity.BOTTOM, 0, 0);
                } else {
                    jumpToImageBrowser(position);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_express_company:
                if (popup != null) {
                    popup.showAtLocation(findViewById(R.id.rlt_root), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_confirm:
                // Company and tracking number are copied from the views at click time. The text
                // shown in tv_express_company is what gets sent, whether it came from the list or
                // from the layout.
                inputLogisticsPresenter.setDeliverCompany(tv_express_company.getText().toString());
                inputLogisticsPresenter.setDeliverNo(edit_track_number.getText().toString());
                inputLogisticsPresenter.addRefundDeliver();
                break;
            default:
                break;
        }
    }

    @Override
    public void Finish() {
        onFinish();

    }

    @Override
    public void getDeliverSuccess(List<DeliverCompany> deliverCompanies) {
        // Rebuilds the popup on every call, replacing any earlier one; the list is sized from the
        // screen before the popup is first shown.
        View popView = LayoutInflater.from(context).inflate(R.layout.express_company_pop_layout, null);
        View footView = LayoutInflater.from(context).inflate(R.layout.express_company_footview, null);
        popup = new BaseServicePopup(activity, popView, true, 12);
        popup.setTouchable(true);
        // 0x55000000 is a partly transparent black behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        popup.setBackgroundDrawable(dw);
        lvCompany = (ListView) popView.findViewById(R.id.lv_express_company);
        editCompany = (DLitEditTextView) footView.findViewById(R.id.edit_express_company);
        adapter = new ExpressCompanyAdapter(context, deliverCompanies);
        lvCompany.setAdapter(adapter);
        popView.findViewById(R.id.tv_company_confirm).setOnClickListener(this);
        lvCompany.setOnItemClickListener(this);
        lvCompany.getLayoutParams().width = screenWidth;
        // Multiplying before dividing keeps integer precision: a 1920 px screen gives 1920 * 5 / 9
        // = 1066 px.
        lvCompany.getLayoutParams().height = screenHeight * 5 / 9;
    }

    /**
     * Handles taps in the company list only; the photo strip uses its own anonymous listener set
     * in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        deliverCompany = adapter.getItem(position).getCompanyName();
        tv_express_company.setText(adapter.getItem(position).getCompanyName());
        // Marks the chosen row so the adapter can highlight it the next time the popup opens, then
        // closes the popup.
        adapter.setlectPos(position);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void InputLogisticsImagePics(List<ImageMd> imageMds) {
        inputLogisticsImageAdapter = new InputLogisticsImageAdapter(context, imageMds);
        hlvPics.setAdapter(inputLogisticsImageAdapter);
    }

    /**
     * Called back by the presenter with its full list. Items are kept when their path is empty or
     * is anything other than the ADD marker, so the add tile never reaches the browser.
     */
    @Override
    public void jumpToImageBrowser(List<ImageMd> mds, int position) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }

        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
		// The strip's position is shifted down by one and clamped at zero before it becomes the
		// browser index: position 3 gives 2, and position 0 gives 0.
		int i = position - 1;
		int i1 = i < 0 ? 0 : i;
		args.putInt(ImageBrowserFragment.EXTRA_POSITION, i1);
        // Uses request code 1, the same as the picker, so the browser's result goes through the
        // same ImageSelectFragment.OUT_DATA branch.
        jumpToActForResult(ImageBrowserActivity.class, args, 1);
    }

    @Override
    public void jumpToImageBrowser(int pos) {
        inputLogisticsPresenter.jumpToImageBrowser(pos);
    }

    /**
     * Uses the same ADD filter as the browser path, and caps the selection at
     * HLConstant.numRefundPic.
     */
    @Override
    public void jumpToSelectImage(List<ImageMd> mds) {
        Bundle args = new Bundle();
        List<ImageMd> imageMds = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (int i = 0; i < mds.size(); i++) {
                ImageMd md = mds.get(i);
                if (!TextUtils.isNotEmpty(md.getSdkPath()) || !md.getSdkPath().equals(ImageMd.ADD)) {
                    imageMds.add(md);
                }
            }
        }

        args.putString(ImageSelectFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        args.putInt(ImageSelectFragment.EXTRA_COUNT, HLConstant.numRefundPic);
        jumpToActForResult(PicActivity.class, args, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, leaving the presenter's images unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // The returned JSON replaces the presenter's image set, and the strip is then
                    // redrawn.
                    String json = data.getStringExtra(ImageSelectFragment.OUT_DATA);
                    inputLogisticsPresenter.setJsonImage(json);
                    inputLogisticsImageAdapter.notifyDataSetChanged();
                    break;
                }
                case 1001: {//拍照
                    // When the camera returns no intent or an empty "camerafragment.url", the temp
                    // URI captured in initData is added instead.
                    if (data != null) {
                        String path = data.getStringExtra("camerafragment.url");
                        if (TextUtils.isNotEmpty(path)) {
                            inputLogisticsPresenter.addImage(path);
                        } else {
                            inputLogisticsPresenter.addImage(tempUri.toString());
                        }
                    } else {
                        inputLogisticsPresenter.addImage(tempUri.toString());
                    }
                    inputLogisticsImageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Guards against a popup that was never built or is already closed, so a list tap can always
     * call it.
     */
    private void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
