/*
 * Shows the headlines page in a WebView. It renders HTML cached in HLApplication when there is
 * some, and otherwise loads the remote news page. If nothing is cached when a page finishes
 * loading, a script sends the page's html innerHTML, wrapped in head tags, to showSource on the
 * local_obj interface. Any non-empty link the page opens is sent to WebViewActivity instead of
 * loading in place. newInstance hands out one shared instance.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.WebViewActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

/**
 * 头条
 */
public class HeadLinesFragment extends BaseFragment {

    /**
     * Created on the first call to newInstance and returned on every call after it.
     */
    private static HeadLinesFragment headLinesFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.hendline_web_view;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        // Registered as "local_obj" so the script injected in onPageFinished can reach it.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (TextUtils.isNotEmpty(HLApplication.getInstance().Html)) {
            // Loads the cached HTML with no base URL, so relative links in it have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, HLApplication.getInstance().Html, "text/html", "utf-8", "");
        } else {
            webView.loadUrl("http://www.shoes.net.cn/news/meiliao.aspx");
        }
    }

    @Override
    public void initData() {

    }

    //获取唯一实例
    public static HeadLinesFragment newInstance() {
        // Lazy: the first call creates the fragment, and later calls return that same object.
        if (headLinesFragment == null) {
            headLinesFragment = new HeadLinesFragment();
        }
        return headLinesFragment;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = false;
            // Every non-empty URL is opened in WebViewActivity under the "headlines.web.url" key
            // that HeadLinesWebFragment reads. Returning true stops the WebView from loading the
            // URL itself.
            if (TextUtils.isNotEmpty(url)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("headlines.web.url", url);
                jumpToAct(WebViewActivity.class, bundle2);
                isOverride = true;
            } else {
                isOverride = super.shouldOverrideUrlLoading(view, url);
            }
            return isOverride;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.setHorizontalScrollBarEnabled(false);
            view.setVerticalScrollBarEnabled(false);
            // hand the loaded page source to the JavaScript interface
            if (TextUtils.isEmpty(HLApplication.getInstance().Html)) {
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
            super.onPageFinished(view, url);
        }
    }

}
