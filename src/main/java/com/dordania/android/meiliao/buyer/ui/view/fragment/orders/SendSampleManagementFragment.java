/*
 * Shows a seller's sample orders in a sticky-header list with pull-to-refresh and a header popup
 * for filtering by time range and status. initData builds a GetUserOrderEntity filter (user, shop,
 * order type 1) and hands it to a SalerSamplePresenter together with this fragment as its view.
 * The popup callbacks change fields on that entity and then call autoRefresh. Pages come back
 * through OrderGetListResult and loadFinish. The bar action switches an export mode: the adapter
 * is rebuilt with the action label as its mode, and a bottom bar with select-all and export is
 * shown.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.SalerSamplePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.SendSampleManageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.ISalerSampleView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.date.CalendarDialog;
import com.dordania.android.meiliao.buyer.util.office.BillObject;
import com.dordania.android.meiliao.buyer.util.office.OfficeUtil;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToRefreshLayout;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersListView;
import com.dordania.android.meiliao.buyer.widget.popup.OrderPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SendSampleManagementFragment extends BaseFragment implements ISalerSampleView,
	PullToRefreshLayout.OnRefreshListener,
	OrderPopupWindow.OrderPopupListener{

	/**
	 * Mirrors the select-all checkbox. It is flipped on each checkbox click and overwritten
	 * through getAllSelectState.
	 */
	private boolean isAllSelectState;
	private OrderPopupWindow orderPopupWindow;
	/**
	 * True while the title arrow is red. The title click and dialogonDismiss reset it.
	 */
	private boolean isDown;
	private Drawable downRed;
	private Drawable downHui;
	private SendSampleManageAdapter adapter;
	private CalendarDialog mCalendarDialog;

	@InjectView(id = R.id.buttom_layout)
	private LinearLayout buttom_layout;

	@InjectView(id = R.id.lv_sendsample)
	private StickyListHeadersListView lvSendSample;
	
	@InjectView(id = R.id.manage_all_select)
	private CheckBox allSelect;
	
	@InjectView(id = R.id.tv_export)
	private TextView tv_export;
	
	@InjectView(id = R.id.tv_bar_title)
	private TextView tvBarTitle;
	@InjectView(id = R.id.tv_bar_action)
	private TextView tv_bar_action;
	@InjectView(id = R.id.bar_line)
	private ImageView barLine;

	private SalerSamplePresenter salerSamplePresenter;
	GetUserOrderEntity getUserOrderEntity;

	private PullToRefreshLayout refreshLayout;
	/**
	 * Time-range labels, passed to the popup as its first list.
	 */
	private String[] arr = {ResUtile.X2RString(R.string.str_unlimited_time),
			ResUtile.X2RString(R.string.in_one_week),
			ResUtile.X2RString(R.string.in_one_month),
			ResUtile.X2RString(R.string.in_three_month)
	};

	/**
	 * Status labels. Their indices 0 to 3 are the positions that selectStatues maps to filter
	 * values.
	 */
	private String[] arr2 = {ResUtile.X2RString(R.string.all),
			ResUtile.X2RString(R.string.wait_to_pay),
			ResUtile.X2RString(R.string.wait_to_ship),
			ResUtile.X2RString(R.string.confirm_to_receipt)
	};

	/**
	 * Passed to OfficeUtil.doExcel as the title array on export.
	 */
	private String[] title={"日期","吃","穿","住","行"};

	/**
	 * Latest list from OrderGetListResult, kept so the adapter can be rebuilt when the export mode
	 * changes.
	 */
	List<UserOrderInfo> userAddressItems;
	/**
	 * Export-mode flag, toggled by each bar action click.
	 */
	boolean isClick = false;
	@Override
	public int getLayoutResId() {
		return R.layout.activity_send_sample_management;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.send_sample_management);
	}

	@Override
	public void initView() {
		// The label is set to "导出" just before the check, so the else branch runs and the bottom
		// bar starts hidden.
		tv_bar_action.setVisibility(View.GONE);
		tv_bar_action.setText("导出");
		if(tv_bar_action.getText().toString().equals("隐藏")) {
			buttom_layout.setVisibility(View.VISIBLE);
		}else {
			buttom_layout.setVisibility(View.GONE);
		}
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		tvBarTitle.setOnClickListener(this);
		allSelect.setOnClickListener(this);
		tv_export.setOnClickListener(this);
		tv_bar_action.setOnClickListener(this);
		// setCompoundDrawables draws with each drawable's bounds, so both arrows get a 10 by 6 dp
		// size converted to pixels.
		downHui = context.getResources().getDrawable(R.mipmap.order_down_hui);
		downRed = context.getResources().getDrawable(R.mipmap.order_down_red);
		int width= DipUtil.dip2px(context,10);
		int height= DipUtil.dip2px(context,6);
		downHui.setBounds(0, 0, width, height);
		downRed.setBounds(0, 0, width, height);
		barLine.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		// Initial filter: no status or time fields are set here, so the first fetch is unfiltered
		// apart from user, shop and type.
		getUserOrderEntity = new GetUserOrderEntity();
		getUserOrderEntity.setUserId(HLApplication.getInstance().userId());
		getUserOrderEntity.setShopId(HLApplication.getInstance().shopId());
		getUserOrderEntity.setOrderType(1);
		salerSamplePresenter = new SalerSamplePresenter(getActivity(),this, getUserOrderEntity );
		mCalendarDialog = CalendarDialog.newInstance(this);
		orderPopupWindow = new OrderPopupWindow(context, Arrays.asList(arr), Arrays.asList(arr2), this);
		orderPopupWindow.setOnOrderPopupListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made in the detail screens show up on return. It
		// needs initData to have created the presenter first.
		salerSamplePresenter.refresh();
	}

	public void viewLogistics(UserOrderInfo _userOrderInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("saler.or.buyer", "saler");
		bundle.putString("orderId", "" + _userOrderInfo.getOrderId());
		bundle.putString("shopId", "" + _userOrderInfo.getShopId());
		// The picture comes from the first shop cart item, so the order must have at least one
		// item.
		bundle.putString("logistics.pic", ((ShopCart) _userOrderInfo.getShopCartItems().get(0)).getProductPic());
		jumpToAct(LogisticsDetailActivity.class, bundle);
	}

	@Override
	public void getAllSelectState(boolean _selectState) {
		isAllSelectState = _selectState;
		if (_selectState)
			allSelect.setChecked(true);
		else
			allSelect.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bar_title:
				// Opens the popup under the bar line, and isDown toggles the arrow between red and
				// grey on each tap.
				barLine.setVisibility(View.VISIBLE);
				orderPopupWindow.showPop(findViewById(R.id.bar_line));
				if (!isDown) {
					tvBarTitle.setCompoundDrawables(null, null, downRed, null);
					isDown = true;
				} else {
					tvBarTitle.setCompoundDrawables(null, null, downHui, null);
					isDown = false;
				}
				break;
			case R.id.tv_bar_action:
				// The rebuilt adapter receives the new label text ("隐藏" in export mode, "导出"
				// otherwise) as its mode string.
				isClick = !isClick;
				if(isClick) {
					tv_bar_action.setText("隐藏");
					buttom_layout.setVisibility(View.VISIBLE);
				}else{
					tv_bar_action.setText("导出");
					buttom_layout.setVisibility(View.GONE);
				}
				adapter = new SendSampleManageAdapter(context, userAddressItems, this, tv_bar_action.getText().toString());
				lvSendSample.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if("导出".equals(tv_bar_action.getText().toString())){
				}
				break;
			case R.id.manage_all_select:
				// Toggled locally rather than read from the checkbox. The export button turns red
				// only while everything is selected.
				isAllSelectState = !isAllSelectState;
				adapter.setAllSelectState(isAllSelectState);
				adapter.notifyDataSetChanged();
				if (isAllSelectState)
					tv_export.setBackgroundResource(R.drawable.bg_border_1_radius_4_red);
				else
					tv_export.setBackgroundResource(R.drawable.bg_border_1_radius_4_acacac);
				break;
			case R.id.tv_export:
				// Writes a BillObject stamped with today's date as yyyy-MM-dd, then returns the
				// screen to normal mode with the bar hidden and the adapter rebuilt. isClick is
				// left as it was.
				BillObject billObject =new BillObject();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String time = formatter.format(new Date());
				billObject.setTime(time);
				OfficeUtil.doExcel(billObject,context,title);
				tv_bar_action.setText("导出");
				buttom_layout.setVisibility(View.GONE);
				adapter = new SendSampleManageAdapter(context, userAddressItems, this, tv_bar_action.getText().toString());
				lvSendSample.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void delOrder_YB(int orderid) {
		salerSamplePresenter.delOrder_YB(orderid);
	}

	public void viewOrderDetail(int _orderId, int _userId, int _shopId) {
		Bundle bundle = new Bundle();
		bundle.putInt("saler.order.detail",_orderId );
		bundle.putInt("saler.order.detail.userid",_userId);
		bundle.putInt("saler.order.detail.shopid",_shopId);
		jumpToAct(SalerOrderDetailActivity.class, bundle);
	}

	@Override
	public void OrderGetListResult(List<UserOrderInfo> _userAddressItems, boolean isRefresh) {
    	// Stored before branching, so a later mode toggle rebuilds with the newest data.
    	userAddressItems = _userAddressItems;
		// A refresh replaces the adapter. Load-more updates the existing one, which relies on an
		// adapter created by an earlier refresh result.
		if (isRefresh){
			adapter = new SendSampleManageAdapter(context, _userAddressItems, this, tv_bar_action.getText().toString());
			lvSendSample.setAdapter(adapter);
		}else{
			adapter.update(_userAddressItems);
		}
	}

	@Override
	public void loadFinish(boolean isRefresh) {
		// Stops whichever animation matches the finished request, passing 0 as the result state.
		if (isRefresh) {
			refreshLayout.refreshFinish(0);
		} else {
			refreshLayout.loadmoreFinish(0);
		}
	}

	@Override
	public void jumpToOrderDetail(int orderId, int userId, int shopId) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 210 triggers a list reload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 210:
					refreshLayout.autoRefresh();
					break;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down restarts from a fresh list, while pull-up asks the presenter for the next
		// page.
		salerSamplePresenter.refresh();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		salerSamplePresenter.loadMore();
	}

	@Override
	public void getDate(String _inday, String _outday) {
		// Dates picked in the calendar are forwarded to the popup.
		orderPopupWindow.getDate(_inday, _outday);
	}
	@Override
	public void showDialog() {
		// Acts as a toggle: a visible calendar is dismissed, otherwise it is shown under the tag
		// "date".
		if (mCalendarDialog.isVisible()) {
			mCalendarDialog.dismiss();
		} else {
			mCalendarDialog.show(getChildFragmentManager(), "date");
		}
	}
	@Override
	public void dialogonDismiss() {
		// Closing the popup hides the bar line and resets the arrow to grey, so the next title tap
		// turns it red again.
		barLine.setVisibility(View.INVISIBLE);
		tvBarTitle.setCompoundDrawables(null, null, downHui, null);
		isDown = false;
	}
	@Override
	public void selectStatues(int position) {
		// Position 0 (all) clears both fields. Position 1 sets pay 0 and status 0, position 2 sets
		// pay 1 and status 0, and position 3 sets pay 1 and status 2. Any other position keeps the
		// current filter but still refreshes.
		switch (position){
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
		}
		refreshLayout.autoRefresh();
	}
	@Override
	public void selectTime(String _startTime, String _endTime) {
		// Both bounds are set before a single refresh, so the request never carries just one of
		// them.
		getUserOrderEntity.setEndTime(_endTime);
		getUserOrderEntity.setStartTime(_startTime);
		refreshLayout.autoRefresh();
	}
}
