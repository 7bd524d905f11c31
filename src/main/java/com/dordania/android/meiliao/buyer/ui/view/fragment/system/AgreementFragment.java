/*
 * Shows the registration agreement in a WebView, with the bar title taken from a string resource.
 * The page is loaded from a fixed remote address when the view is set up. initData loads nothing.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.webkit.WebView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class AgreementFragment extends BaseFragment  {
    @InjectView(id = R.id.web_view)
    private WebView webView;

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.registered_agreement);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sys_agreement;
    }

    @Override
    public void initView() {
        webView.loadUrl("http://developer.example/useragreement.html");
    }

    @Override
    public void initData() {

    }
}
