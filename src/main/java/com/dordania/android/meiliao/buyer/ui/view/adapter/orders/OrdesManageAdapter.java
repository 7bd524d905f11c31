/*
 * Turns a list of orders into one flat list of purchased items, with a sticky header over each
 * order showing its shop title and a status label. detailData drops orders that have no items and
 * builds row-indexed lookup arrays: owning order, order id (used as header id), last row of the
 * order, and property text. getView binds each item row. On an order's last row it also shows the
 * order total and the action buttons picked from the order's status and payStatus pair. Taps go
 * through ClickListener, and sometimes a confirm dialog, to the IOrdersManageView passed in.
 * update swaps the data and rebuilds every array.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.OrdersManageFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersManageView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are single items, not orders; every per-row array below has one slot per
 * entry in groups, and every per-order array has one slot per entry in orderInfos.
 */
public class OrdesManageAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{
	
    /**
     * Set by btnFunction just before the delete dialog opens; read by that dialog's confirm
     * handler, because the dialog is opened with position 0 rather than the tapped row.
     */
    int deleteOrderId;// 删除订单id
	private IOrdersManageView ordersManageView;
	private Context context;
	/**
	 * The caller's own list, not a copy; detailData removes empty orders from it in place.
	 */
	private List<UserOrderInfo> orderInfos;
	private LayoutInflater mInflater;
	/**
	 * Items of all kept orders, concatenated in order sequence; a row position indexes this list.
	 */
	private List<ShopCart> groups = new ArrayList<ShopCart>();
	/**
	 * Row position of the first item of each order; it is built from changes in mCountries, so it
	 * has one entry per run of equal order ids.
	 */
	private int[] mSectionIndices;
	/**
	 * Order id of the order owning each row; getHeaderId returns it, so rows with equal ids share
	 * one sticky header.
	 */
	private Integer[] mCountries;
	/**
	 * Shop title for each section, taken at the section's first row.
	 */
	private String[] mSectionLetters;
	/**
	 * Index into orderInfos of the order owning each row.
	 */
	private int[] shopIndex;
	/**
	 * Space-joined property names for each row, or a default string when the item has none.
	 */
	private String[] propStr;
	private int[] lastProductInShop;// 订单的最后一个商品在group中的position
	/**
	 * Filled so that headIndex[0] is 0 and each later entry adds the previous order's item count.
	 */
	private int[] headIndex;// 店铺的头部在list中的posotion
	/**
	 * Output slot of refundable, read straight after it by getView; the last computed value
	 * persists between calls.
	 */
	public String refundText;
	
	
	/**
	 * All lookup arrays are built here, so the adapter is ready once constructed; if any order is
	 * null or empty the list must allow remove(), since detailData edits it.
	 */
	public OrdesManageAdapter(Context context,List<UserOrderInfo> orderInfos,OrdersManageFragment fragement) {
		this.context=context;
		this.orderInfos=orderInfos;
	    this.ordersManageView=fragement;
		mInflater = LayoutInflater.from(context);
		detailData();
	}
	@Override
	public int getCount() {
		return groups.size();
	}

	/**
	 * Returns null only when there are no rows; otherwise an out-of-range position still throws
	 * from the list.
	 */
	@Override
	public ShopCart getItem(int position) {
		return groups.size() == 0 ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds one item row; the views are looked up once and cached in an Hd tag so recycled rows
	 * skip findViewById.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Hd hd;
		if (convertView == null) {
			hd = new Hd();
			convertView = mInflater.inflate(R.layout.orders_manage_item, null);
			hd.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			hd.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			hd.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			hd.tvOrderPrice=(TextView)convertView.findViewById(R.id.tv_order_price);
			hd.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
			hd.aboutFreight = (TextView) convertView.findViewById(R.id.about_freight);
			hd.goodsRefund = (TextView) convertView.findViewById(R.id.tv_refund);// 退款类型
			hd.lyTotal = (LinearLayout)convertView.findViewById(R.id.lyt_total);
			hd.line=(ImageView)convertView.findViewById(R.id.line);
			hd.imgGoods=(ImageView)convertView.findViewById(R.id.img_goods);
			hd.lytRecepit=(LinearLayout)convertView.findViewById(R.id.lyt_receipt);
			hd.expendReceipt = (TextView) convertView.findViewById(R.id.order_expend_receipt);// 延长收货
			hd.viewLogistics = (TextView) convertView.findViewById(R.id.order_view_logistics);// 查看物流
			hd.confirmReceipt = (TextView) convertView.findViewById(R.id.order_confirm_receipt);// 确认收货
			hd.tvPay=(TextView)convertView.findViewById(R.id.order_pay);
			hd.tvCancel=(TextView)convertView.findViewById(R.id.cancel_order);
			hd.order_drawback=(TextView)convertView.findViewById(R.id.order_drawback);//退款
			hd.order_drawback_detail=(TextView)convertView.findViewById(R.id.order_drawback_detail);//退款详情
			hd.lytPay=(LinearLayout)convertView.findViewById(R.id.lyt_pay);
			convertView.setTag(hd);
		} else {
			hd = (Hd) convertView.getTag();
		}
		// Maps the row to its order, so the price, freight and buttons below come from the order
		// while name, count and picture come from the item.
		int shopPositon=shopIndex[position];
		ShopCart sc = getItem(position);
		UserOrderInfo userOrderInfo = orderInfos.get(shopPositon);
		// The shown order total adds freight to the order amount; e.g. 100.0 plus 8.0 shows "￥
		// 108.0" followed by the currency string.
		double orderTotalPrice=userOrderInfo.getOrderAmount()+userOrderInfo.getExpressAmount();
		hd.tvOrderPrice.setText("￥ "+orderTotalPrice+context.getString(R.string.yuan02));
		hd.tvPrice.setText("￥ "+sc.getProductPrice());
		hd.tvName.setText(sc.getProductName());
		hd.tvNum.setText("x" + sc.getProductNum());
		hd.aboutFreight.setText("(" + context.getString(R.string.about_freight) + userOrderInfo.getExpressAmount() + context.getString(R.string.yuan02) + ")");
		hd.imgGoods.setImageURI(Uri.parse(sc.getProductPic()));
		hd.tvProperty.setText(propStr[position]);
		//根据订单状态显示按钮
		UserOrderInfo orderInfo=orderInfos.get(shopIndex[position]);
		// Only the order's last item row carries the total, divider and buttons; e.g. with orders
		// of 2 and 3 items, rows 1 and 4 qualify.
		if(position==lastProductInShop[position]){
			hd.lyTotal.setVisibility(View.VISIBLE);
			hd.line.setVisibility(View.VISIBLE);
			//判断订单中的商品退款状态
			//isHas: 多件商品的订单中有商品发起过退款
			boolean isHas=false;
			boolean isFinish=true;//判断退款状态是否完成 
			if(CollectsUtil.isNotEmpty(orderInfo.getShopCartItems())){
				for(int i=0;i<orderInfo.getShopCartItems().size();i++){
					int refundType=orderInfo.getShopCartItems().get(i).getRefundStatus();
					// isHas is set only for orders with more than one item, so a single-item order
					// never counts as having item refunds.
					if(refundType!=0 && orderInfo.getShopCartItems().size()>1){
						isHas=true;
					}
					// isFinish stays true only if every item's refund status is 4 or 5; a single
					// item at any other status makes it false.
					if(refundType!=4&&refundType!=5){
						isFinish=false;
					}
				}
			}
			btnInOrderStatus(orderInfo.getStatus(), orderInfo.getPayStatus(),hd.tvPay,hd.tvCancel,hd.order_drawback,hd.order_drawback_detail,hd.lytRecepit,hd.lytPay,isHas,isFinish);
		}else{
			// Recycled views may come from a last row, so a non-last row must hide the total and
			// both button bars.
			hd.lyTotal.setVisibility(View.GONE);
			hd.line.setVisibility(View.GONE);
			hd.lytPay.setVisibility(View.GONE);
			hd.lytRecepit.setVisibility(View.GONE);
		}
		Logger.d("orderInfo.getShopCartItems().size()", "" + orderInfo.getShopCartItems().size());
		// Must run before the next line because it writes refundText, which that line reads; it
		// also sets the item refund label's visibility.
		refundable(orderInfo.getStatus(), orderInfo.getPayStatus(),hd.goodsRefund,sc.getRefundStatus(),orderInfo.getShopCartItems().size());
		hd.goodsRefund.setText(refundText);
		// A new listener is made per bind so that a recycled view reports the row it now shows,
		// not the one it was created for.
		ClickListener clickListener=new ClickListener(position);
		hd.confirmReceipt.setOnClickListener(clickListener);
		hd.expendReceipt.setOnClickListener(clickListener);
		hd.viewLogistics.setOnClickListener(clickListener);
		hd.tvPay.setOnClickListener(clickListener);
		hd.tvCancel.setOnClickListener(clickListener);
		hd.goodsRefund.setOnClickListener(clickListener);
		hd.order_drawback.setOnClickListener(clickListener);
		hd.order_drawback_detail.setOnClickListener(clickListener);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}
	
	/**
	 * Clamps the requested section into range before the lookup, so negative or too-large values
	 * map to the first or last section.
	 */
	public int getPositionForSection(int section) {
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return mSectionIndices[i] - 1;
			}
		}
		return groups.size() - 1;
	}

	/**
	 * Called with an item row position; the header shows data of the order that owns that row.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadHd hd;
		if (convertView == null) {
			hd = new HeadHd();
			convertView = mInflater.inflate(R.layout.order_manage_item_head, null);
			hd.tvPendingPay=(TextView)convertView.findViewById(R.id.tv_pending_pay);
			hd.shopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
			convertView.setTag(hd);
		} else {
			hd = (HeadHd) convertView.getTag();
		}
		UserOrderInfo orderInfo=orderInfos.get(shopIndex[position]);
		hd.shopTitle.setText(orderInfo.getShopTitle());
		//订单状态
		orderStatus(orderInfo.getStatus(), orderInfo.getPayStatus(), hd.tvPendingPay);
		return convertView;
	}
	
	/**
	 * 根据订单状态显示状态文字
	 * 
	 * @param status
	 * @param payStatus
	 * @param tvStatus
	 */
	public void orderStatus(int status, int payStatus,TextView tvStatus) {
		// Pairs not listed below leave the label's current text, which on a recycled header is the
		// previous order's label.
		if (payStatus == 0 && status == 0) {
			tvStatus.setText("待付款");
		} else if (payStatus == 1 && status == 0) {
			tvStatus.setText("待发货");
		} else if (payStatus == 1 && status == 1) {
			tvStatus.setText("已发货");
		} else if (payStatus == 1 && status == 2) {
			tvStatus.setText("确认收货");
		} else if (payStatus == 1 && status == 3) {
			tvStatus.setText("退货中");
		} else if (payStatus == 3 && status == 4) {
			tvStatus.setText("退货成功");
		} else if (payStatus == 0 && status == -1) {
			tvStatus.setText("订单取消");
		} else if (payStatus == 2 && status == -1) {
			tvStatus.setText("订单取消");
		} else if (payStatus == 3 && status == 2) {
			tvStatus.setText("退款成功");
		} else if (payStatus == 2 && status == 2) {
			tvStatus.setText("退款中");
		} else if (payStatus == 2 && status == 3) {
			tvStatus.setText("同意退款");
		} else if (payStatus == 4 && status == 2) {
			tvStatus.setText("拒绝退款");
		}
	}
	
	
	/**
	 * Shows the button bars for an order's last row. lytPay holds the multi-purpose btn, cancel
	 * and the order-level refund buttons; lytRecepit holds the shipping actions.
	 */
	private void btnInOrderStatus(int status, int payStatus,TextView btn,TextView cancel,TextView drawback,
				TextView drawback_detail,LinearLayout lytRecepit,LinearLayout lytPay,boolean isHas,boolean isFinish) {
		if (payStatus == 0 && status == 0) {
			lytPay.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			drawback.setVisibility(View.GONE);
			drawback_detail.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.GONE);
			// btnFunction dispatches on btn's text, so any label set here must match one of its
			// case strings exactly.
			btn.setText("付款");
			btn.setBackgroundResource(R.drawable.bg_border_1_radius_3_solid_red);
			btn.setTextColor(context.getResources().getColor(R.color.white));
			cancel.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
			cancel.setTextColor(context.getResources().getColor(R.color.color_666666));
		} else if (payStatus == 1 && status == 0) {
			lytPay.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			drawback.setVisibility(View.GONE);
			drawback_detail.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.GONE);
			btn.setText("提醒发货");
			btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
			btn.setTextColor(context.getResources().getColor(R.color.color_666666));
			cancel.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
			cancel.setTextColor(context.getResources().getColor(R.color.color_666666));
		} else if (payStatus == 1 && status == 1) {//已发货
			lytPay.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.VISIBLE);
		} else if (payStatus == 1 && status == 2) {//确认收货
			// Received order with item-level refunds: once all are done (status 4 or 5) only the
			// delete button shows; otherwise both bars are hidden and actions go through each
			// item's refund label.
			if(isHas){
				if(isFinish){
					lytPay.setVisibility(View.VISIBLE);
					drawback.setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					drawback_detail.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
					btn.setText("删除订单");
					btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
					btn.setTextColor(context.getResources().getColor(R.color.color_666666));
				}else{
					lytPay.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
				}
			}else{
				// Received order with no item refunds: the order-level refund button is the only
				// visible action.
				drawback.setVisibility(View.VISIBLE);
				lytPay.setVisibility(View.VISIBLE);
				btn.setVisibility(View.GONE);
				drawback_detail.setVisibility(View.GONE);
				cancel.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
				drawback.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		} else if (payStatus == 1 && status == 3) {
			if(isHas){
				lytPay.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
			}else{
				lytPay.setVisibility(View.VISIBLE);
				drawback.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				drawback_detail.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
				drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		} else if (payStatus == 3 && status == 4) {
			if(isHas){
				lytPay.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
			}else{
				lytPay.setVisibility(View.VISIBLE);
				drawback.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				drawback_detail.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
				btn.setText("删除订单");
				btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				btn.setTextColor(context.getResources().getColor(R.color.color_666666));
				drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		} else if (payStatus == 0 && status == -1) {
			lytPay.setVisibility(View.VISIBLE);
			drawback.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			drawback_detail.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.GONE);
			btn.setText("删除订单");
			btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
			btn.setTextColor(context.getResources().getColor(R.color.color_666666));
		} else if (payStatus == 2 && status == -1) {
			lytPay.setVisibility(View.VISIBLE);
			drawback.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.GONE);
			drawback_detail.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.GONE);
			btn.setText("删除订单");
			btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
			btn.setTextColor(context.getResources().getColor(R.color.color_666666));
		} else if (payStatus == 3 && status == 2) {
			if(isHas){
				lytPay.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
			}else{
				lytPay.setVisibility(View.VISIBLE);
				drawback.setVisibility(View.GONE);
				btn.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				drawback_detail.setVisibility(View.VISIBLE);// 退款详情
				lytRecepit.setVisibility(View.GONE);
				btn.setText("删除订单");
				drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
				btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				btn.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
			} else if (payStatus == 2 && status == 2) {
				if(isHas){
					lytPay.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
				}else{
					lytPay.setVisibility(View.VISIBLE);
					drawback.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
					drawback_detail.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
					drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
					drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			} else if (payStatus == 2 && status == 3) {
				if(isHas){
					lytPay.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
				}else{
					lytPay.setVisibility(View.VISIBLE);
					drawback.setVisibility(View.GONE);
					btn.setVisibility(View.GONE);
					drawback_detail.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
					lytRecepit.setVisibility(View.GONE);
					drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
					drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
		} else if (payStatus == 4 && status == 2) {
			if(isHas){
				lytPay.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
			}else{
				lytPay.setVisibility(View.VISIBLE);
				drawback.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				drawback_detail.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				lytRecepit.setVisibility(View.GONE);
				drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
				drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
			}
		}else{
			// Any other status pair shows no action buttons at all.
			lytPay.setVisibility(View.GONE);
			lytRecepit.setVisibility(View.GONE);
		}
	}

	/**
	 * 退款
	 * @param status
	 * @param payStatus
	 * @param goodsRefund
	 * @param refundStatus
	 * @param size
	 */
	private void refundable(int status, int payStatus ,TextView goodsRefund,int refundStatus,int size) {
		
		// Picks the item label text from its refund status: 0 offers a refund, 1 to 5 show the
		// refund stage; other values leave refundText as the last call set it.
		switch (refundStatus) {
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
		default:
			break;
		}
	    // In the received state the item label always shows; in the listed refund states it shows
	    // only when the item has a refund status other than 0; otherwise it is hidden.
	    if(payStatus==1&&status==2){//确认收货
			   if(refundStatus==0){
				   goodsRefund.setVisibility(View.VISIBLE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else if(payStatus==1&&status==3){//退货中
		    	if(refundStatus==0){
			    	goodsRefund.setVisibility(View.GONE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else if(payStatus==3&&status==4){//退货成功
		    	if(refundStatus==0){
		    	   goodsRefund.setVisibility(View.GONE);
		        }else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else if(payStatus==3&&status==2){//退款成功
		    	if(refundStatus==0){
		    		goodsRefund.setVisibility(View.GONE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else if(payStatus==2&&status==2){//退款中
		    	if(refundStatus==0){
		    	  goodsRefund.setVisibility(View.GONE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else if(payStatus==2&&status==3){// 同意退款
		    	if(refundStatus==0){
		    	   goodsRefund.setVisibility(View.GONE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	} 
		    }else if(payStatus==4&&status==2){// 拒绝退款
		    	if(refundStatus==0){
				   goodsRefund.setVisibility(View.GONE);
		    	}else{
		    		goodsRefund.setVisibility(View.VISIBLE);
		    	}
		    }else{
		    	goodsRefund.setVisibility(View.GONE);
		    }
	    // Single-item orders always hide the per-item label, since the order-level buttons cover
	    // them.
	    if(size==1){
	    	goodsRefund.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Returns the last order whose first row is at or before the given row; e.g. headIndex [0,2,5]
	 * and row 4 gives order 1. The empty orders removed earlier keep headIndex strictly rising, so
	 * each row matches one order.
	 */
	public int getIndexForPosition(int groupPositon) {
		int index = 0;
		for (int i = 0; i < orderInfos.size(); i++) {
			if (groupPositon > headIndex[i]-1) {
				index = i;
			}
		}
		return index;
	}
	
	
	/**
	 * Uses the owning order's id, so all items of one order sit under a single sticky header.
	 */
	@Override
	public long getHeaderId(int position) {
		// 以商品所属订单的id作为头部id
		return Integer.valueOf(mCountries[position]);
	}

	
	/**
	 * Cached views of a header row.
	 */
	class HeadHd {
		TextView shopTitle;
		TextView tvPendingPay;
	}

	/**
	 * Cached views of an item row, including every clickable action.
	 */
	class Hd {
		TextView tvName;
		TextView tvNum;
		TextView tvPrice;
		TextView tvProperty;
		TextView tvOrderPrice;
		TextView aboutFreight;
		TextView goodsRefund;
		LinearLayout lyTotal;
		ImageView line;
		ImageView imgGoods;
		LinearLayout lytRecepit;
		LinearLayout lytPay;
		TextView expendReceipt;// 延期收货
		TextView viewLogistics;// 查看物流
		TextView confirmReceipt;// 收货
		TextView tvPay;//支付
		TextView tvCancel;//取消订单
		TextView order_drawback;//退款
		TextView order_drawback_detail;//退款详情
	}

	/**
	 * Builds all lookup arrays from orderInfos; appends to groups, so callers must clear groups
	 * first when rebuilding.
	 */
	private void detailData() {
		//剔除没有商品的订单
		for(int i=0;i<orderInfos.size();){
			UserOrderInfo  orderInfo=orderInfos.get(i);
			if(orderInfo==null||CollectsUtil.isEmpty(orderInfo.getShopCartItems())){
				orderInfos.remove(orderInfo);
			}else{
				i++;
			}
		}
		// Example: orders with 2, 3 and 1 items give headIndex [0,2,5]; the last order's size is
		// not needed, hence the bound check.
		headIndex = new int[orderInfos.size()];
		for (int i = 0; i < orderInfos.size(); i++) {
			List<ShopCart> shopCartItems = orderInfos.get(i).getShopCartItems();
			if (i < orderInfos.size() - 1) {
				headIndex[i + 1] = headIndex[i] + shopCartItems.size();
			}
			groups.addAll(orderInfos.get(i).getShopCartItems());
		}

		this.mCountries = new Integer[groups.size()];
		shopIndex = new int[groups.size()];
		lastProductInShop = new int[groups.size()];
		propStr = new String[groups.size()];
		int index = 0;
		for (int i = 0; i < groups.size(); i++) {
			// index++ runs in step with i, so both arrays are filled at the same row; each lookup
			// is a linear scan over the orders.
			mCountries[index++] = orderInfos.get(getIndexForPosition(i)).getOrderId();
			shopIndex[i] = getIndexForPosition(i);
		}

		// Order matters: section indices need mCountries, section letters need shopIndex, and
		// getLastIndicesInGroup in the loop below needs mSectionIndices.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();

		for (int i = 0; i < groups.size(); i++) {
			lastProductInShop[i] = getLastIndicesInGroup(i);
			
			String strProp="";
			List<Prop> props=groups.get(i).getProductProps();
			if(CollectsUtil.isNotEmpty(props)){
				for(Prop p:props){
					if(TextUtils.isNotEmpty(p.getKeyName())){
						strProp+=p.getKeyName()+" ";
					}
				}
			}
			// Drops the trailing space of the join; e.g. names "Red" and "XL" build "Red XL " and
			// end up as "Red XL".
			propStr[i]=TextUtils.isNotEmpty(strProp)?
					strProp.substring(0, strProp.length()-1)
							:context.getString(R.string.tv_default);
		}
	}

	
	/**
	 * Records each row where the order id differs from the previous row; e.g. ids [A,A,B,B,B,C]
	 * give [0,2,5]. An empty list gives an empty array.
	 */
	private int[] 	getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		if (mCountries.length == 0) {
			return new int[0];
		}
		Integer lastFirstChar = mCountries[0];
		sectionIndices.add(0);
		for (int i = 1; i < mCountries.length; i++) {
			if (!mCountries[i].equals(lastFirstChar)) {
				lastFirstChar = mCountries[i];
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	
	/**
	 * One title per section, from the order owning the section's first row.
	 */
	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = orderInfos.get(shopIndex[mSectionIndices[i]]).getShopTitle();
		}
		return letters;
	}
	/**
	 * 退货跳转
	 */
	private void refund(UserOrderInfo userOrderInfo,int detailId,double productPrice ,int productNum){
		// Builds the refund request and hands it to the view; a detailId of 0 means the whole
		// order, so item count and price are filled in only for a single-item refund.
		UserRefundInfo userRefundInfo=new UserRefundInfo();
		userRefundInfo.setOrderId(userOrderInfo.getOrderId());
		userRefundInfo.setOrderAmount(userOrderInfo.getOrderAmount());
		userRefundInfo.setDetailId(detailId);
		if(detailId!=0){
			userRefundInfo.setProductNum(productNum);
			userRefundInfo.setProductPrice(productPrice);
		}
		ordersManageView.jumpRefundActivity(userRefundInfo);
	}
	
	/**
	 * Handles every action button of one row; the row position picks the order and, for item
	 * refunds, the item.
	 */
	public class ClickListener implements android.view.View.OnClickListener {
		int position;
		
		public ClickListener(int position){
			this.position=position;
		}
		
		@Override
		public void onClick(View v) {
			// Every view this listener is attached to is a TextView, so the cast holds for all
			// cases.
			TextView tv_refund=(TextView)v;
			Bundle bundle=new Bundle();
			UserOrderInfo userOrderInfo = orderInfos.get(shopIndex[position]);
			switch (v.getId()) {
			case R.id.order_drawback_detail://退款详情
				jumpRefundDetailActivity(userOrderInfo, 0);
				break;
			case R.id.order_drawback://退款
				refund(userOrderInfo,0,0,0);
				break;
			case R.id.cancel_order://取消订单
				sampleDialog(ResUtile.X2RString(R.string.exit_point_title), "您确定要取消该订单？", ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "cancel_order", position);
	              break;
			case R.id.order_pay:
				TextView btn=(TextView)v;
				// The pay button is shared by several actions; its current text, set by
				// btnInOrderStatus, decides which runs.
				btnFunction(btn.getText().toString().trim(), userOrderInfo, position);
				break;
			case R.id.order_expend_receipt:// 延长收货时间
				sampleDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(R.string.sample_dialog_content), ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "order_expend_receipt", position);
				break;
			case R.id.order_view_logistics://查看物流
				ordersManageView.viewLogistics(orderInfos.get(shopIndex[position]));
				break;
			case R.id.order_confirm_receipt://确认收货
				sampleDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(R.string.will_receve_pay)+"!", ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm_to_receipt), "order_confirm_receipt", position);
				break;

			case R.id.tv_refund://商品退款
				// The label reads "退款" only when the item's refund status is 0, so that starts a
				// new item refund; any other label opens that item's refund details.
				if("退款".equals(tv_refund.getText().toString())){
					refund(userOrderInfo,groups.get(position).getDetailId(),groups.get(position).getProductPrice(),groups.get(position).getProductNum());
				}else{
					jumpRefundDetailActivity(userOrderInfo, groups.get(position).getDetailId());
				}
				break;

			default:
				break;
			}
		}

		
	}
	/**
	 * The names of the button parameters are crossed: the third argument labels the cancel button
	 * and the fourth the confirm button, which is how the callers pass them.
	 */
	private void sampleDialog(String title, String content, String Confirm, String Cancel, final String isWhere, final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		CustomDialog constumDialog = builder.setTitle(title).setMsg(content).setConfirmButton(Cancel).setCancelButton(Confirm).setTipClickListener(new CustomDialog.Builder.TipClickListener() {

			@Override
			public void onCancel(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onSure(Dialog dialog) {
				// The order is looked up when the user confirms, not when the dialog opens.
				int orderId=orderInfos.get(shopIndex[position]).getOrderId();
				int orderType=orderInfos.get(shopIndex[position]).getOrderType();
				switch (isWhere) {
				case "order_expend_receipt":// 延长收货时间
					ordersManageView.UserOrderDelayTime(orderId);
					break;
				case "order_confirm_receipt":// 确认收货
					ordersManageView.UserOrderCheck(orderId,orderType);
					break;
				case "delete_order":// 删除订单
					// Deletion uses the id saved by btnFunction, since the dialog was opened with
					// position 0.
					ordersManageView.delOrder(deleteOrderId);
					break;
				case "cancel_order":// 取消订单
					// Cancelling also sends the current user's id from the application object.
					ordersManageView.UserOrderCancel(orderId, HLApplication.getInstance().userId());
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		}).create();
		constumDialog.show();
	}
	/**
	 * 按钮功能
	 */
	private void btnFunction(String function,UserOrderInfo orderInfo,int position){
		// The case strings must match the labels set on the pay button in btnInOrderStatus.
		switch (function) {
		case "付款":// 付款
			ordersManageView.jumpToOrderDetail(orderInfo.getOrderId());
			break;
		case "提醒发货":// 提醒发货
			ordersManageView.noticeSendOrder(orderInfo);
			break;
		case "删除订单":// 删除订单
			// Saved before opening the dialog so its confirm handler knows which order to delete.
			deleteOrderId = orderInfo.getOrderId();
			sampleDialog(ResUtile.X2RString(R.string.exit_point_title), "您确定要删除该订单？", ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "delete_order", 0);

			break;
		case "查看详情":// 查看详情
			ordersManageView.viewOrderDetail(orderInfo.getOrderId());
			break;
		case "钱款去向":// 钱款去向
			ordersManageView.MoneyToGo();
			break;
		default:
			break;
		}
	}
	/**
	 * 退款详情跳转
	 */
	public void jumpRefundDetailActivity(UserOrderInfo userOrderInfo,int detailId){
		// Carries the order's status pair and id, marks the caller as a buyer, and uses detailId 0
		// for the whole order or an item's id for a single item.
		RefundDetailBean bean=new RefundDetailBean();
		bean.setPayStatus(userOrderInfo.getPayStatus());
		bean.setStatus(userOrderInfo.getStatus());
		bean.setOrderId(userOrderInfo.getOrderId());
		bean.setUserType("buyer");
		bean.setDetailId(detailId);
		ordersManageView.jumpRefundDetailActivity(bean);
	}
	
	
	/**
	 * Returns the row before the next section start; e.g. with sections [0,2,5], row 3 gives 4,
	 * and rows in the last section give the final row.
	 */
	private int getLastIndicesInGroup(int groupPosition) {
		for (int i = 0; i < mSectionIndices.length - 1; i++) {
			if (groupPosition < mSectionIndices[i + 1]) {
				return mSectionIndices[i + 1] - 1;
			}
		}
		return groups.size() - 1;
	}
	
	/**
	 * Same row-to-order mapping as shopIndex, but computed by scanning headIndex.
	 */
	public UserOrderInfo getUserOrderInfo(int position){
		return orderInfos.get(getIndexForPosition(position));
	}
	
	/**
	 * Replaces the data and rebuilds every array; the new list is edited in place like the first
	 * one.
	 */
	public void update(List<UserOrderInfo> orderInfos){
		this.orderInfos=orderInfos;
		// Needed because detailData appends to groups; without it, old rows would stay in front of
		// the new ones.
		groups.clear();
		detailData();
		notifyDataSetChanged();
	}
	
}
