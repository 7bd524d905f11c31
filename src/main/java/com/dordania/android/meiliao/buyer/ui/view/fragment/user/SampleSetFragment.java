/*
 * Lets the user set sample-taking terms for their shop: a sample price, a freight price, a rules
 * text and a checkbox that closes sampling. The single and whole rows only swap their indicator
 * images. Confirming parses both prices and packs them, the rules text and the closed flag into a
 * SampleSetInfo. That object goes to SampleSetPresenter with the shop and user ids from
 * HLApplication, and when the presenter reports back through onSuccess the screen closes. initData
 * must create the presenter before the confirm button can be used.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.user.SampleSetPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.SampleSetView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class SampleSetFragment extends BaseFragment implements SampleSetView{

    @InjectView(id = R.id.img_select_single)
    ImageView imgSelectSingle;
    @InjectView(id = R.id.img_select_whole)
    ImageView imgSelectWhole;
    @InjectView(id = R.id.edt_sample_price)
    DLitEditTextView edtSamplePrice;
    @InjectView(id = R.id.edt_freight_price)
    DLitEditTextView edtFreightPrice;
    @InjectView(id = R.id.roles_tips)
    DLitEditTextView rolesTips;
    @InjectView(id = R.id.ll_single_take_sample)
    LinearLayout llSingleTakeSample;
    @InjectView(id = R.id.ll_whole_take_sample)
    LinearLayout llWholeTakeSample;
    @InjectView(id = R.id.ll_close_sample)
    LinearLayout llCloseSample;
    @InjectView(id = R.id.btn_confirm)
    LinearLayout btnConfirm;
    @InjectView(id = R.id.ckb_closed)
    CheckBox ckbClosed;
    /**
     * Created in initData; the confirm branch of onClick calls it, so it is null until then.
     */
    private SampleSetPresenter sampleSetPresenter;
    /**
     * Sample-support flag; the server gets its opposite as isClose. It starts at 1 and is driven
     * only by the closed checkbox, never by the single/whole choice.
     */
    int ifSample=1; //0不支持，1支持

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_sample_set;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.sample_set);
    }

    @Override
    public void onSuccess() {
        // Called back through SampleSetView after an update; closing the screen is the only
        // reaction here.
        onFinish();
    }

    @Override
    public void initView() {
        llSingleTakeSample.setOnClickListener(this);
        llWholeTakeSample.setOnClickListener(this);
        llCloseSample.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // The single row starts out marked and the whole row unmarked; no field stores this
        // choice, only the two images show it.
        imgSelectSingle.setImageResource(R.mipmap.imag_selected_yes);
        imgSelectWhole.setImageResource(R.mipmap.imag_selected_not);

        // Each toggle of the checkbox rewrites ifSample, so the value sent on confirm reflects the
        // box at that moment.
        ckbClosed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                closeTakeSample(b);
            }
        });//拿样设置
    }

    /**
     * Checked means sampling is closed: true sets 0 and false sets 1, and the confirm branch later
     * sends 1-ifSample.
     */
    private void closeTakeSample(boolean b) {
        if(b){
            ifSample=0;
        }else {
            ifSample=1;
        }
    }//是否勾选拿样

    @Override
    public void initData() {
        sampleSetPresenter=new SampleSetPresenter(context,this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Selecting a row marks its own image and clears the other, so exactly one of the two
            // appears selected.
            case R.id.ll_single_take_sample:
                imgSelectSingle.setImageResource(R.mipmap.imag_selected_yes);
                imgSelectWhole.setImageResource(R.mipmap.imag_selected_not);
                break;
            case R.id.ll_whole_take_sample:
                imgSelectSingle.setImageResource(R.mipmap.imag_selected_not);
                imgSelectWhole.setImageResource(R.mipmap.imag_selected_yes);
                break;
            case R.id.btn_confirm:
                // Double.valueOf throws NumberFormatException when either price field is empty or
                // not a number; it is caught below and nothing is sent.
                try {
                // The log joins the values with no separator: for sample "12.5", freight "3",
                // rules "abc" and the box unchecked it prints 12.53.0abc1, since Double renders 3
                // as 3.0.
                Logger.d("确认样品设置", "" + Double.valueOf(edtSamplePrice.getText().toString())+
                        Double.valueOf(edtFreightPrice.getText().toString())+rolesTips.getText().toString()+ifSample);
                // The constructor order is freight price, isClose (1 when samples are not supported),
                // rules text, then sample price.
                // Note that freight comes first even though the log above prints the sample price
                // first.
                SampleSetInfo sampleSetInfo=new SampleSetInfo(Double.valueOf(edtFreightPrice.getText().toString()),
                        1-ifSample,rolesTips.getText().toString(),
                        Double.valueOf(edtSamplePrice.getText().toString()));
                // Shop and user ids are read from the application singleton at the moment of
                // confirming, not from fragment arguments.
                sampleSetPresenter.updateSetting(sampleSetInfo, HLApplication.getInstance().shopId(),HLApplication.getInstance().userId());
                } catch (NumberFormatException e) {
                    // Only the parse message is logged; the screen stays open so the price fields
                    // can be corrected and confirmed again.
                    Logger.d("确认样品设置", "" + e.getMessage());
                }


                break;

        }
    }
}
