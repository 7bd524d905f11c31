/*
 * Shows one web page, whose URL is given in the arguments, in a WebView with JavaScript, zoom and
 * a wide viewport. Links load in the same WebView, a progress bar follows loading, and the back
 * key steps back through the WebView's history before the default back action.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class HeadLinesWebFragment extends BaseFragment {

    @InjectView(id = R.id.tv_bar_title)
    private TextView tvTitle;
    @InjectView(id = R.id.progress_bar)
    private ProgressBar progressBar;

    private WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.meiliao_headlines);
    }

    /**
     * The URL is stored under "headlines.web.url", the key initData reads, so the fragment should
     * be created here.
     */
    public static HeadLinesWebFragment newInstance(String headlinesWebUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("headlines.web.url", headlinesWebUrl);
        HeadLinesWebFragment headLinesWebFragment = new HeadLinesWebFragment();
        headLinesWebFragment.setArguments(bundle);
        return headLinesWebFragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The WebView is set up here, not in initView. onKeyBack reads this field, so it depends
        // on initData having run.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true); //使用内置缩放控件
        webSettings.setUseWideViewPort(true);  //使用宽视口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // If the arguments are not set the way newInstance sets them, this fails; a missing key
        // gives null.
        String url = getArguments().getString("headlines.web.url");
        webView.loadUrl(url);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = false;
            // Non-empty links load in this same view and add to its history, which is what
            // onKeyBack walks back through.
            if (TextUtils.isNotEmpty(url)) {
                view.loadUrl(url);
                isOverride = true;
            } else {
                isOverride = super.shouldOverrideUrlLoading(view, url);
            }
            return isOverride;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

    /**
     * 自定义WebChromeClient类
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the progress value, so 40 gives a visible bar at 40. At 100
            // the bar is hidden.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onKeyBack() {
        // Back goes to the previous page while there is history. On the first page, the default
        // back behaviour runs.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onKeyBack();
        }
    }

}
