/*
 * Renders each Goods entry of a home-page product grid. getView reuses a row view whose child
 * views were looked up once by initView and kept in an Hd holder stored as the view's tag. It then
 * fills in the product name, the price, the shop block and the product image from the item. The
 * image is made square once, when the row is inflated, so every reused row keeps that size.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.shop;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HomePageGoodsAdapter extends BaseArrayAdapter<Goods> {

	public HomePageGoodsAdapter(Context context, List<Goods> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only together with a freshly inflated view; recycled views carry
		// it in their tag, which initView sets.
		Hd hd;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_page_item_goods, null);
			hd = new Hd();
			initView(convertView, hd);

		} else {
			hd = (Hd) convertView.getTag();
		}
		Goods item = getItem(position);
		// A null item leaves the recycled view showing whatever its previous position had bound.
		if (item !=null) {
			shop s = item.getShop();

            hd.tvName.setText(item.getProductName());
            // When MoneyUtil.parseMoney accepts the price string, the text is built as "¥ " +
            // price + order_unit string + "/" + unit; for example, price 12.5 and unit kg give "¥
            // 12.5", the unit string, then "/kg". Otherwise the negotiable-price text is shown.
            if (MoneyUtil.parseMoney(item.getProductPrice())){
                hd.tvPrice.setText("¥ " + item.getProductPrice() + ResUtile.X2RString(R.string.order_unit) +"/" + item.getPriceUnit());
            } else {
                hd.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }

			if (s != null) {

				// An empty shop picture is replaced by a resource URI inside this app's package
				// before it is handed to the Fresco view.
				hd.shopHead
						.setImageURI(Uri.parse(TextUtils
								.isEmpty(s.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135"
								: s.getShopPic()));

				hd.shopTitle.setText(s.getShopTitle());
				// isCert is compared with the string "1"; any other value, including null, shows
				// the not-certified icon.
				if ("1".equals(s.isCert())) {
					hd.isCert.setImageResource(R.mipmap.ic_cert_yes);
				} else {
					hd.isCert.setImageResource(R.mipmap.ic_cert_not);
				}

				// Visibility is set in both branches because a recycled row may still have these
				// views hidden from an item that had no shop.
				hd.cret.setVisibility(View.VISIBLE);
				hd.line.setVisibility(View.VISIBLE);

			} else {
				hd.cret.setVisibility(View.GONE);
				hd.line.setVisibility(View.GONE);
			}
			// A new BitmapUtils is built on every bind, and an empty product picture is passed as
			// an empty string rather than as the raw value.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
			bitmapUtils
					.display(
							hd.imgHead,
							TextUtils.isEmpty(item.getProductPic()) ? ""
									: item.getProductPic());
		}
		return convertView;
	}

	private void initView(View convertView, Hd hd) {
		hd.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
		hd.shopHead = (SimpleDraweeView) convertView.findViewById(R.id.shop_pic);
		hd.isCert = (ImageView) convertView.findViewById(R.id.img_iscert);
        hd.line = (ImageView) convertView.findViewById(R.id.line);
		hd.cret = (LinearLayout) convertView.findViewById(R.id.cert);
        hd.linear = (LinearLayout) convertView.findViewById(R.id.linear);
		hd.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		hd.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		hd.shopTitle = (TextView) convertView
				.findViewById(R.id.shoptitle);

		// two square images per row, minus 24dp of margins
		int width = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 24)) / 2;
		// For example, with a screen width of 1080 px and 24dp at density 3 (72 px), the width is
		// (1080 - 72) / 2 = 504, used for both width and height.
		hd.imgHead.getLayoutParams().width = width;
		hd.imgHead.getLayoutParams().height = width;

		// The tag must be set here, because getView reads the holder back from every recycled
		// view.
		convertView.setTag(hd);
	}

	/**
	 * Caches a row's child views so that findViewById runs only once per inflated view.
	 */
	private class Hd {

		SimpleDraweeView imgHead;
		TextView tvName;
		TextView tvPrice;

		LinearLayout linear;


		SimpleDraweeView shopHead;
		TextView shopTitle;
		ImageView isCert;
		LinearLayout cret;

        ImageView line;
	}
}
