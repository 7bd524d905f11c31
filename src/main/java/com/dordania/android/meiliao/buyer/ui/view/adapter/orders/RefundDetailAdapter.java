/*
 * Renders an order's product lines on the refund detail screen with the same image, count, name,
 * price and property text as the order detail rows, but with the refund button always hidden.
 * Recycled rows reuse their cached ViewHolder. Every bind sets the text fields, the image and the
 * button's visibility afresh, so no value carries over from a previous row.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;

import java.util.List;

/**
 * 退款详情适配器
 *
 */
public class RefundDetailAdapter extends BaseArrayAdapter<UserOrderDetailItem> {


	public RefundDetailAdapter(Context context, List<UserOrderDetailItem> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hd;
		if (view == null) {
			hd = new ViewHolder();
			view = inflater.inflate(R.layout.refund_detail_item, null);

			hd.tvPrice = (TextView) view.findViewById(R.id.tv_price);
			hd.tvNum = (TextView) view.findViewById(R.id.tv_num);
			hd.tvNmae = (TextView) view.findViewById(R.id.tv_goods_name);
			hd.tvProperty = (TextView) view.findViewById(R.id.tv_property);
			hd.tvRefund = (TextView) view.findViewById(R.id.tv_refund);
			hd.imgGoods = (SimpleDraweeView) view.findViewById(R.id.img_goods);
			hd.line = (ImageView) view.findViewById(R.id.line);
			view.setTag(hd);
		} else {
			hd = (ViewHolder) view.getTag();
		}

		UserOrderDetailItem item = getItem(position);
		// The image loads from the parsed product image URI; the count gets an x prefix and the
		// price a yuan sign, e.g. a count of 2 shows as x2.
		hd.imgGoods.setImageURI(Uri.parse(item.getProductImg()));
		hd.tvNum.setText("x"+item.getProductNum());
		hd.tvNmae.setText(item.getProductName());
		hd.tvPrice.setText("￥ "+item.getProductPrice());
		setProperty(hd.tvProperty, item.getProductProps());

		
		// Always hidden here, and the listener attached next does nothing for this button.
		hd.tvRefund.setVisibility(View.GONE);

		ClickListener clickListener = new ClickListener(position);
		hd.tvRefund.setOnClickListener(clickListener);

		return view;
	}


	class ViewHolder {
		TextView tvPrice;//价格
		TextView tvNum;//数量
		TextView tvNmae;//名称
		TextView tvProperty;//属性
		TextView tvRefund;//退款
		SimpleDraweeView imgGoods;//图片
		ImageView line;//分割线
	}

	class ClickListener implements View.OnClickListener {
		private int position;

		public ClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A tap on tv_refund falls through with no action.
			switch (v.getId()) {
			case R.id.tv_refund:// 退款
				break;
			}
		}

	}

	/** 设置属性 **/
	private void setProperty(TextView tvProperty, List<Prop> props) {
		// Builds the same text as the order detail rows: key names joined by single spaces with
		// the trailing space cut. A null or empty list, an empty result, or the text "null" falls
		// back to tv_default.
		String strProp = "";
		if (CollectsUtil.isNotEmpty(props)) {
			for (Prop prop : props) {
				strProp += prop.getKeyName()+" ";
			}
			if (!TextUtils.isEmpty(strProp.substring(0, strProp.length() - 1)) && !"null".equals(strProp.substring(0, strProp.length() - 1)))
				tvProperty.setText(strProp.substring(0, strProp.length() - 1));
			else {
				tvProperty.setText(R.string.tv_default);
			}
		} else {
			tvProperty.setText(R.string.tv_default);
		}
	}
}
