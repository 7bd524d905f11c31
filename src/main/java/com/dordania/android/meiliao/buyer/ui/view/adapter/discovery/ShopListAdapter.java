/*
 * Binds SimpleShop entries to shop rows showing category, title, avatar, certification mark and a
 * horizontal strip of product pictures. The strip gets a new ProductPicAdapter over the shop's own
 * product list at 76 dip per picture, and is hidden when the shop has no products. Tapping a strip
 * picture reads the product id at the same index in that list and passes it to jumoToGoodsDetail
 * on the ShopListFragment given at construction.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.discovery;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPic;
import com.dordania.android.meiliao.buyer.ui.view.fragment.discovery.ShopListFragment;

import java.util.List;

public class ShopListAdapter extends BaseArrayAdapter<SimpleShop> {

	/**
	 * Receives the product id when a strip picture is tapped.
	 */
	private ShopListFragment views;

	public ShopListAdapter(Context context, List<SimpleShop> data, ShopListFragment views) {
		super(context, data);
		this.views = views;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Hd hd;
		if (view == null) {
			view = inflater.inflate(R.layout.item_shop, null);
			hd = new Hd();
			initView(view, hd);
		} else {
			hd = (Hd) view.getTag();
		}
		final SimpleShop simpleShop = getItem(position);
		if (null != simpleShop) {
			hd.tvMain.setText(simpleShop.getShopCategory());
			hd.tvName.setText(simpleShop.getShopTitle());
			// An empty shop picture falls back to the same fixed bundled resource URI that
			// DiscoveryAdapter uses.
			hd.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(simpleShop.getShopPic())?"res://com."+
					"dordania.android.meiliao.buyer/2130903135":simpleShop.getShopPic()));
			if (CollectsUtil.isNotEmpty(simpleShop.getProducts())) {
				hd.lytImage.setVisibility(View.VISIBLE);
				// A new adapter is set on every bind, so a recycled row never shows the previous
				// shop's pictures.
				hd.lstImages.setAdapter(new ProductPicAdapter(context,simpleShop.getProducts(),76));
			} else {
				// Hiding the container removes the whole strip from the layout when the shop has
				// no products.
				hd.lytImage.setVisibility(View.GONE);
			}
			// Only the string "1" counts as certified; any other value, including null, shows the
			// not-certified icon.
			if ("1".equals(simpleShop.getIsCert())) {
				hd.imgCert.setImageResource(R.mipmap.ic_cert_yes);
			} else {
				hd.imgCert.setImageResource(R.mipmap.ic_cert_not);
			}

		}

		// The listener is rebound on every bind so it captures the current shop; itemPosition
		// indexes getProducts() directly because the strip adapter was built from that same list.
		hd.lstImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
				Integer productId =  simpleShop.getProducts().get(itemPosition).getProductId();
				views.jumoToGoodsDetail(productId);
			}
		});
		return view;
	}

	/**
	 * Looks up each child view once and stores the holder as the tag that getView reads for
	 * recycled rows.
	 */
	private void initView(View view, Hd hd) {
		hd.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
		hd.imgCert = (ImageView) view.findViewById(R.id.img_cert);
		hd.tvName = (TextView) view.findViewById(R.id.tv_name);
		hd.tvMain = (TextView) view.findViewById(R.id.tv_main);
		hd.lstImages = (HorizontalListView) view.findViewById(R.id.lst_image);
		hd.lytImage = (LinearLayout) view.findViewById(R.id.lyt_image);
		view.setTag(hd);
	}

	private class Hd {
		SimpleDraweeView imgHead;
		ImageView imgCert;
		TextView tvName;
		TextView tvMain;
		HorizontalListView lstImages;
		LinearLayout lytImage;
	}

}
