/*
 * Shows the user's sample orders in a sticky-header list with pull-to-refresh and load-more. The
 * presenter fetches pages and reports back through OrderGetListResult and LoadFinish. The header
 * popup's status and time filters write into the one GetUserOrderEntity handed to the presenter,
 * then trigger a refresh. An export mode, toggled by the bar action label, rebuilds the adapter
 * with that label so rows can show selection, and the export button writes a spreadsheet through
 * OfficeUtil. presenter and orderPopupWindow are created in initData, so onResume and every click
 * or popup callback need initData to have run first.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dordania.android.meiliao.buyer.ui.presenter.orders.UserSamplePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.BusinessSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundSuccessedActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.SampleOrderAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IUserSampleView;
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

/**
 * @feature: 我的样板列表
 */
public class UserSampleFragment extends BaseFragment implements IUserSampleView, PullToRefreshLayout.OnRefreshListener,
        OrderPopupWindow.OrderPopupListener {

    @InjectView(id = R.id.lv_order)
    private StickyListHeadersListView lvOrder;//ListView
    @InjectView(id = R.id.tv_bar_title)
    private TextView tvBarTitle;//标题(支付状态)
    @InjectView(id = R.id.tv_export)
    private TextView tvExPort;//导出
    @InjectView(id = R.id.tv_bar_action)
    private TextView tv_bar_action;//导出
    @InjectView(id = R.id.all_select)
    private CheckBox allSelect;// 全选
    @InjectView(id = R.id.bar_line)
    private ImageView barLine;//title的底部箭头
    @InjectView(id = R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;//下拉刷新
    @InjectView(id = R.id.buttom_layout)
    private LinearLayout buttom_layout;//底部可隐藏
    private CalendarDialog mCalendarDialog;//时间选择器
    /**
     * Grey arrow is the idle state and red shows the popup is open; both get fixed bounds in
     * initView, because setCompoundDrawables draws a drawable only within bounds already set on
     * it.
     */
    private Drawable downHui, downRed;//向下箭头,灰色和红色
    /**
     * Kept in step with the arrow colour; onClick flips it and dialogonDismiss forces it back to
     * false.
     */
    private boolean isDown;//箭头方向状态
    private OrderPopupWindow orderPopupWindow;  //popupWindow
    /**
     * Public so other code can read it; both the checkbox click handler and getAllSelectState
     * write it.
     */
    public boolean isAllSelectState;//是否全选状态
    private UserSamplePresenter presenter;//业务逻辑处理
    private SampleOrderAdapter adapter; //样板listAdapter
    /**
     * The presenter receives this same object in initData, and selectStatues and selectTime change
     * its fields in place before each refresh.
     */
    private GetUserOrderEntity userOrderEntity; //获取用户订单列表接口入参
    /**
     * Time-range labels for the popup, in the order the popup lists them.
     */
    private String[] arr = {ResUtile.X2RString(R.string.str_unlimited_time),
            ResUtile.X2RString(R.string.in_one_week),
            ResUtile.X2RString(R.string.in_one_month),
            ResUtile.X2RString(R.string.in_three_month)};
    /**
     * Status labels whose indices 0 to 3 match the cases handled in selectStatues.
     */
    private String[] arr2 = {ResUtile.X2RString(R.string.all),
            ResUtile.X2RString(R.string.wait_to_pay),
            ResUtile.X2RString(R.string.wait_to_ship),
            ResUtile.X2RString(R.string.confirm_to_receipt)};
    private Integer[] statesArr = {1, 1, 1, 1, 1};
    private final static String demoPath = Environment.getExternalStorageDirectory() + "/text.docx";
    private final static String newPath = Environment.getExternalStorageDirectory() + "/bill.doc";
    /**
     * Replaced with each result list from the presenter; the export-mode toggle and export click
     * rebuild the adapter from it.
     */
    List<UserOrderInfo> userAddressItems;//已经下载的列表数据
    /**
     * Header row handed to OfficeUtil.doExcel when exporting.
     */
    private String[] title = {
            "日期", "吃", "穿", "住", "行"
    };
    /**
     * Tracks the export toggle and decides which label the next bar action click sets.
     */
    boolean isClick = false;//导出按钮是否处于展开状态

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_samplectivity;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.my_sample);
    }

    @Override
    public void initView() {
        // The action label starts as 导出, so the check below always takes the else branch and the
        // bottom bar starts hidden.
        tv_bar_action.setVisibility(View.GONE);
        tv_bar_action.setText("导出");
        if (tv_bar_action.getText().toString().equals("隐藏")){
            buttom_layout.setVisibility(View.VISIBLE);
        }else {
            buttom_layout.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshListener(this);//下拉刷新
        // Clicks from these views, and from allSelect below, all go to onClick, which switches on
        // the view id.
        tvBarTitle.setOnClickListener(this);
        tvExPort.setOnClickListener(this);
        tv_bar_action.setOnClickListener(this);
        handleStickyListListener();
        downHui = context.getResources().getDrawable(R.mipmap.order_down_hui);
        downRed = context.getResources().getDrawable(R.mipmap.order_down_red);
        // Converts 10dp by 6dp to pixels for the arrow size on the current screen density.
        int width = DipUtil.dip2px(context, 10.0F);
        int height = DipUtil.dip2px(context, 6.0F);
        downHui.setBounds(0, 0, width, height);
        downRed.setBounds(0, 0, width, height);
        allSelect.setOnClickListener(this);
        barLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        userOrderEntity = new GetUserOrderEntity();
        userOrderEntity.setUserId(HLApplication.getInstance().userId());
        userOrderEntity.setOrderType(1);
        presenter = new UserSamplePresenter(context, this, userOrderEntity);
        // Passes this fragment in as the source for getDate and other calendar callbacks.
        mCalendarDialog = CalendarDialog.newInstance(this);
        /**
         * 弹出框
         */
        orderPopupWindow = new OrderPopupWindow(context, Arrays.asList(arr), Arrays.asList(arr2), this);
        orderPopupWindow.setOnOrderPopupListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made on the detail or refund
        // screens.
        presenter.refresh();
    }

    /******************************************** 下拉刷新 ***************************************************/
    @Override
    public void OrderGetListResult(List<UserOrderInfo> _userAddressItems, boolean isRefresh) {
        userAddressItems = _userAddressItems;
        if (isRefresh) {
            adapter = new SampleOrderAdapter(context, userAddressItems, this,tv_bar_action.getText().toString());
            lvOrder.setAdapter(adapter);
        } else {
            adapter.update(userAddressItems);
        }
    }

    /**
     * 删除某个订单
     *
     * @param orderId 订单ID
     */
    public void delOrder(int orderId) {
        presenter.delOrder(orderId);
    }

    @Override
    public void UserOrderCancel(Integer ordeId, Integer userId) {
        presenter.UserOrderCancel(ordeId, userId);
    }

    @Override
    public void UserOrderCheck(Integer ordeId, int orderType) {
        presenter.userOrderCheck(ordeId, orderType);
    }

    @Override
    public void UserOrderPay(Integer ordeId) {
    }

    @Override
    public void UserOrderDelayTime(Integer ordeId) {
        presenter.userOrderDelayTime(ordeId);
    }

    /************************************************ 申请退款 ************************************************/

    /**
     * 申请退款
     *
     * @param userRefundInfo
     */
    public void jumpRefundActivity(UserRefundInfo userRefundInfo) {
        Bundle bundle = new Bundle();
        // A null refund info opens nothing, not even an empty refund screen.
        if (null != userRefundInfo) {
            String jsonObj = JsonUtil.toJson(userRefundInfo);
            bundle.putString("order.refound.data", jsonObj);
            jumpToAct(RefundActivity.class, bundle);
        }
    }

    /**
     * 申请退款详情
     *
     * @param refundDetailBean RefundDetailBean
     */
    public void jumpRefundDetailActivity(RefundDetailBean refundDetailBean) {
        Bundle bundle = new Bundle();
        String jsonObj = JsonUtil.toJson(refundDetailBean);
        bundle.putString("refund.detail.bean", jsonObj);
        jumpToAct(RefundDetailActivity.class, bundle);
    }

    @Override
    public void BusinessSuccess(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);
        jumpToAct(BusinessSuccessActivity.class, bundle);
    }

    /**
     * Opens the same screen with the same bundle key as viewOrderDetail.
     */
    @Override
    public void jumpToOrderDetail(int OrderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userorder.data", OrderId);
        jumpToAct(OrderDetailActivity.class, bundle);
    }

    @Override
    public void noticeSendOrder(UserOrderInfo orderInfo) {
        presenter.noticeSendOrder(orderInfo);
    }

    /**
     * 查看订单详情
     *
     * @param orderId
     */
    @Override
    public void viewOrderDetail(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userorder.data", orderId);
        jumpToAct(OrderDetailActivity.class, bundle);
    }

    @Override
    public void MoneyToGo() {
        jumpToAct(RefundSuccessedActivity.class, null);
    }

    @Override
    public void LoadFinish(boolean isRefresh) {
        // Ends whichever gesture started the load: the pull-down refresh or the pull-up load-more.
        if (isRefresh) {
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * OnClickListener处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_title:
                // Shows the arrow under the title and anchors the popup to it; dialogonDismiss
                // hides it again.
                barLine.setVisibility(View.VISIBLE);
                orderPopupWindow.showPop(findViewById(R.id.bar_line));
                // Each title click flips the arrow colour, red on open and grey on the next click.
                if (!isDown) {
                    tvBarTitle.setCompoundDrawables(null, null, downRed, null);
                    isDown = true;
                } else {
                    tvBarTitle.setCompoundDrawables(null, null, downHui, null);
                    isDown = false;
                }
                break;
            case R.id.tv_bar_action:
                // The label text is the mode flag the adapter receives: 隐藏 means export mode with
                // the bottom bar shown, and 导出 means normal mode.
                isClick = !isClick;
                if (isClick){
                    tv_bar_action.setText("隐藏");
                    buttom_layout.setVisibility(View.VISIBLE);
                }else {
                    tv_bar_action.setText("导出");
                    buttom_layout.setVisibility(View.GONE);
                }
                // Builds a new adapter rather than updating the old one, so each row reads the new
                // mode label.
                adapter = new SampleOrderAdapter(context, userAddressItems, this,
                        tv_bar_action.getText().toString());
                lvOrder.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if ("导出".equals(tv_bar_action.getText().toString())){
                }
                break;
            case R.id.tv_export://点击导出
                BillObject billObject = new BillObject();
                // Stamps the bill with today's date as year, month and day joined by dashes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(new Date());
                billObject.setTime(time);
                OfficeUtil.doExcel(billObject, context, title);
                // Leaves export mode after writing the file by restoring the label, hiding the
                // bottom bar and rebuilding rows in normal mode.
                tv_bar_action.setText("导出");
                buttom_layout.setVisibility(View.GONE);
                adapter = new SampleOrderAdapter(context, userAddressItems, this,
                        tv_bar_action.getText().toString());
                lvOrder.setAdapter(adapter);
                break;
            case R.id.all_select://全选
                // Flips the flag and pushes it to the adapter, then colours the export button red
                // while everything is selected and grey otherwise.
                isAllSelectState = !isAllSelectState;
                adapter.setAllSelectState(isAllSelectState);
                adapter.notifyDataSetChanged();
                if (isAllSelectState){
                    tvExPort.setBackgroundResource(R.drawable.bg_border_1_radius_4_red);
                }else {
                    tvExPort.setBackgroundResource(R.drawable.bg_border_1_radius_4_acacac);
                }
                break;
            // Both time rows open the same calendar through showDialog's open-or-close toggle.
            case R.id.rl_start_time:
                showDialog();
                break;
            case R.id.rl_end_time:
                showDialog();
                break;
        }
    }


    /**
     * 弹出框消失回调
     */
    @Override
    public void dialogonDismiss() {
        barLine.setVisibility(View.INVISIBLE);
        tvBarTitle.setCompoundDrawables(null, null, downHui, null);
        isDown = false;
    }

    /**
     * 日历控件回调
     *
     * @param inday
     * @param outday
     */
    @Override
    public void getDate(String inday, String outday) {
        orderPopupWindow.getDate(inday, outday);
    }

    /**
     * 显示Dialog
     */
    @Override
    public void showDialog() {
        if (mCalendarDialog.isVisible()) {
            mCalendarDialog.dismiss();
        } else {
            mCalendarDialog.show(getChildFragmentManager(), "date");
        }
    }

    @Override
    public void handleStickyListListener() {
    }

    @Override
    public void getAllSelectState(boolean selectState) {
        isAllSelectState = selectState;
        if (selectState){
            allSelect.setChecked(true);
        }else {
            allSelect.setChecked(false);
        }
    }

    /**
     * 下拉刷新
     * @param pullToRefreshLayout PullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        presenter.refresh();
    }

    /**
     * 加载更多
     * @param pullToRefreshLayout PullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        presenter.loadMore();
    }

    /*********************************************** 头部popupWindow *******************************************/
    /**
     * 选择订单支付状态
     * @param position
     */
    @Override
    public void selectStatues(int position) {
        switch (position) {
            case 0://全部
                userOrderEntity.setPayStatus(null);
                userOrderEntity.setStatus(null);
                break;
            case 1://待付款
                userOrderEntity.setPayStatus(0);
                userOrderEntity.setStatus(0);
                break;
            case 2://待发货
                userOrderEntity.setPayStatus(1);
                userOrderEntity.setStatus(0);
                break;
            case 3://待收货
                userOrderEntity.setPayStatus(1);
                userOrderEntity.setStatus(2);
                break;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * 选择订单创建时间段
     * @param startTime 开始时间
     * @param endTime 截止时间
     */
    @Override
    public void selectTime(String startTime, String endTime) {
        userOrderEntity.setStartTime(startTime);
        userOrderEntity.setEndTime(endTime);
        refreshLayout.autoRefresh();
    }

}
