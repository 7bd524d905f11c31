/*
 * Shows the about screen, titled from R.string.about_ml, with a label made of the version-name
 * prefix followed by VersionUtil's version for this context.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.version.VersionUtil;

/**
 *    关于美聊
 *
 */
public class AboutFragment extends BaseFragment {

    @InjectView(id = R.id.tv_version)
    private TextView tvVersion;

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.about_ml);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_about;
    }

    @Override
    public void initView() {
        // The label is a plain concatenation of the localized prefix and the version string, with
        // no separator added.
        tvVersion.setText(context.getString(R.string.version_name) + VersionUtil.getVersion(context));
    }

    @Override
    public void initData() {

    }
}
