/*
 * Shows the publish-success screen for the requirement id carried by the launching intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.stock;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.PublishSuccessedFragment;

public class PublishSuccessedActivity extends BaseActivity {

	@Override
	public Fragment createFragment() {
		// An intent without "requireId" gives 1, not 0.
		int requireId = getIntent().getIntExtra("requireId", 1);
		return PublishSuccessedFragment.newInstance(requireId);
	}

}
