/*
 * Shows the seller's orders in a pull-to-refresh sticky-header list, filtered by status and time
 * through a popup opened from the bar title. initData builds a GetUserOrderEntity query for the
 * current user and shop and passes it to SalerSamplePresenter. The filter callbacks change fields
 * of that entity and then call autoRefresh. The presenter answers through OrderGetListResult,
 * where a refresh replaces the adapter and a load-more appends to it, and through loadFinish. Row
 * clicks and the jump methods open detail, logistics and refund screens, passing ids in Bundles.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.SalerSamplePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.SalerOrderManageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ISalerSampleView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.date.CalendarDialog;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToRefreshLayout;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersListView;
import com.dordania.android.meiliao.buyer.widget.popup.OrderPopupWindow;

import java.util.Arrays;
import java.util.List;

public class SalerOrderManageFragment extends BaseFragment implements
		ISalerSampleView, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, OrderPopupWindow.OrderPopupListener {

	@InjectView(id = R.id.bar_line)
	private ImageView barLine;
	@InjectView(id = R.id.tv_bar_title)
	private TextView tvBarTitle;
	@InjectView(id = R.id.tv_bar_action)
	private TextView tvBarAction;
	@InjectView(id = R.id.lv_sendsample)
	private StickyListHeadersListView lvSendSample;
	@InjectView(id = R.id.manage_all_select)
	private CheckBox allSelect;
	/**
	 * Mirrors the all-select checkbox: it is flipped on each click and overwritten whenever
	 * getAllSelectState reports a new state.
	 */
	private boolean isAllSelectState;
	private SalerOrderManageAdapter adapter;
	private CalendarDialog mCalendarDialog;
	private PullToRefreshLayout refreshLayout;
	private SalerSamplePresenter salerSamplePresenter;
	/**
	 * Records which arrow the title shows: true after the red arrow is set, and false again after
	 * the second click or after dialogonDismiss.
	 */
	private boolean isDown;
	private Drawable downRed;
	private Drawable downHui;
	private OrderPopupWindow orderPopupWindow;
	/**
	 * Time-range labels handed to the popup as its first list.
	 */
	private String[] arr = new String[]{ResUtile.X2RString(R.string.str_unlimited_time),ResUtile.X2RString(R.string.in_one_week),ResUtile.X2RString(R.string.in_one_month),ResUtile.X2RString(R.string.in_three_month)};
	/**
	 * Status labels handed to the popup as its second list; selectStatues maps positions 0 to 3 to
	 * query values.
	 */
	private String[] arr2 = new String[]{ResUtile.X2RString(R.string.all),ResUtile.X2RString(R.string.wait_to_pay),ResUtile.X2RString(R.string.wait_to_ship),ResUtile.X2RString(R.string.confirm_to_receipt)};
	@Override
	public int getLayoutResId() {
		return R.layout.activity_saler_management;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.order_manage);
	}

	@Override
	public void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		tvBarTitle.setOnClickListener(this);
		allSelect.setOnClickListener(this);
		tvBarAction.setVisibility(View.GONE);
		// Both arrows get the same 10 x 6 dp bounds because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws nothing for a drawable that has no bounds.
		downHui = context.getResources().getDrawable(R.mipmap.order_down_hui);
		downRed = context.getResources().getDrawable(R.mipmap.order_down_red);		
		int w = DipUtil.dip2px(context, 10);
		int h = DipUtil.dip2px(context, 6);
		downHui.setBounds(0, 0, w, h);
		downRed.setBounds(0, 0, w, h);
		// The line under the bar stays hidden until the title is clicked; it is also the popup's
		// anchor view.
		barLine.setVisibility(View.INVISIBLE);
	
		lvSendSample.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The order type 2 is set once here and is never changed by the filter callbacks.
		getUserOrderEntity = new GetUserOrderEntity();
		getUserOrderEntity.setUserId(HLApplication.getInstance().userId());
		getUserOrderEntity.setShopId(HLApplication.getInstance().shopId());
		getUserOrderEntity.setOrderType(2);
		salerSamplePresenter = new SalerSamplePresenter(getActivity(), this,getUserOrderEntity);
		mCalendarDialog = CalendarDialog.newInstance(this);
		orderPopupWindow = new OrderPopupWindow(context, Arrays.asList(arr), Arrays.asList(arr2), this);
		orderPopupWindow.setOnOrderPopupListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so changes made on a detail or refund screen
		// show up in the list.
		salerSamplePresenter.refresh();
	}

    public void jumpRefundDetailActivity(RefundDetailBean refundDetailBean) {
        Bundle bundle = new Bundle();
        // The refund bean is serialized to JSON and passed under "refund.detail.bean".
        bundle.putString("refund.detail.bean",JsonUtil.toJson(refundDetailBean));
        jumpToAct(RefundDetailActivity.class,bundle);
    }

    public void jumpRefundActivity(UserRefundInfo userRefundInfo) {
        Bundle bundle = new Bundle();
        // With a null refund info nothing happens and no screen opens.
        if(userRefundInfo != null){
            bundle.putString("order.refound.data", JsonUtil.toJson(userRefundInfo));
            jumpToAct(RefundActivity.class,bundle);
        }
    }

	@Override
	public void delOrder_YB(int orderId) {
		salerSamplePresenter.delOrder_YB(orderId);
	}

	public void viewLogistics(UserOrderInfo userOrderInfo){
            Bundle bundle = new Bundle();
            bundle.putString("saler.or.buyer","saler");
            // Ids are turned into strings by concatenation, so the receiving screen must read them
            // with getString.
            bundle.putString("orderId",userOrderInfo.getOrderId()+"");
            bundle.putString("shopId",userOrderInfo.getShopId()+"");
            // Uses the first cart item's picture, so the order needs at least one cart item or
            // get(0) throws.
            bundle.putString("logistics.pic",userOrderInfo.getShopCartItems().get(0).getProductPic());
            jumpToAct(LogisticsDetailActivity.class,bundle);
	}

	@Override
	public void getAllSelectState(boolean selectState) {
		// Keeps the field in step with the adapter's state so that the next checkbox click toggles
		// from the right value.
		isAllSelectState = selectState;
		if (selectState) {
			allSelect.setChecked(true);
		} else {
			allSelect.setChecked(false);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bar_title:
			barLine.setVisibility(View.VISIBLE);
			// The popup is anchored to the bar line that was made visible just above.
			orderPopupWindow.showPop(findViewById(R.id.bar_line));
			// Successive clicks alternate the arrow, red and then grey, unless dialogonDismiss has
			// reset it to grey in between.
			if (!isDown) {
				tvBarTitle.setCompoundDrawables(null, null, downRed, null);
				isDown = true;
			} else {
				tvBarTitle.setCompoundDrawables(null, null, downHui, null);
				isDown = false;
			}
			break;
		case R.id.manage_all_select:
			// Toggles the stored state rather than reading the checkbox, so the adapter and the
			// field stay in step.
			isAllSelectState = !isAllSelectState;
			// adapter is only created by the first refresh result, so it is skipped until data has
			// loaded.
			if (adapter != null) {
				adapter.setAllSelectState(isAllSelectState);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OrderGetListResult(List<UserOrderInfo> userAddressItems,
			boolean isRefresh) {
		// A refresh builds a new adapter over the first page and replaces any earlier one;
		// load-more relies on an adapter left by an earlier refresh and appends to it.
		if (isRefresh) {
			adapter = new SalerOrderManageAdapter(context, userAddressItems,
					this);
			lvSendSample.setAdapter(adapter);
		} else {
			adapter.update(userAddressItems);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen with the order, user and shop ids of the clicked row.
		jumpToOrderDetail(adapter.getOrderInfos(position).getOrderId(),adapter.getOrderInfos(position).getUserId(), adapter.getOrderInfos(position).getShopId());

	}

	@Override
	public void loadFinish(boolean isRefresh) {
		// Stops only the indicator that matches the request that just finished.
		if (isRefresh) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);

		}
	}

	@Override
	public void jumpToOrderDetail(int orderId, int userId, int shopId) {
		Bundle bundle = new Bundle();
		// Ids are passed as ints under these three keys.
		bundle.putInt("saler.order.detail", orderId);
        bundle.putInt("saler.order.detail.userid",userId);
		bundle.putInt("saler.order.detail.shopid", shopId);
		jumpToAct(SalerOrderDetailActivity.class, bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the send-sample screen (request code 210) reloads the list; every
		// other code or result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SendSampleFragment.SEND_SAMPLE_REQUEST_CODE:
				refreshLayout
						.autoRefresh();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		salerSamplePresenter.refresh();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		salerSamplePresenter.loadMore();
	}

	/**
	 * Query entity built in initData and changed by selectStatues and selectTime before each
	 * filtered reload.
	 */
	GetUserOrderEntity getUserOrderEntity;
	@Override
	public void getDate(String inday,String outday) {
		// Dates picked in the calendar are forwarded to the popup.
		orderPopupWindow.getDate(inday, outday);
	}

	@Override
	public void showDialog() {
		// Toggles the calendar: it is dismissed if already visible, otherwise shown with the tag
		// "date".
		if(mCalendarDialog.isVisible()){
			mCalendarDialog.dismiss();
		}else{
			mCalendarDialog.show(getChildFragmentManager(), "date");
		}
	}

	@Override
	public void dialogonDismiss() {
		// Resets arrow, line and isDown together so the next title click starts again from the red
		// arrow.
		tvBarTitle.setCompoundDrawables(null, null, downHui, null);
		barLine.setVisibility(View.INVISIBLE);
		isDown = false;
	}

	@Override
	public void selectStatues(int position) {
		// Example: position 2 sets payStatus 1 and status 0; position 0 clears both to null. Any
		// other position leaves the entity unchanged but still triggers a refresh.
		switch (position) {
		case 0:
			getUserOrderEntity.setPayStatus(null);
			getUserOrderEntity.setStatus(null);
			break;
		case 1:
			getUserOrderEntity.setPayStatus(0);
			getUserOrderEntity.setStatus(0);
			break;
		case 2:
			getUserOrderEntity.setPayStatus(1);
			getUserOrderEntity.setStatus(0);
			break;
		case 3:
			getUserOrderEntity.setPayStatus(1);
			getUserOrderEntity.setStatus(2);
			break;

		default:
			break;
		}
		// The entity is changed first so that the reload started here already uses the new filter.
		refreshLayout.autoRefresh();
	}

	@Override
	public void selectTime(String startTime,String endTime) {
		// Both time bounds are replaced together with the strings exactly as passed.
		getUserOrderEntity.setEndTime(endTime);
		getUserOrderEntity.setStartTime(startTime);
		refreshLayout.autoRefresh();
	}
	
}
