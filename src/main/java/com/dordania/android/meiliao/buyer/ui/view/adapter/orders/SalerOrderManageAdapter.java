/*
 * Feeds a sticky-header list of seller orders, where each row is one cart item and each header is
 * the order that owns it. detailData runs from the constructor and from update. It drops null or
 * itemless orders from the list in place, flattens the remaining items into groups, and builds the
 * index arrays that the row, header, section and click code read. Item rows show price,
 * properties, a refund label and action buttons chosen from the order's pay status and status
 * pair. Clicks become navigation calls on the owning fragment, and two maps hold selection flags
 * keyed by order index and by header id.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SalerOrderManageFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "卖家订单管理"中各listView的adapter
 */

public class SalerOrderManageAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    /**
     * Used for string, color and resource lookups and to start chat conversations.
     */
    private Context context;
    /**
     * The caller's list of orders; detailData removes null and itemless entries from this same
     * list, so row indexes below always refer to the pruned list.
     */
    private List<UserOrderInfo> orderInfos;
    private LayoutInflater mInflater;
    /**
     * The hosting fragment; every navigation and order action in the click listener is delegated
     * to it.
     */
    private SalerOrderManageFragment sampleView;
    /**
     * Written by refundable and read back by getView right after, so it only carries the label for
     * the row being bound.
     */
    public String refundText;
    /**
     * Flat list of every cart item of every order, in order sequence; one list row per entry.
     */
    private List<ShopCart> groups = new ArrayList<>();
    /**
     * Selection flag per header id (order id), kept alongside map by the selection helpers.
     */
    private HashMap<Long, Boolean> headMap = new HashMap<>();
    /**
     * Selection flag keyed by order index.
     */
    private HashMap<Integer, Boolean> map = new HashMap<>();
    /**
     * mSectionIndices holds the first row of each run of equal order ids; shopIndex maps each row
     * to the index of its owning order.
     */
    private int[] mSectionIndices, shopIndex;
    /**
     * mCountries holds the order id of each row; mSectionLetters holds the order id at each
     * section start.
     */
    private Integer[] mCountries, mSectionLetters;
    /**
     * First row of each order in groups; orders with 2, 3 and 1 items give {0, 2, 5}.
     */
    private int[] headIndex;
    private int[] lastProductInShop; //某店铺商品最后一个的序号
    /**
     * Space-joined property names of each row's item, precomputed so getView does no string
     * building.
     */
    private String[] propStr;

    /**
     * All index arrays are built by detailData here, so the adapter is usable only after
     * construction completes.
     */
    public SalerOrderManageAdapter(Context context,
                                   List<UserOrderInfo> orderInfos, SalerOrderManageFragment sampleView) {
        super();
        this.context = context;
        this.orderInfos = orderInfos;
        this.sampleView = sampleView;
        this.mInflater = LayoutInflater.from(context);
        detailData();
    }

    /**
     * One row per cart item, not per order.
     */
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ShopCart getItem(int position) {
        return groups.get(position);
    }

    /**
     * Rows are not given distinct ids; every position reports 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View holder cached in the row view's tag so recycled rows skip the findViewById calls.
     */
    class Hd {
        TextView tvName, tvPrice, tvNum, tvProperty, tvOrderPrice, aboutFreight;
        LinearLayout lyTotal, lytPay;
        TextView tvDetail, tvSend, view_call_buyer, view_check_logistics, view_refund_detail, view_delete_order, goodsRefund;
        RelativeLayout layout_saler_orders_item;
        SimpleDraweeView imgGoods;
    }

    /**
     * Binds one cart item row: item fields come from groups, order-wide fields come from the
     * owning order found through shopIndex.
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup arg2) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = mInflater
                    .inflate(R.layout.saler_orders_manage_item, null);
            hd.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            hd.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            hd.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            hd.tvOrderPrice = (TextView) convertView
                    .findViewById(R.id.tv_order_price);
            hd.tvProperty = (TextView) convertView
                    .findViewById(R.id.tv_property);
            hd.aboutFreight = (TextView) convertView.findViewById(R.id.about_freight);
            hd.goodsRefund = (TextView) convertView.findViewById(R.id.tv_refund);

            hd.lyTotal = (LinearLayout) convertView.findViewById(R.id.lyt_total);
            hd.imgGoods = (SimpleDraweeView) convertView.findViewById(R.id.img_goods);
            hd.lytPay = (LinearLayout) convertView.findViewById(R.id.lyt_pay);
            hd.tvDetail = (TextView) convertView.findViewById(R.id.view_samole_detail);
            hd.view_call_buyer = (TextView) convertView.findViewById(R.id.view_call_buyer);
            hd.view_check_logistics = (TextView) convertView.findViewById(R.id.view_check_logistics);
            hd.view_delete_order = (TextView) convertView.findViewById(R.id.view_delete_order);
            hd.tvSend = (TextView) convertView.findViewById(R.id.send_sample);
            hd.view_refund_detail = (TextView) convertView.findViewById(R.id.view_refund_detail);
            hd.layout_saler_orders_item = (RelativeLayout) convertView.findViewById(R.id.layout_saler_orders_item);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        // Index of the order owning this row, precomputed by detailData.
        int shopPosition = shopIndex[position];
        ShopCart shop = getItem(position);
        UserOrderInfo order = orderInfos.get(shopPosition);
        // Order total is goods amount plus freight; 100.0 and 8.0 give "￥ 108.0" followed by the
        // currency string, since a double concatenates with its decimal part.
        double orderPrice = order.getOrderAmount() + order.getExpressAmount();
        hd.tvOrderPrice.setText("￥ " + orderPrice + context.getString(R.string.yuan02));
        hd.tvPrice.setText("￥ " + shop.getProductPrice());
        hd.tvName.setText(shop.getProductName());
        hd.tvNum.setText("x" + shop.getProductNum());
        hd.aboutFreight.setText("(" + context.getString(R.string.about_freight) + order.getExpressAmount() + context.getString(R.string.yuan02) + ")");
        hd.imgGoods.setImageURI(Uri.parse(shop.getProductPic()));
        // Property text was built once in detailData; an item with no named properties shows the
        // default string.
        hd.tvProperty.setText(propStr[position]);
        UserOrderInfo orderInfo = orderInfos.get(shopPosition);
        // The totals and action area appears only under the last row of a section, so an order
        // spanning three rows shows it once, under its third row.
        if (position == lastProductInShop[position]) {
            hd.lyTotal.setVisibility(View.VISIBLE);
            hd.lytPay.setVisibility(View.VISIBLE);
        } else {
            hd.lyTotal.setVisibility(View.GONE);
            hd.lytPay.setVisibility(View.GONE);
        }
        // isHas becomes true when the order has more than one item and any item has a nonzero
        // refund status; isFinish stays true only if every item's refund status is 4 or 5.
        // Statuses {0, 1, 0} give isHas true and isFinish false; a single item with status 4 gives
        // isHas false and isFinish true.
        boolean isHas = false;
        boolean isFinish = true;
        int orderSize = 0;
        if (CollectsUtil.isNotEmpty(orderInfo.getShopCartItems())) {
            orderSize = orderInfo.getShopCartItems().size();
            for (int i = 0; i < orderInfo.getShopCartItems().size(); i++) {
                int refundStatus = orderInfo.getShopCartItems().get(i).getRefundStatus();
                if (refundStatus != 0) {
                    if (orderInfo.getShopCartItems().size() > 1) {
                        isHas = true;
                    }
                }
                if (refundStatus == 4 || refundStatus == 5) {
                } else {
                    isFinish = false;
                }
            }
        }
        int payStatus = orderInfo.getPayStatus();
        int status = orderInfo.getStatus();
        // Runs after the last-row check because it may hide lytPay again; it never makes lytPay
        // visible itself.
        btnInOrderStatus(status, payStatus, hd.tvDetail, hd.tvSend, hd.view_call_buyer, hd.view_check_logistics,
                hd.view_delete_order, hd.view_refund_detail, hd.lytPay, isHas, isFinish);
        // Must run before the next line, which reads the refundText field it writes.
        refundable(orderInfo.getStatus(), orderInfo.getPayStatus(), hd.goodsRefund, shop.getRefundStatus(), orderSize);
        hd.goodsRefund.setText(refundText);
        // A fresh listener per bind captures this row's position, so a recycled view never acts on
        // the row it showed before.
        ClickListener listener = new ClickListener(position);
        hd.tvDetail.setOnClickListener(listener);
        hd.tvSend.setOnClickListener(listener);
        hd.view_call_buyer.setOnClickListener(listener);
        hd.view_check_logistics.setOnClickListener(listener);
        hd.view_delete_order.setOnClickListener(listener);
        hd.view_refund_detail.setOnClickListener(listener);
        hd.goodsRefund.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Picks the visible action button from the (payStatus, status) pair: (0,0) shows contact
     * buyer, (1,0) shows the ship button in red, (1,1) shows logistics, (1,2) shows logistics, and
     * the refund-related pairs show refund detail. For pairs other than (0,0), (1,0) and (1,1), a
     * true isHas hides the whole action area instead. The cancelled pairs (0,-1) and (2,-1) and
     * any unmatched pair also hide the whole area. Buttons are only toggled inside lytPay, which
     * getView has already shown or hidden.
     */
    private void btnInOrderStatus(int status, int payStatus, TextView tvDetail, TextView tvSend,
                                  final TextView view_call_buyer, final TextView view_check_logistics, final TextView view_delete_order,
                                  TextView view_refund_detail, LinearLayout lytPay, boolean isHas, boolean isFinish) {
        if (payStatus == 0 && status == 0) {
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            view_call_buyer.setVisibility(View.VISIBLE);
            view_check_logistics.setVisibility(View.GONE);
            view_delete_order.setVisibility(View.GONE);
            view_refund_detail.setVisibility(View.GONE);
            view_call_buyer.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            view_call_buyer.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 0) {
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
            // The same button that other states might relabel gets its ship text set here, so a
            // recycled row always shows the right label.
            tvSend.setText(ResUtile.X2RString(R.string.ship));
            view_call_buyer.setVisibility(View.GONE);
            view_check_logistics.setVisibility(View.GONE);
            view_delete_order.setVisibility(View.GONE);
            view_refund_detail.setVisibility(View.GONE);
            tvSend.setBackgroundResource(R.drawable.bg_border_1_radius_3_solid_red);
            tvSend.setTextColor(context.getResources().getColor(R.color.white));
        } else if (payStatus == 1 && status == 1) {
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            view_call_buyer.setVisibility(View.GONE);
            view_check_logistics.setVisibility(View.VISIBLE);
            view_delete_order.setVisibility(View.GONE);
            view_refund_detail.setVisibility(View.GONE);
            view_check_logistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            view_check_logistics.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.VISIBLE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.GONE);
                view_check_logistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_check_logistics.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 1 && status == 3) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 3 && status == 4) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 0 && status == -1) {
            // Cancelled orders get no actions at all.
            lytPay.setVisibility(View.GONE);
        } else if (payStatus == 2 && status == -1) {
            lytPay.setVisibility(View.GONE);
        } else if (payStatus == 3 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 2 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 2 && status == 3) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 4 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
            } else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                view_refund_detail.setVisibility(View.VISIBLE);
                view_refund_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_refund_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else {
            lytPay.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the per-item refund label from three inputs in sequence. The order's pair sets a
     * first visibility, the item's own refund status then overrides it and picks the text, and a
     * single-item order hides the label last. Example: order (1,0) with three items and item
     * status 2 gives a visible label reading the agreed-refund text.
     */
    private void refundable(int status, int payStatus, TextView goodsRefund, int showRefund, int orderSize) {
        if (payStatus == 1 && status == 2) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 1 && status == 3) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 3 && status == 4) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 3 && status == 2) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 2 && status == 2) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 2 && status == 3) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else if (payStatus == 4 && status == 2) {
            goodsRefund.setVisibility(View.VISIBLE);
        } else {
            goodsRefund.setVisibility(View.GONE);
        }
        // Status 0 hides the label; statuses 1 to 5 show it with their own text. Any other value
        // leaves the visibility from the pair check and keeps refundText from the previous call.
        switch (showRefund) {
            case 0:
                goodsRefund.setVisibility(View.GONE);
                refundText = "退款";
                break;
            case 1:
                goodsRefund.setVisibility(View.VISIBLE);
                refundText = "待审核";
                break;
            case 2:
                goodsRefund.setVisibility(View.VISIBLE);
                refundText = "同意退款";
                break;
            case 3:
                goodsRefund.setVisibility(View.VISIBLE);
                refundText = "退款中";
                break;
            case 4:
                goodsRefund.setVisibility(View.VISIBLE);
                refundText = "退款完成";
                break;
            case 5:
                goodsRefund.setVisibility(View.VISIBLE);
                refundText = "不同意";
                break;
        }
        // With only one item in the order, refunds are reached through the order-level refund
        // detail button instead, so the item label is hidden.
        if (orderSize == 1) {
            goodsRefund.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every action button of one row; the row position is resolved to its owning order on
     * each click, so it reflects the current orderInfos.
     */
    public class ClickListener implements View.OnClickListener {

        int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // shopIndex and getIndexForPosition give the same order for a row, since shopIndex was
            // filled from getIndexForPosition in detailData.
            UserOrderInfo userOrderInfo = orderInfos.get(shopIndex[position]);
            Bundle bd = new Bundle();
            Integer orderId = orderInfos.get(getIndexForPosition(position)).getOrderId();
            Integer userId = orderInfos.get(getIndexForPosition(position)).getUserId();
            Integer shopId = orderInfos.get(getIndexForPosition(position)).getShopId();
            orderInfos.get(getIndexForPosition(position)).getOrderType();
            switch (v.getId()) {
                case R.id.view_refund_detail:  // 退货详情
                    // Order-level refund detail: detail id 0 and the buyer's user id are sent,
                    // serialized as JSON under the bundle key the refund activity reads.
                    RefundDetailBean refundDetailBean = new RefundDetailBean();
                    refundDetailBean.setPayStatus(orderInfos.get(getIndexForPosition(position)).getPayStatus());
                    refundDetailBean.setStatus(orderInfos.get(getIndexForPosition(position)).getStatus());
                    refundDetailBean.setUserId(orderInfos.get(getIndexForPosition(position)).getUserId());
                    refundDetailBean.setOrderId(orderId);
                    refundDetailBean.setUserType("saler");
                    refundDetailBean.setDetailId(0);
                    bd.putString("refund.detail.bean", JsonUtil.toJson(refundDetailBean));
                    sampleView.jumpToAct(RefundDetailActivity.class, bd);
                    break;
                case R.id.view_samole_detail: // 订单详情
                    sampleView.jumpToOrderDetail(orderId, userId, shopId);
                    break;
                case R.id.view_call_buyer:  //联系买家
                    String buyerName = orderInfos.get(getIndexForPosition(position)).getNickName();
                    // The buyer's user id, turned into a string, is the conversation target and
                    // the nickname is its title.
                    IM.getInstance().startConversation(context, "" + userId, buyerName);
                    break;
                case R.id.view_check_logistics:  //查看物流
                    sampleView.viewLogistics(orderInfos.get(getIndexForPosition(position)));
                    break;
                case R.id.view_delete_order:  //删除订单
                    sampleView.delOrder_YB(orderId);
                    break;
                case R.id.send_sample:  //发货
                    // Tells SendSampleActivity which order and shop to ship for; it is started for
                    // a result so the fragment can react when it returns.
                    bd.putInt("sample.or.ship", 2);
                    bd.putInt("send.sample.shop", shopId);
                    bd.putInt("send.order.id", orderId);
                    sampleView.jumpToActForResult(SendSampleActivity.class, bd, 210);
                    break;
                case R.id.tv_refund:
                    // Item-level refund detail uses the clicked item's detail id, unlike the
                    // order-level button above.
                    jumpRefundDetailActivity(userOrderInfo, groups.get(position).getDetailId());
                    break;
            }
        }

    }

    /**
     * Section objects are the order ids at each section start.
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Finds the order owning a row by scanning for the last order whose first row is at or before
     * it. With headIndex {0, 2, 5}, row 3 passes orders 0 and 1 but not 2, so it returns 1. Needs
     * headIndex filled first, and each order having at least one item keeps headIndex increasing.
     */
    public int getIndexForPosition(int groupPositon) {
        int num = 0;
        for (int i = 0; i < orderInfos.size(); i++) {
            if (groupPositon > headIndex[i] - 1) {
                num = i;
            }
        }
        return num;
    }

    /**
     * Clamps the section into range and returns its first row. It assumes at least one section;
     * with none the clamped index is -1 and the array read throws.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    /**
     * Returns one less than the first section start beyond the row. With starts {0, 2, 5}, row 3
     * gives 4 and row 0 gives 1; when no start lies beyond, it returns orderInfos.size() - 1.
     */
    @Override
    public int getSectionForPosition(int position_) {
        for (int i = 0; i < orderInfos.size(); i++) {
            if (position_ < mSectionIndices[i]) {
                return mSectionIndices[i] - 1;
            }
        }
        return orderInfos.size() - 1;
    }

    /**
     * View holder for the sticky order header.
     */
    class HeadHd {
        TextView tvPendingPay, shopTitle;
        ImageView img_shop_icon;
    }

    /**
     * Binds the header shared by all rows of one order: the buyer's nickname, a default avatar and
     * the order status label.
     */
    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup arg2) {
        HeadHd hd;
        if (convertView == null) {
            hd = new HeadHd();
            convertView = mInflater
                    .inflate(R.layout.saler_order_manage_item_head, null);
            hd.tvPendingPay = (TextView) convertView
                    .findViewById(R.id.tv_pending_pay);
            hd.shopTitle = (TextView) convertView
                    .findViewById(R.id.tv_shop_title);
            hd.img_shop_icon = (ImageView) convertView
                    .findViewById(R.id.img_shop_icon);
            convertView.setTag(hd);
        } else {
            hd = (HeadHd) convertView.getTag();
        }
        // The title is taken from the order that owns this row.
        if (shopIndex[position] < orderInfos.size()) {
            hd.shopTitle.setText(orderInfos.get(shopIndex[position]).getNickName());
            hd.img_shop_icon.setImageResource(R.mipmap.ic_def_head_1);
        }
        int shop = shopIndex[position];
        // Status label comes from the same (payStatus, status) pair that drives the row's buttons.
        orderStatus(orderInfos.get(shop).getPayStatus(), orderInfos.get(shop).getStatus(), hd.tvPendingPay);
        ClickListener listener = new ClickListener(position);
        return convertView;
    }

    /**
     * Maps the (payStatus, status) pair to a status label. An unmatched pair leaves the text as it
     * was, so a recycled header keeps its old label.
     */
    void orderStatus(int payStatus, int status, TextView tvPendingPay) {
        if (payStatus == 0 && status == 0) {        // 待付款
            tvPendingPay.setText("待付款");
        } else if (payStatus == 1 && status == 0) { // 待发货
            tvPendingPay.setText("待发货");
        } else if (payStatus == 1 && status == 1) {  // 已发货
            tvPendingPay.setText("已发货");
        } else if (payStatus == 1 && status == 2) { // 确认收货
            tvPendingPay.setText("确认收货");
        } else if (payStatus == 1 && status == 3) { // 退货中
            tvPendingPay.setText("退货中");
        } else if (payStatus == 3 && status == 4) {  // 退货成功
            tvPendingPay.setText("退货成功");
        } else if (payStatus == 0 && status == -1) {// 订单取消
            tvPendingPay.setText("订单取消");
        } else if (payStatus == 2 && status == -1) { // 订单取消
            tvPendingPay.setText("订单取消");
        } else if (payStatus == 3 && status == 2) {  // 退款成功
            tvPendingPay.setText("退款成功");
        } else if (payStatus == 2 && status == 2) {  // 退款中
            tvPendingPay.setText("退款中");
        } else if (payStatus == 2 && status == 3) {  //同意退款
            tvPendingPay.setText("同意退款");
        } else if (payStatus == 4 && status == 2) {  //拒绝退款
            tvPendingPay.setText("拒绝退款");
        }
    }

    /**
     * All rows of one order share its order id as header id, which is what groups them under one
     * sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return Integer.valueOf(mCountries[position]);
    }

    /**
     * Rebuilds every derived structure from orderInfos; the steps depend on each other and must
     * stay in this order.
     */
    private void detailData() {
        groups.clear();
        int i = 0;
        // The index advances only when nothing was removed, because a removal shifts the next
        // order into slot i.
        while (i < orderInfos.size()) {
            UserOrderInfo order = orderInfos.get(i);
            if (order == null || CollectsUtil.isEmpty(order.getShopCartItems())) {
                orderInfos.remove(order);
            } else {
                i++;
            }
        }
        // headIndex[0] stays 0 from array creation; each later entry adds the previous order's
        // item count, e.g. sizes 2, 3, 1 give {0, 2, 5}.
        headIndex = new int[orderInfos.size()];
        for (i = 0; i < orderInfos.size(); i++) {  //遍历每个订单
            UserOrderInfo orderInfo = orderInfos.get(i);
            List<ShopCart> shopCartItems = orderInfo.getShopCartItems();
            // The last order has no following slot to fill.
            if (i < orderInfos.size() - 1) {
                headIndex[i + 1] = headIndex[i] + shopCartItems.size();
            }
            groups.addAll(orderInfos.get(i).getShopCartItems());
        }
        // These arrays are indexed by row, so they are sized by the flat item count, not the order
        // count.
        mCountries = new Integer[groups.size()];
        shopIndex = new int[groups.size()];
        lastProductInShop = new int[groups.size()];
        propStr = new String[groups.size()];
        int m = 0;
        for (i = 0; i < groups.size(); i++) {
            // m advances together with i, so each row gets its owning order's id.
            mCountries[m++] = orderInfos.get(getIndexForPosition(i)).getOrderId(); //店铺头布局保存到标识
            shopIndex[i] = getIndexForPosition(i);     //每个商品及对应的店铺的编号
        }
        // Section starts need mCountries, the letters need the starts, and the last-row lookup
        // below needs the starts, hence this order.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        for (i = 0; i < groups.size(); i++) {
            lastProductInShop[i] = getLastIndicesInGroup(i);
            List<Prop> props = groups.get(i).getProductProps();
            String strProp = "";
            if (CollectsUtil.isNotEmpty(props)) {
                for (Prop p : props) {
                    if (TextUtils.isNotEmpty(p.getKeyName())) {
                        strProp += p.getKeyName() + " ";
                    }
                }
            }
            // Names are joined with a trailing space that substring drops: "Red" and "XL" give
            // "Red XL". No named properties gives the default string.
            propStr[i] = TextUtils.isNotEmpty(strProp) ? strProp.substring(0, strProp.length() - 1) : context.getString(R.string.tv_default);
        }
    }

    /**
     * Returns the row where each run of equal order ids begins. Ids {7, 7, 9, 9, 9, 4} give {0, 2,
     * 5}. With no rows it gives no sections. If two neighbouring orders share
     * an id, they merge into one section.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<>();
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
        // Copies into a primitive array, the form the section lookups index directly.
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    /**
     * Order id at each section start; ids {7, 7, 9, 9, 9, 4} with starts {0, 2, 5} give {7, 9, 4}.
     */
    private Integer[] getSectionLetters() {
        Integer[] letters = new Integer[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mCountries[mSectionIndices[i]];
        }
        return letters;
    }

    /**
     * True marks order indexes 0 to orderInfos.size() - 1 in map and adds true header entries only
     * where none exist, so an existing false header entry stays false. False clears both maps.
     */
    public void setAllSelectState(boolean flag) {
        if (flag) {
            for (int i = 0; i < orderInfos.size(); i++) {
                map.put(i, true);
                if (!headMap.containsKey(getHeaderId(i))) {
                    headMap.put(getHeaderId(i), true);
                }
            }
        } else {
            map.clear();
            headMap.clear();
        }
    }

    /**
     * Returns true only if every order index has a true entry in map and its header id has a true
     * entry in headMap; with no orders it returns true.
     */
    public boolean isAllSelect() {
        boolean flag = true;
        for (int i = 0; i < orderInfos.size(); i++) {
            if (!map.containsKey(i) || !headMap.containsKey(getHeaderId(i))) {
                flag = false;
                break;
            } else if (map.containsKey(i) && !map.get(i)) {
                flag = false;
                break;
            } else if (headMap.containsKey(getHeaderId(i)) && !headMap.get(getHeaderId(i))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Walks each section as the range from its start to the next start, or to orderInfos.size()
     * for the last one. It sets the section's header flag to true when all entries are selected,
     * or to false when none are and isRecall is set.
     */
    private void ItemSelect(boolean isRecall) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            int start = mSectionIndices[i];
            int end = 0;
            if (i < mSectionIndices.length - 1) {
                end = mSectionIndices[i + 1];
            } else {
                end = orderInfos.size();
            }
            boolean isSelect = isHeadAllSelect(start, end, isRecall);
            if (isSelect && !isRecall) {
                headMap.put(getHeaderId(start), true);
            }
            if (isSelect && isRecall) {
                headMap.put(getHeaderId(start), false);
            }
        }
    }

    /*
      *当单选中一个head选项，判断head所在的区域的所有item是否全部选中
      */
    private boolean isHeadAllSelect(int start, int end, boolean isRecall) {
        // Without isRecall it first writes false for the section's header and returns true only if
        // every index in range has a true entry. With isRecall it returns true only if no index in
        // range is marked true. An empty range returns true without touching headMap.
        boolean isSelect = true;
        for (int j = start; j < end; j++) {
            if (!isRecall) {
                if (!map.containsKey(j)) {
                    headMap.put(getHeaderId(start), false);
                    isSelect = false;
                    break;
                } else if (map.containsKey(j)) {
                    headMap.put(getHeaderId(start), false);
                    if (!map.get(j)) {
                        isSelect = false;
                        break;
                    }
                }

            } else {
                if (map.containsKey(j) && map.get(j)) {
                    isSelect = false;
                    break;
                }
            }
        }
        return isSelect;
    }

    /*
    *退货详情
    */
    public void jumpRefundDetailActivity(UserOrderInfo orderInfo, int detailId) {
        // Builds the item-level refund request with the order's statuses, ids and the item's
        // detail id and hands it to the fragment, which performs the navigation.
        RefundDetailBean refundDetailBean = new RefundDetailBean();
        refundDetailBean.setPayStatus(orderInfo.getPayStatus());
        refundDetailBean.setStatus(orderInfo.getStatus());
        refundDetailBean.setOrderId(orderInfo.getOrderId());
        refundDetailBean.setShopId(orderInfo.getShopId());
        refundDetailBean.setUserType("saler");
        refundDetailBean.setDetailId(detailId);
        sampleView.jumpRefundDetailActivity(refundDetailBean);
    }

    /*
     * 获取商品最后一个商品的位置
     */
    private int getLastIndicesInGroup(int position) {
        // Returns the row before the first section start beyond the position. With starts {0, 2,
        // 5} and six rows, row 3 gives 4 and row 5 falls through to groups.size() - 1, which is 5.
        for (int i = 0; i < mSectionIndices.length - 1; i++) {
            int start = mSectionIndices[i + 1];
            if (position < start) {
                return start - 1;
            }
        }
        return groups.size() - 1;
    }

    /**
     * The new list is pruned in place by detailData, and the indexes are rebuilt before notifying,
     * since getCount and getView read them.
     */
    public void update(List<UserOrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        detailData();
        notifyDataSetChanged();
    }

    /**
     * Resolves the owning order by scanning headIndex.
     */
    public UserOrderInfo getOrderInfos(int position) {
        return orderInfos.get(getIndexForPosition(position));
    }

    /**
     * Resolves the owning order through the precomputed shopIndex; it gives the same order as
     * getOrderInfos.
     */
    public UserOrderInfo getUserOrderInfo(int position) {
        return orderInfos.get(shopIndex[position]);
    }
}
