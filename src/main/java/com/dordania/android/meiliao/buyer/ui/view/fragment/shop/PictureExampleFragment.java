/*
 * Shows a static sample picture under a localized title, sizing the image view in initView so that
 * it fills the screen width.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.widget.ImageView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class PictureExampleFragment extends BaseFragment {

	@InjectView(id = R.id.img_example)
	private ImageView imgExample;
	
	
	@Override
	public int getLayoutResId() {
		return R.layout.shop_picture_example;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.sample_picture);
	}

	@Override
	public void initView() {
		imgExample.getLayoutParams().width=screenWidth;
		// Height keeps a 750:2404 width-to-height ratio. Multiplying before dividing keeps integer
		// precision, so a 1080 px screen gives 1080*2404/750 = 3461 px.
		imgExample.getLayoutParams().height=screenWidth*2404/750;
	}

	@Override
	public void initData() {
		
	}

}
