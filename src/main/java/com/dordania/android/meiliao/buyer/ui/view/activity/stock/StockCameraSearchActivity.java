/*
 * Opens the camera-search result screen, forwarding an image URL and a category JSON string from
 * the intent to StockCameraSearchFragment.newInstance.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockCameraSearchFragment;

public class StockCameraSearchActivity extends BaseActivity{

	@Override
	public Fragment createFragment() {
		// Both strings are null when the caller omits them, because no default is substituted
		// here.
		String url = getIntent().getStringExtra("stockCameraSearchFragment.url");
		String jsonCategory = getIntent().getStringExtra("stockCameraSearchFragment.category");
		return StockCameraSearchFragment.newInstance(url, jsonCategory);
	}
	
}
