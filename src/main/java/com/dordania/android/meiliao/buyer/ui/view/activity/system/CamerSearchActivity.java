/*
 * Opens the camera screen with three strings from the intent, then asks that fragment to show its
 * type menu on the first window-focus change.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.CameraFragment;

public class CamerSearchActivity extends BaseActivity {
	
	/**
	 * Makes sure the menu pop-up is requested only once per activity instance.
	 */
	private boolean isFirst = true;

	@Override
	public Fragment createFragment() {
		Intent intent = getIntent();
		String stringExtra = intent.getStringExtra("ISALLORHALF");
		String jumpFrom =intent.getStringExtra("jump.from.where");
		String categoryType = intent.getStringExtra("category.type");
		return CameraFragment.newInstance(stringExtra,jumpFrom,categoryType);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on the first call whatever hasFocus is, and reaches the fragment through the static
		// CameraFragment.cameraFragment, which must already be set by then.
		if(isFirst){
			CameraFragment.cameraFragment.showMenuTypePop();
			isFirst=false;
		}
	}

}
