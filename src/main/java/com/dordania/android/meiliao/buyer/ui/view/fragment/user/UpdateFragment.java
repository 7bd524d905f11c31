/*
 * Edits one text value of the user profile, chosen by a type string (nickname, company or job) and
 * prefilled with a starting value, both taken from the arguments. The type picks the bar title and
 * is handed to UpdatePresenter on commit; the presenter is built with this fragment as its
 * IUpdateView. onUpdateSuccess returns the trimmed text to the caller under the key
 * userInfoFragment.data and closes the screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.presenter.user.UpdatePresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUpdateView;

public class UpdateFragment extends BaseFragment implements IUpdateView {
    public static final String UP_NICK = "update.nick";
    // 更新公司
    public static final String UP_COMPANY = "update.company";
    // 更新职务
    public static final String UP_JOB = "update.job";

    public static final String EXTRA_DATA = "updateFragment.data";
    public static final String EXTRA_TYPE = "updateFragment.type";

    @InjectView(id = R.id.edt_content)
    private EditText edtContent;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    private UpdatePresenter presenter;

    /**
     * Stores the type (one of UP_NICK, UP_COMPANY, UP_JOB) and the starting text in the arguments,
     * which getTvBarTitle, initView, the commit click and onUpdateSuccess all read later.
     */
    public static UpdateFragment newInstance(String type, String data) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, data);
        args.putString(EXTRA_TYPE, type);

        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTvBarTitle() {
        String title;
        // Any type other than company or job, including an unknown string, gets the nickname
        // title.
        switch (getArguments().getString(EXTRA_TYPE)) {
            case UP_NICK:
                title = context.getString(R.string.update_nick);
                break;
            case UP_COMPANY:
                title = context.getString(R.string.update_company);
                break;
            case UP_JOB:
                title = context.getString(R.string.update_job);
                break;
            default:
                title = context.getString(R.string.update_nick);
        }
        return title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_update;
    }

    @Override
    public void initView() {
        setContent(getArguments().getString(EXTRA_DATA));
        // Selecting all of the prefilled text lets the first keystroke replace the old value.
        edtContent.selectAll();
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read from the arguments at click time and passed through, so one
                // presenter handles all three kinds of edit.
                presenter.onUpdate(getArguments().getString(EXTRA_TYPE));
            }
        });
    }

    @Override
    public void initData() {
        presenter = new UpdatePresenter(context, this);
    }

    @Override
    public void setContent(String content) {
        edtContent.setText(content);
    }

    @Override
    public String getContent() {
        // Trimmed, so surrounding spaces never reach the presenter or the returned result.
        return edtContent.getText().toString().trim();
    }

    @Override
    public void onUpdateSuccess() {
        Bundle data = new Bundle();
        // Only a nickname change also updates the nickname cached in HLApplication and broadcasts
        // HLIntent.updateInfo(); company and job just return the text.
        if (getArguments().getString(EXTRA_TYPE).equals(UP_NICK)) {
            data.putString("userInfoFragment.data", getContent());

            HLApplication.getInstance().setNickName(getContent());

            context.sendBroadcast(HLIntent.updateInfo());
        } else {
            data.putString("userInfoFragment.data", getContent());
        }

        // UserAccountFragment reads this same key when handling its REQUEST_NICK result.
        setResult(RESULT_OK, data);
        onFinish();
    }
}
