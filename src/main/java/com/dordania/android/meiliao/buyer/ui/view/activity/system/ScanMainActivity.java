/*
 * Opens the scan screen, forwarding the "ISALLORHALF" and "jump.from.where" strings from the
 * intent to ScanMainFragment.newInstance; either one is null when absent.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ScanMainFragment;

public class ScanMainActivity extends BaseActivity{

	private boolean isFirst = true;
	@Override
	public Fragment createFragment() {
		
		String isFrom = getIntent().getStringExtra("ISALLORHALF"); 
		String isJump = getIntent().getStringExtra("jump.from.where");
		
		return ScanMainFragment.newInstance(isFrom, isJump);
	}
	
}
