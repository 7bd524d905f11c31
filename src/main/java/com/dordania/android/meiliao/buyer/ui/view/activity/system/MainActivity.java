/*
 * Opens the main screen, passing MainFragment the boolean stored under HLConstant.GO_SHOPING in
 * the launching intent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MainFragment;

public class MainActivity extends BaseActivity {

	@Override
	public Fragment createFragment() {
		// An absent flag means false.
		boolean goShoping = getIntent().getBooleanExtra(HLConstant.GO_SHOPING, false);
		return MainFragment.newInstance(goShoping);
	}
}
