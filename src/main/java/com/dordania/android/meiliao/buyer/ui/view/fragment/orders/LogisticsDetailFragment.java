/*
 * Shows the delivery status and tracking timeline for one order. newInstance stores the side
 * ("saler" or "buyer"), order, shop and product image. initData asks LogisticsDetailPresenter for
 * shop or buyer delivery info according to that side, and attaches a header view holding the
 * product image and status fields. The presenter answers through setDeliverInfoItem, which fills
 * the header and passes the timeline entries to LogisticsInfo. LogisticsInfo sets the list adapter
 * and loads the image.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverDataItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverInfoItem;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.LogisticsDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.TimeLineAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ILogisticsDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailFragment extends BaseFragment implements ILogisticsDetailView {

	@InjectView(id = R.id.lv_timeline)
	private ListView lvTimeLine;

	private SimpleDraweeView img_product;

	private TextView tv_logistics_status;

	private TextView tv_logistics_deliverCompany;

	private TextView tv_logistics_deliverNo;

	LogisticsDetailPresenter logisticsDetailPresenter;

	@Override
	public String getTvBarTitle() {

		return context.getString(R.string.logistics_detail);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_logistics_detail;
	}

	@Override
	public void initView() {
	}
	
	 /**
	  * The side string must be exactly "saler" or "buyer"; any other value means initData issues
	  * no request and the screen stays empty.
	  */
	 public static LogisticsDetailFragment newInstance(String salerOrBuyer,String orderId,String shopId,String productImg){
			Bundle bundle=new Bundle();
			LogisticsDetailFragment fragment=new LogisticsDetailFragment();
			bundle.putString("saler.or.buyer", salerOrBuyer);
			bundle.putString("orderId", orderId);
			bundle.putString("shopId", shopId);
			bundle.putString("logistics.pic", productImg);
			fragment.setArguments(bundle);
			return fragment;
		}
	@Override
	public void initData() {
		logisticsDetailPresenter = new LogisticsDetailPresenter(context, this);
		String orderId = getArguments().getString("orderId");
		String shopId = getArguments().getString("shopId");
		// Read from the arguments, but newInstance stores no "userId" key.
		String userId = getArguments().getString("userId");
		if("saler".equals(getArguments().getString("saler.or.buyer"))){
			logisticsDetailPresenter.getDeliverInfoByShop(orderId, shopId,userId);
		}else if("buyer".equals(getArguments().getString("saler.or.buyer"))){
			logisticsDetailPresenter.getDeliverInfo(orderId,userId);
		}
		
		// The header is added here, before LogisticsInfo sets any adapter, because older ListView
		// versions reject addHeaderView after setAdapter.
		View headView = LayoutInflater.from(context).inflate(
				R.layout.time_line_head, null);
		img_product = (SimpleDraweeView) headView
				.findViewById(R.id.img_product);
		tv_logistics_status = (TextView) headView
				.findViewById(R.id.tv_logistics_status);
		tv_logistics_deliverCompany = (TextView) headView
				.findViewById(R.id.tv_logistics_deliverCompany);
		tv_logistics_deliverNo = (TextView) headView
				.findViewById(R.id.tv_logistics_deliverNo);
		lvTimeLine.addHeaderView(headView);
	}

	@Override
	public void LogisticsInfo(List<DeliverDataItem> _DeliverDataItems) {
		List<DeliverDataItem> DeliverDataItems = _DeliverDataItems;
		TimeLineAdapter adapter = new TimeLineAdapter(context, DeliverDataItems);
		lvTimeLine.setAdapter(adapter);
		// The image is loaded only when an image argument was given. It is reloaded on each call
		// with a fresh BitmapUtils, and the app logo is shown when loading fails.
		if(getArguments().getString("logistics.pic") != null){
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
			Logger.d("getProductImg", ""+getArguments().getString("logistics.pic"));
			bitmapUtils.display(img_product, TextUtils.isEmpty(getArguments().getString("logistics.pic")) ? ""
					: getArguments().getString("logistics.pic"));
		}
		
	}

	@Override
	public void setDeliverInfoItem(DeliverInfoItem deliverInfoItem) {
		Logger.d("setDeliverInfoItem", ""+deliverInfoItem);
		// A null item leaves the header and list untouched.
		if (deliverInfoItem != null) {
			tv_logistics_status.setText(deliverInfoItem.getStatus());
			tv_logistics_deliverCompany.setText(deliverInfoItem
					.getDeliverCompany());
			tv_logistics_deliverNo.setText(deliverInfoItem.getDeliverNo());

			// An empty or missing entry list still goes through LogisticsInfo with an empty list,
			// so the adapter and product image are set either way.
			if(CollectsUtil.isNotEmpty(deliverInfoItem.getDeliverDataItems())){
				LogisticsInfo(deliverInfoItem.getDeliverDataItems());
			}else{
				List<DeliverDataItem> _DeliverDataItems = new ArrayList<DeliverDataItem>();
				LogisticsInfo(_DeliverDataItems);
			}
		}
	}
}
