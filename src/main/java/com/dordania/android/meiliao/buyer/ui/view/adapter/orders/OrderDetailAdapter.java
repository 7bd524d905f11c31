/*
 * Renders each product line of one order as a list row (image, quantity, name, price and property
 * text) and sets a refund button per row from the order status, the pay status and the item's own
 * refund status. The constructor fixes the order-wide statuses. For each row, getView calls
 * refundShow, which stores the button label in the shared refundText field, and getView then
 * copies that label onto the button. A tap reads the label back: the status-0 label starts a new
 * refund request through the owning fragment, and any other label opens the refund detail screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.OrderDetailFragment;

import java.util.List;

/**
 * 订单详情适配器
 *
 */
public class OrderDetailAdapter extends BaseArrayAdapter<UserOrderDetailItem> {

	/**
	 * Owning screen; the click handler reads its loaded order (userOrderItem, mUserOrderDetail) to
	 * fill refund requests and to open the refund screens.
	 */
	private OrderDetailFragment detailFragment;

	private boolean isRefund;//是否申请退款 true为是 false为否
	/**
	 * Written by refundShow for the row being bound and read right after in getView, so it only
	 * ever holds the label of the last bound row.
	 */
	String refundText;//退款按钮文字
	int status;//订单状态
	int payStatus;//付款状态

	public OrderDetailAdapter(Context context, List<UserOrderDetailItem> data, OrderDetailFragment detailFragment, boolean isRefund,int _status,int _payStatus) {
		super(context, data);
		this.detailFragment = detailFragment;
		this.isRefund = isRefund;
		this.status=_status;
		this.payStatus=_payStatus;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder hd;
		// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
		// once, so each bind below must set every view's state both ways.
		if (view == null) {
			hd = new ViewHolder();
			view = inflater.inflate(R.layout.order_detail_item, null);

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

		// The divider under the last row is hidden; with 3 items only position 2 drops it.
		if (position == getCount() - 1) {
			hd.line.setVisibility(View.GONE);
		} else {
			hd.line.setVisibility(View.VISIBLE);
		}
		
		hd.tvRefund.setVisibility(isRefund ? View.VISIBLE:View.GONE);
		// refundShow decides the label and the visibility from the three statuses.
		refundShow(status,payStatus,item.getRefundStatus(), hd.tvRefund);
		hd.tvRefund.setText(refundText);

		// A new listener on each bind keeps the captured position in step with the row a recycled
		// view now shows.
		ClickListener clickListener = new ClickListener(position);
		hd.tvRefund.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * 退款按钮状态的显示逻辑
	 */
	void refundShow(int status,int payStatus,int refundStatus,TextView goodsRefund){


		// Maps the item's refund status to the button label. Status 0 gives the label that the
		// click handler treats as starting a refund, so changing these strings changes what a tap
		// does.
		switch (refundStatus){
		case 0:
			refundText="退款";
			break;
		case 1:
			refundText="待审核";
			break;
		case 2:
			refundText="同意退款";
			break;
		case 3:
			refundText="退款中";
			break;
		case 4:
			refundText="退款完成";
			break;
		case 5:
			refundText="不同意";
			break;
		}

		// With pay status 1 and order status 2 the button always shows, so a refund can be
		// started. In the other listed pairs it shows only once a refund exists (refundStatus not
		// 0); e.g. payStatus 3, status 4 and refundStatus 0 hide it.
		if(payStatus==1 && status==2){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.VISIBLE);
			}else{

				goodsRefund.setVisibility(View.VISIBLE);
			}

		}
		else if(payStatus==1 && status==3){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}
		}
		else if(payStatus==3 && status==4){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}

		}else if(payStatus==3 && status==2){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}

		}else if(payStatus==2 && status==2){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}

		}else if(payStatus==2 && status==3){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}

		}else if(payStatus==4 && status==2){
			if(refundStatus==0){
				goodsRefund.setVisibility(View.GONE);
			}else{
				goodsRefund.setVisibility(View.VISIBLE);
			}

		}else{
			// Any other pairing of pay status and order status hides the button.
			goodsRefund.setVisibility(View.GONE);
		}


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
			TextView tv_refund = (TextView) v;
			switch (v.getId()) {
			case R.id.tv_refund:// 退款
				// Branches on the shown label rather than on the status, so only the status-0
				// label leads to a new refund request.
				if("退款".equals(tv_refund.getText().toString())){
					if (detailFragment.userOrderItem != null) {

						UserOrderDetailItem item = getItem(position);
						// Gathers the order id, amount and discount from the fragment's order,
						// plus the detail id, count and price of the tapped line, matched by
						// position in the fragment's detail list.
						UserRefundInfo userRefundInfo = new UserRefundInfo();
						userRefundInfo.setOrderId(detailFragment.userOrderItem.getOrderId());
						userRefundInfo.setOrderAmount(detailFragment.userOrderItem.getOrderAmount());
						userRefundInfo.setDetailId(detailFragment.mUserOrderDetail.getUserOrderDetailItems().get(position).getDetailId());
						if(CollectsUtil.isNotEmpty(detailFragment.mUserOrderDetail.getUserOrderDetailItems())){
							userRefundInfo.setProductNum(detailFragment.mUserOrderDetail.getUserOrderDetailItems().get(position).getProductNum());
							userRefundInfo.setProductPrice(detailFragment.mUserOrderDetail.getUserOrderDetailItems().get(position).getProductPrice());
							userRefundInfo.setDiscountPrice(detailFragment.userOrderItem.getDiscountAmount());
						}
						
						Bundle bundle = new Bundle();
						// The request travels as JSON under this key, and RefundActivity is
						// started for a result with request code 0.
						bundle.putString("order.refound.data", JsonUtil.toJson(userRefundInfo));
						detailFragment.jumpToActForResult(RefundActivity.class,bundle,0);
					}
				}  else{
					// An existing refund opens its detail screen for this line's detail id.
					detailFragment.jumpRefundDetailActivity((detailFragment.mUserOrderDetail.getUserOrderDetailItems().get(position).getDetailId()));
				}
			}
		}

	}

	/** 设置属性 **/
	private void setProperty(TextView tvProperty, List<Prop> props) {
		// Joins the property key names with a space after each, then drops the final space, so
		// names Red and XL give "Red XL". A null or empty list, an empty joined result, or the
		// text "null" (one prop whose name is null) falls back to tv_default.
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
