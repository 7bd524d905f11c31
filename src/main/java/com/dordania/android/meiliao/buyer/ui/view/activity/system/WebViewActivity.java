/*
 * Opens HeadLinesWebFragment on the URL taken from the "headlines.web.url" extra.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.HeadLinesWebFragment;

public class WebViewActivity extends BaseActivity {

	@Override
	public Fragment createFragment() {
		// The URL is passed on exactly as read, so it is null if the caller left it out.
		String WebURL = getIntent().getStringExtra("headlines.web.url");
		return HeadLinesWebFragment.newInstance(WebURL);
	}

}
