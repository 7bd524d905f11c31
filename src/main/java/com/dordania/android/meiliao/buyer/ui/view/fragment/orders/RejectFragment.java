/*
 * Collects a free-text reason in an edit box and returns it to the caller as a result. initView
 * labels the bar action button and routes both it and the commit button to onClick; the action
 * button clears the box, while commit puts the entered text in a Bundle under EXTRA_JSON, reports
 * RESULT_OK and closes the screen through onFinish.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class RejectFragment extends BaseFragment {
    /**
     * Key under which the entered reason text is returned in the result Bundle; whoever reads the
     * result must use this same key.
     */
    public static final String EXTRA_JSON = "RejectFragment.json";
    @InjectView(id = R.id.action_bar_back)
    RelativeLayout actionBarBack;
    @InjectView(id = R.id.lyt_back)
    LinearLayout lytBack;
    @InjectView(id = R.id.tv_bar_title)
    TextView tvBarTitle;
    @InjectView(id = R.id.tv_bar_action)
    private TextView tv_bar_action;
    @InjectView(id = R.id.lyt_action)
    LinearLayout lytAction;
    @InjectView(id = R.id.lyt_root)
    LinearLayout lytRoot;
    @InjectView(id = R.id.edt_content)
    EditText edtContent;
    @InjectView(id = R.id.edt_content)
    private EditText edt_content;
    @InjectView(id = R.id.tv_commit)
    private TextView tv_commit;

    @InjectView(id =R.id.tv_commit)
    TextView tvCommit;



    @Override
    public String getTvBarTitle() {
        return getString(R.string.str_reject_reason);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.reject_reason;
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        tv_bar_action.setText(R.string.str_reset);
        tv_commit.setOnClickListener(this);
        tv_bar_action.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重设
            case R.id.tv_bar_action:
                // Only clears the box; no result is set and the screen stays open.
                edt_content.setText("");
                break;
            //提交
            case R.id.tv_commit:
                Bundle bundle = new Bundle();
                // The text is sent as typed, so an empty box still commits and the caller receives
                // an empty string.
                bundle.putString(EXTRA_JSON,edt_content.getText().toString());
                // The result is set before onFinish so it is already attached when the screen
                // closes.
                setResult(Activity.RESULT_OK,bundle);
                onFinish();
                break;
        }
    }
}
