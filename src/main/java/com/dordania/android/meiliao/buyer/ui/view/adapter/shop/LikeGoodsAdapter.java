/*
 * Shows each LikeGoods entry as one image, sized by the width and height passed to the
 * constructor. A new row is set up once: it is inflated, corner rounding is removed from its
 * Fresco view, the fixed size is applied, and the holder is stored as the view's tag. Later binds
 * only reload the picture through BitmapUtils.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.LikeGoods;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class LikeGoodsAdapter extends BaseArrayAdapter<LikeGoods> {

	/**
	 * Pixel size, fixed for the adapter's whole life and applied only when a row view is first
	 * inflated.
	 */
	private int width;
	private int height;

	public LikeGoodsAdapter(Context context, List<LikeGoods> list, int width, int height) {
		super(context, list);
		this.width = width;
		this.height = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Hd hd;
		if (convertView == null) {
			hd = new Hd();

			convertView = inflater.inflate(R.layout.item_image, null);

			hd.imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_head);

			RoundingParams params = new RoundingParams();

			// A zero radius gives the drawee hierarchy square corners.
			params.setCornersRadius(0);

			hd.imageView.getHierarchy().setRoundingParams(params);

			hd.imageView.getLayoutParams().height = height;
			hd.imageView.getLayoutParams().width = width;

			convertView.setTag(hd);
		} else {
			hd = (Hd) convertView.getTag();
		}

		LikeGoods item = getItem(position);

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
		// The 60x60 picture URL is used, and an empty value is passed as an empty string.
		bitmapUtils.display(hd.imageView, TextUtils.isEmpty(item.getProductPic60x60()) ? "" : item.getProductPic60x60());

		return convertView;
	}

	private class Hd {

		/**
		 * Holds the one image view of a row, found once per inflated view.
		 */
		SimpleDraweeView imageView;

	}

}
