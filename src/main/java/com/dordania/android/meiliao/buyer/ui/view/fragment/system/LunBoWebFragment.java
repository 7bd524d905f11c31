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
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 轮播内容
 */
public class LunBoWebFragment extends BaseFragment {

	@InjectView(id = R.id.tv_bar_title)
	private TextView tvTitle;

	private WebView webView;

	@InjectView(id = R.id.progress_bar)
	private ProgressBar progressBar;


	@Override
	public int getLayoutResId() {
		return R.layout.fragment_web_view;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.meiliao_headlines);
	}

	public static LunBoWebFragment newInstance(String webUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("lunbo.web.url", webUrl);
		LunBoWebFragment headLinesWebFragment = new LunBoWebFragment();
		headLinesWebFragment.setArguments(bundle);
		return headLinesWebFragment;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		//设置WebView的显示模式
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// The key must match the one written in newInstance.
		String url = getArguments().getString("lunbo.web.url");
		Logger.d("LunBoWebFragment--->",""+url);
		webView.loadUrl(url);
	}

	@Override
	protected void onKeyBack() {
		// Back first walks the page history and closes the fragment only when no earlier page
		// remains.
		if (!webView.canGoBack())
			super.onKeyBack();
		else
			webView.goBack();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every non-empty link is loaded inside this WebView instead of leaving the app.
			boolean override = false;
			if (TextUtils.isNotEmpty(url)) {
				view.loadUrl(url);
				override = true;
			} else {
				override = super.shouldOverrideUrlLoading(view, url);
			}
			return override;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar shows below 100 and hides once loading reaches 100.
			if (newProgress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
