/*
 * Turns a list of sample orders into rows for a sticky-header list and binds each row, header and
 * button. detailData drops orders that are null or have no cart items, then splits each order's
 * items into rows wherever the productId of adjacent items changes. It fills parallel arrays
 * indexed by row (order index, order id, last-row flag) and arrays indexed by order, which getView
 * and getHeaderView read, so detailData must run again, through update, whenever orderInfos
 * changes. Row checks live in map keyed by row position and header checks in headMap keyed by
 * order id; ClickListener keeps the two in step and reports actions and the select-all state to
 * the fragment.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SendSampleManagementFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendSampleManageAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Order id of each row, indexed like groups; getHeaderId returns it, so adjacent rows of the
     * same order share one sticky header.
     */
    private Integer[] mCountries;
    /**
     * Order id at the start of each section, parallel to mSectionIndices, returned by getSections.
     */
    private Integer[] mSectionLetters;
    /**
     * Orders left after detailData has removed null ones and ones without cart items; shopIndex
     * stores indexes into this list.
     */
    private List<UserOrderInfo> orderInfos;
    /**
     * Filled by getSelecteds, which appends to it and returns it.
     */
    private List<UserOrderInfo> selecteds = new ArrayList<UserOrderInfo>();
    private LayoutInflater mInflater;
    /**
     * First row of each run of equal order ids in mCountries; for order ids 11, 11, 12 it holds 0
     * and 2.
     */
    private int[] mSectionIndices;
    /**
     * One entry per list row: a run of consecutive cart items of one order that share a productId.
     */
    private List<List<ShopCart>> groups = new ArrayList<List<ShopCart>>();
    private int[] headIndex; //每一个订单中第一个商品在list中的顺序号
    /**
     * Indexed by order like orderInfos: the sum of getProductNum over all items of that order,
     * shown on each of its rows.
     */
    private int[] goodsNum; //每一个组中商品的总数
    /**
     * Per row: the row's own position when it is the last row of its order, otherwise -1, so
     * position == lastProductInShop[position] marks where the totals block goes.
     */
    private int[] lastProductInShop; //含有同一店铺的商品在list中最后一个商品的position
    /**
     * Per row: index into orderInfos of the order the row belongs to.
     */
    private int[] shopIndex; //每一个商品所属店铺在list中的位置
    /**
     * Per order: the items' prop key names joined, with 、 between items.
     */
    private String[] propStr; //每一个组中商品的属性
    private Context context;
    /**
     * Header checkbox state keyed by order id (getHeaderId); a missing key reads as unchecked.
     */
    private HashMap<Long, Boolean> headMap = new HashMap<Long, Boolean>();
    /**
     * Row checkbox state keyed by row position in groups; a missing key reads as unchecked.
     */
    private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Overwritten in getView with the detail id of the most recently bound row.
     */
    int detailId = 0;
    /**
     * Fragment that receives the detail, logistics, delete, ship and select-all callbacks.
     */
    private SendSampleManagementFragment sampleView;
    /**
     * Compared with a fixed literal to decide whether row and header checkboxes are shown.
     */
    String rightTxt;

    public SendSampleManageAdapter(Context context, List<UserOrderInfo> orderInfos, SendSampleManagementFragment view, String _rightTxt) {
        this.context = context;
        this.orderInfos = orderInfos;
        this.sampleView = view;
        this.rightTxt = _rightTxt;
        mInflater = LayoutInflater.from(context);
        // Builds groups and every per-row array before the list first asks for counts or views; it
        // also removes null and item-less orders from the passed list itself.
        detailData();
    }

    /**
     * One list row per group, so an order whose items form three runs of productIds counts as
     * three rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        count += groups.size();
        return count;
    }

    /**
     * A row is represented by the first cart item of its group; the other items of the group are
     * not shown one by one.
     */
    @Override
    public ShopCart getItem(int position) {
        return groups.get(position).get(0);
    }

    /**
     * Every row reports id 0; rows are told apart by position and headers by getHeaderId.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ItemHolder {
        LinearLayout linlayout_saler_order_item;
        CheckBox itemCheckBox;
        ImageView line;
        TextView tvNum;
        TextView tvCodeNum;
        TextView goodsName;
        TextView tvFreight;
        TextView tvSamplePrice;
        SimpleDraweeView imgGoods;
        TextView Freight;
        TextView tvTotal;
        TextView tvDetail;
        TextView tvSend;
        TextView view_call_buyer;
        TextView view_check_logistics;
        TextView view_delete_order;
        TextView view_refund_detail;
        LinearLayout lytPay;
        LinearLayout lytTotal;
    }

    /**
     * Reuses the holder kept in the view tag, so the findViewById calls run once per inflated
     * view. Every visibility and listener is set on each bind because a recycled view still
     * carries the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = mInflater.inflate(R.layout.send_sample_item, null);
            holder.itemCheckBox = (CheckBox) convertView.findViewById(R.id.manage_checkbox);
            holder.tvSend = (TextView) convertView.findViewById(R.id.send_sample);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.view_samole_detail);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_send_num);
            holder.tvCodeNum = (TextView) convertView.findViewById(R.id.tv_code_num);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvFreight = (TextView) convertView.findViewById(R.id.tv_freight);
            holder.tvSamplePrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            holder.imgGoods = (SimpleDraweeView) convertView.findViewById(R.id.img_goods);
            holder.Freight = (TextView) convertView.findViewById(R.id.freight);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            holder.lytPay = (LinearLayout) convertView.findViewById(R.id.lyt_pay);
            holder.lytTotal = (LinearLayout) convertView.findViewById(R.id.lyt_total);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            holder.view_call_buyer = (TextView) convertView.findViewById(R.id.view_call_buyer);
            holder.view_check_logistics = (TextView) convertView.findViewById(R.id.view_check_logistics);
            holder.view_delete_order = (TextView) convertView.findViewById(R.id.view_delete_order);
            holder.view_refund_detail = (TextView) convertView.findViewById(R.id.view_refund_detail);
            holder.linlayout_saler_order_item = (LinearLayout) convertView.findViewById(R.id.linlayout_saler_order_item);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Converts the row position into its order index; totals, freight and status below come
        // from that order, not from the row's group.
        int shopIndex = this.shopIndex[position];
        ShopCart shopCart = getItem(position);
        detailId = shopCart.getDetailId();

        holder.imgGoods.setImageURI(Uri.parse(shopCart.getProductPic()));
        holder.goodsName.setText(shopCart.getProductName());
        holder.tvSamplePrice.setText("￥ " + shopCart.getProductPrice());
        // Shows the item count of the whole order, so all rows of one order show the same number.
        holder.tvNum.setText(goodsNum[shopIndex] + "");
        holder.tvCodeNum.setText("默认");
        holder.tvTotal.setText("￥ " + orderInfos.get(shopIndex).getOrderAmount() + " ");
        holder.Freight.setText("(含运费 ￥ " + orderInfos.get(shopIndex).getExpressAmount() + "元)");
        holder.tvFreight.setText(orderInfos.get(shopIndex).getExpressAmount() + "");
        // Only the last row of an order shows totals, pay buttons and the divider; with rows 0 and
        // 1 from one order, row 0 has -1 stored and hides them, row 1 has 1 and shows them.
        if (position == lastProductInShop[position]) {//判断是否是同一家店铺的最后一个商品
            holder.lytTotal.setVisibility(View.VISIBLE);
            holder.lytPay.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.lytPay.setVisibility(View.GONE);
            holder.lytTotal.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        UserOrderInfo orderinfo = orderInfos.get(shopIndex);
        final int payStatus = orderinfo.getPayStatus();
        final int status = orderinfo.getStatus();
        // Runs after the lytPay visibility above, because the cancel branches and the fallback
        // branch hide lytPay again and must have the last word.
        btnInOrderStatus(status, payStatus,holder.tvDetail,holder.tvSend,holder.view_call_buyer,
                holder.view_check_logistics,holder.view_delete_order,holder.view_refund_detail, holder.lytPay);

        //根据当前的状态显示是否显示多选框
        if(rightTxt.equals("隐藏")){
            holder.itemCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.itemCheckBox.setVisibility(View.GONE);
        }

        // Unmapped positions show unchecked. A new ClickListener per bind captures this position,
        // so a recycled view never acts for the row it showed before.
        holder.itemCheckBox.setChecked(map.containsKey(position) ? map.get(position) : false);
        ClickListener cl = new ClickListener(position);
        holder.itemCheckBox.setOnClickListener(cl);

        holder.tvDetail.setOnClickListener(cl);
        holder.tvSend.setOnClickListener(cl);
        holder.view_call_buyer.setOnClickListener(cl);
        holder.view_check_logistics.setOnClickListener(cl);
        holder.view_refund_detail.setOnClickListener(cl);
        holder.view_delete_order.setOnClickListener(cl);
        holder.linlayout_saler_order_item.setOnClickListener(cl);

        return convertView;
    }

    /**
     * Picks the action view for one (payStatus, status) pair: 0,0 shows the call-buyer view, 1,0
     * the ship button, 1,1 and 1,2 the logistics view, and 1,3, 3,4, 3,2, 2,2, 2,3 and 4,2 the
     * refund detail view. Pairs 0,-1 and 2,-1 and any pair not listed hide the whole lytPay block
     * instead, leaving the buttons inside it as they were.
     */
    private void btnInOrderStatus(int status, int payStatus,TextView tvDetail,TextView tvSend ,TextView viewCallBuyer,
                                  TextView viewCheckLogistics,TextView viewDelOrder,TextView viewRefundDetail,LinearLayout lytPay) {
        if (payStatus == 0 && status == 0) {//待付款
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.VISIBLE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.GONE);
            viewCallBuyer.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewCallBuyer.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 0) {//待发货
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
            tvSend.setText(ResUtile.X2RString(R.string.ship));
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.GONE);
            tvSend.setBackgroundResource(R.drawable.bg_border_1_radius_3_solid_red);
            tvSend.setTextColor(context.getResources().getColor(R.color.white));
        } else if (payStatus == 1 && status == 1) {//已发货
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.VISIBLE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.GONE);
            viewCheckLogistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewCheckLogistics.setTextColor(context.getResources().getColor(R.color.color_666666));
            //这里会显示 '查看物流'
        } else if (payStatus == 1 && status == 2) {//确认收货
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.VISIBLE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.GONE);
            viewCheckLogistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewCheckLogistics.setTextColor(context.getResources().getColor(R.color.color_666666));

            //这里会显示 '查看物流'
        } else if (payStatus == 1 && status == 3) {//退货中
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
            //这里会显示 '查看退货详情'
        } else if (payStatus == 3 && status == 4) {//退货成功
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
            //这里会显示 '查看退货详情'
            viewDelOrder.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewDelOrder.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 0 && status == -1) {
            lytPay.setVisibility(View.GONE);
        } else if (payStatus == 2 && status == -1) {
            lytPay.setVisibility(View.GONE);
        } else if (payStatus == 3 && status == 2) {
            //这里会显示退款详情
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));

            viewDelOrder.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewDelOrder.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 2 && status == 2) {//退款中
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
            //这里会显示 '查看退款详情'
        } else if (payStatus == 2 && status == 3) {//同意退款
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
            //这里会显示 '查看退款详情'
            viewDelOrder.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewDelOrder.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 4 && status == 2) {
            //拒绝退款
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            viewCallBuyer.setVisibility(View.GONE);
            viewCheckLogistics.setVisibility(View.GONE);
            viewDelOrder.setVisibility(View.GONE);
            viewRefundDetail.setVisibility(View.VISIBLE);
            viewRefundDetail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            viewRefundDetail.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            lytPay.setVisibility(View.GONE);
        }
    }

    /**
     * Section objects are order ids, one per run of equal ids, parallel to mSectionIndices.
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    class HeadHolder {
        TextView tvPendingPay;
        TextView shopTitle;
        CheckBox headCheckBox;
    }

    /**
     * Sums getProductNum over the given items and shows the sum with the 只 suffix; an empty list
     * shows 0只.
     */
    private void setGroupProductNum(TextView tvNum, List<ShopCart> shopCarts) {
        int productNum = 0;
        for (ShopCart sc : shopCarts) {
            productNum += sc.getProductNum();
        }
        tvNum.setText(productNum + "只");
    }

    /**
     * Appends each item's prop key names and a 、 after each item, then cuts the last character;
     * the list must hold at least one item, since an empty string makes substring(0, -1) throw.
     */
    private void setGroupProp(TextView tvProp, List<ShopCart> shopCarts) {
        String prop = "";
        for (ShopCart sc : shopCarts) {
            for (Prop p : sc.getProductProps()) {
                prop += p.getKeyName();
            }
            prop += "、";
        }
        tvProp.setText(prop.substring(0, prop.length() - 1));
    }

    /**
     * Recomputes the order total from its items rather than reading getOrderAmount: items 2 × 10.0
     * and 1 × 5.0 with freight 6.0 show "￥ 31.0 ".
     */
    private void setTotalPrice(TextView tvTotal, int position) {
        Double d = 0D;
        UserOrderInfo uoi = orderInfos.get(shopIndex[position]);
        for (ShopCart sc : uoi.getShopCartItems()) {
            d += sc.getProductNum() * sc.getProductPrice();
        }
        double total = uoi.getExpressAmount() + Double.valueOf(d);
        tvTotal.setText("￥ " + total + " ");
    }

    /**
     * Counts the cart items in groups before groupPositon and returns the last order whose
     * headIndex is not above that count. With orders of 3 and 2 items split into groups of 2, 1
     * and 2 items, groups 0 and 1 give order 0, and group 2 (3 items before it, headIndex[1] = 3)
     * gives order 1. It reads headIndex and groups, so detailData's first pass must be done.
     */
    public int getIndexForPosition(int groupPositon) {//第几个商品属于第几个店铺
        int index = 0;
        int totalChilds = 0;
        for (int i = 0; i < groupPositon; i++) {
            totalChilds += groups.get(i).size();
        }
        for (int i = 0; i < orderInfos.size(); i++) {
            if (totalChilds > headIndex[i] - 1) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Clamps an out-of-range section to the first or last one, then returns that section's first
     * row.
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
     * Returns the last section whose first row is at or before position: with sections starting at
     * 0 and 2, row 1 gives 0 and row 3 gives 1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    /**
     * The header checkbox reads headMap under the row's order id and gets a listener carrying this
     * row position, which the head_checkbox case turns back into an order id.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadHolder holder;
        if (convertView == null) {
            holder = new HeadHolder();
            convertView = mInflater.inflate(R.layout.stick_item_head, null);
            holder.tvPendingPay = (TextView) convertView.findViewById(R.id.tv_pending_pay);
            holder.shopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
            holder.headCheckBox = (CheckBox) convertView.findViewById(R.id.head_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (HeadHolder) convertView.getTag();
        }

        // Order index of the row; nickname and status come from that order.
        int pos = shopIndex[position];

        if(rightTxt.equals("隐藏")){
            holder.headCheckBox.setVisibility(View.VISIBLE);
        }else{
            holder.headCheckBox.setVisibility(View.GONE);
        }

        holder.headCheckBox.setChecked(headMap.containsKey(getHeaderId(position)) ? headMap.get(getHeaderId(position)) : false);
        holder.shopTitle.setText(orderInfos.get(pos).getNickName());
        //标示通知页面 订单的状态
        UserOrderInfo orderinfo = orderInfos.get(pos);
        orderStatus(orderinfo.getPayStatus(), orderinfo.getStatus(), holder.tvPendingPay);

        ClickListener cl = new ClickListener(position);
        holder.headCheckBox.setOnClickListener(cl);

        return convertView;
    }

    /**
     * Writes the status label for a (payStatus, status) pair, covering the same pairs as
     * btnInOrderStatus; a pair not listed leaves the TextView's current text unchanged.
     */
    void orderStatus(int payStatus, int status, TextView tv) {
        if (payStatus == 0 && status == 0) {
            tv.setText("待付款");
        } else if (payStatus == 1 && status == 0) {
            tv.setText("待发货");
        } else if (payStatus == 1 && status == 1) {
            tv.setText("已发货");
        } else if (payStatus == 1 && status == 2) {
            tv.setText("确认收货");
        } else if (payStatus == 1 && status == 3) {
            tv.setText("退货中");
        } else if (payStatus == 3 && status == 4) {
            tv.setText("退货成功");
        } else if (payStatus == 0 && status == -1) {
            tv.setText("订单取消");
        } else if (payStatus == 2 && status == -1) {
            tv.setText("订单取消");
        } else if (payStatus == 3 && status == 2) {//申请退款成功
            tv.setText("退款成功");
        } else if (payStatus == 2 && status == 2) {
            tv.setText("退款中");
        } else if (payStatus == 2 && status == 3) {
            tv.setText("同意退款");
        } else if (payStatus == 4 && status == 2) {
            tv.setText("拒绝退款");
        }
    }

    /**
     * Returns the row's order id, so StickyListHeaders shows one header per run of rows from the
     * same order.
     */
    @Override
    public long getHeaderId(int position) {
        return Integer.valueOf(mCountries[position]);
    }

    private void detailData() {
        groups.clear();
        List<UserOrderInfo> tmp = new ArrayList<UserOrderInfo>();
        // Null and item-less orders are collected first and removed after the loop, so indexes do
        // not shift while it runs; removeAll changes the list the caller passed in.
        for (int k = 0; k < orderInfos.size(); k++) {
            UserOrderInfo uoi = orderInfos.get(k);
            if (uoi == null || CollectsUtil.isEmpty(uoi.getShopCartItems())) {
                tmp.add(uoi);
            }
        }
        orderInfos.removeAll(tmp);

        // Arrays are sized after the removal, so index k here matches orderInfos index k.
        headIndex = new int[orderInfos.size()];
        goodsNum = new int[orderInfos.size()];
        propStr = new String[orderInfos.size()];
        for (int k = 0; k < orderInfos.size(); k++) {
            int num = 0;
            String prop = "";

            List<ShopCart> productGroup = orderInfos.get(k).getShopCartItems();
            // headIndex[k + 1] is the running item count: orders with 3 and 2 items give headIndex
            // 0 and 3; headIndex[0] stays 0 from array creation.
            if (k < orderInfos.size() - 1) {
                headIndex[k + 1] = headIndex[k] + productGroup.size();
            }

            // 给每一个shop中的组商品以productId的不同来分割成不同的子List
            Integer current = productGroup.get(0).getProductId();
            List<Integer> children = new ArrayList<Integer>();
            children.add(0);
            // children collects the start index of each run of equal productIds; only adjacent
            // items are compared, so productIds 5, 5, 7, 5 give runs at 0, 2 and 3 and thus three
            // rows.
            for (int i = 0; i < productGroup.size(); i++) {
                Integer compare = productGroup.get(i).getProductId();
                if (!current.equals(compare)) {
                    current = compare;
                    children.add(i);
                }
                num += productGroup.get(i).getProductNum();
                for (Prop p : productGroup.get(i).getProductProps()) {
                    prop += p.getKeyName();
                }
                prop += "、";
            }
            goodsNum[k] = num;
            // Drops the trailing 、; an order that reaches here has items, so prop always ends in
            // one.
            propStr[k] = TextUtils.isEmpty(prop) ? "" : prop.substring(0, prop.length() - 1);
            // Cuts productGroup into groups by the run starts: the last run ends at
            // productGroup.size(), each other one at the next start.
            for (int i = 0; i < children.size(); i++) {
                int lastIndex;
                List<ShopCart> sc = new ArrayList<ShopCart>();
                if (i + 1 == children.size()) {
                    lastIndex = productGroup.size();
                } else {
                    lastIndex = children.get(i + 1);
                }
                for (int j = children.get(i); j < lastIndex; j++) {
                    sc.add(productGroup.get(j));
                }
                groups.add(sc);
            }
        }
        // Per-row pass, run only after all groups exist, since getIndexForPosition and
        // getLastIndicesInGroup read groups.size() and the sizes of earlier groups.
        int countryIndex = 0;
        mCountries = new Integer[groups.size()];
        lastProductInShop = new int[groups.size()];
        shopIndex = new int[groups.size()];
        for (int k = 0; k < groups.size(); k++) {
            mCountries[countryIndex++] = orderInfos.get(getIndexForPosition(k)).getOrderId();
            shopIndex[k] = getIndexForPosition(k);
            lastProductInShop[k] = getLastIndicesInGroup(k);
        }
        // Sections come from mCountries and the letters from the sections, so these two calls must
        // stay in this order.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }

    //返回当前列表中具有特定orderId的首位置
    private int[] getSectionIndices() {
        // With no rows there are no sections, so an empty array is returned rather than reading
        // mCountries[0].
        if (mCountries.length == 0) {
            return new int[0];
        }
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        Integer lastFirstChar = mCountries[0];
        sectionIndices.add(0);
        for (int i = 1; i < mCountries.length; i++) {
            if (!mCountries[i].equals(lastFirstChar)) {
                lastFirstChar = mCountries[i];
                sectionIndices.add(i);
            }
        }
        //这里先根据orderId拆分订单，获取其在list中的位置信息
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    //返回订单的orderId
    private Integer[] getSectionLetters() {
        // Picks the order id at each section start: sections 0 and 2 over 11, 11, 12 give 11 and
        // 12.
        Integer[] letters = new Integer[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mCountries[mSectionIndices[i]];
        }
        return letters;
    }

    /**
     * Selecting all marks rows 0..groups.size()-1 and their headers; clearing empties both
     * maps.
     */
    public void setAllSelectState(boolean select) {
        if (select) {
            for (int i = 0; i < groups.size(); i++) {
                map.put(i, true);
                // A header id already in headMap keeps its stored value. Nothing here redraws the
                // list, so the caller has to call notifyDataSetChanged.
                if(!headMap.containsKey(getHeaderId(i))){
                    headMap.put(getHeaderId(i), true);
                }
            }
        } else {
            map.clear();
            headMap.clear();
        }
    }

    //判断该item各个订单是否都处于选中状态
    public boolean isAllSelect() {
        // True only when every row is checked in map and its order's header is checked in headMap;
        // a missing key counts as unchecked, and with no rows it returns true.
        for (int i = 0; i < groups.size(); i++) {
            if ((map.containsKey(i) == false) || (headMap.containsKey(getHeaderId(i)) == false)) {
                return false;
            } else if (map.containsKey(i) && (!map.get(i).booleanValue())) {
                return false;
            } else if (headMap.containsKey(getHeaderId(i)) && (!headMap.get(getHeaderId(i)).booleanValue())) {
                return false;
            }
        }
        return true;
    }

    //根据各商品的选中状态更新头部的选中状态
    private void ItemSelect(boolean boolcherk) {
        // Walks each section as the row range [index, index_next), the last one ending at
        // groups.size(). With false, a header becomes checked when all its rows are checked and
        // unchecked otherwise; with true, a section with no checked row gets its header unchecked.
        for (int k = 0; k < mSectionIndices.length; k++) {
            int index = mSectionIndices[k];
            int index_next;
            if (k < mSectionIndices.length - 1) {
                index_next = mSectionIndices[k + 1];
            } else {
                index_next = groups.size();
            }
            boolean isHeadAll = isHeadAllSelect(index, index_next, boolcherk);
            if(isHeadAll && !boolcherk){
                headMap.put(getHeaderId(index), true);
            }

            if(isHeadAll && boolcherk){
                headMap.put(getHeaderId(index), false);
            }
        }
    }

    //判断头部的item各个订单是否都处于全选状态
    private boolean isHeadAllSelect(int index, int index_next, boolean boolcLeck) {
        // With boolcLeck false it stores false for the header at each visited row and returns
        // false at the first missing or unchecked row, so ItemSelect can set true only after every
        // row passes. With boolcLeck true it returns false as soon as any row is checked and
        // leaves headMap alone.
        for (int i = index; i < index_next; i++) {
            if (!boolcLeck) {
                if (map.containsKey(i) == false) {
                    headMap.put(getHeaderId(index), false);
                    return false;
                } else if (map.containsKey(i)) {
                    headMap.put(getHeaderId(index), false);
                    if (!map.get(i).booleanValue()) {
                        return false;
                    }
                }
            }else{
               if(map.containsKey(i) &&map.get(i).booleanValue() ){
                   return false;
               }
            }
        }
        return true;
    }

    //获取当前组所含有的店铺最后一个位置
    private int getLastIndicesInGroup(int groupPositon) {
        // Returns groupPositon when the items counted through this group reach the first item of
        // the next order, that is when the group ends its order, and -1 otherwise. With orders of
        // 3 and 2 items in groups of 2, 1 and 2 items, group 0 counts 2 against 3 and gives -1,
        // group 1 counts 3 and gives 1. The last group is compared with its own count, so it
        // always returns its position.
        int currentChilds = 0;
        int next = 0;
        int res = -1;
        for (int i = 0; i < groupPositon + 1; i++) {
            currentChilds += groups.get(i).size();
        }
        // The last order has no following headIndex, so next stays 0, and its groups give -1,
        // unless the group is the last one.
        if (getIndexForPosition(groupPositon) != orderInfos.size() - 1) {
            next = headIndex[getIndexForPosition(groupPositon) + 1];
        }
        if (groupPositon == groups.size() - 1) {
            next = currentChilds;
        }

        if (currentChilds == next) {
            res = groupPositon;
        }
        return res;
    }

    /**
     * Builds one UserOrderInfo per order, in row order, starting a new one whenever the row's
     * order id differs from the previous row's, and adds the items of every checked row to it; an
     * order with no checked rows still gets an entry with no items. Entries go into the selecteds
     * field, which is what is returned.
     */
    public List<UserOrderInfo> getSelecteds() {
        List<UserOrderInfo> selects = new ArrayList<UserOrderInfo>();
        Integer previous = 0;
        UserOrderInfo selected = null;
        for (int i = 0; i < groups.size(); i++) {
            if (!previous.equals(orderInfos.get(getIndexForPosition(i)).getOrderId())) {
                previous = orderInfos.get(getIndexForPosition(i)).getOrderId();
                selected = new UserOrderInfo();
                selecteds.add(selected);
            }
            // Every item of a checked group is added, not only the first item the row displays.
            for (int j = 0; j < groups.get(i).size(); j++) {
                if (map.containsKey(i)) {
                    if (map.get(i).booleanValue()) {
                        selected.getShopCartItems().add(groups.get(i).get(j));
                    }
                }
            }
        }
        return selecteds;
    }

    /**
     * Replaces the order list and rebuilds groups and arrays before the list redraws; map and
     * headMap are kept as they are.
     */
    public void update(List<UserOrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        detailData();
        notifyDataSetChanged();
    }

    /**
     * Click handler bound to one row or header position; the case below is chosen by the clicked
     * view's id.
     */
    public class ClickListener implements View.OnClickListener {
        int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The order is resolved at click time through shopIndex, so it follows the arrays
            // built by the latest detailData.
            UserOrderInfo uoi = orderInfos.get(shopIndex[position]);
            Bundle bundle = new Bundle();

            Integer orderIdT = uoi.getOrderId();
            Integer userId = uoi.getUserId();
            int nShopId;
            switch (v.getId()) {
                case R.id.view_samole_detail://查看订单详情
                    // The detail cases pass the application's userId(), not the order's user id,
                    // along with the order's shop id.
                    sampleView.viewOrderDetail(orderIdT, HLApplication.getInstance().userId(), uoi.getShopId());
                    break;
                case R.id.view_refund_detail://查看退货详情
                    sampleView.viewOrderDetail(orderIdT, HLApplication.getInstance().userId(), uoi.getShopId());
                    break;
                case R.id.linlayout_saler_order_item://查看订单详情
                    sampleView.viewOrderDetail(orderIdT, HLApplication.getInstance().userId(), uoi.getShopId());
                    break;
                case R.id.view_call_buyer:

                    String shopTitle = orderInfos.get(shopIndex[position]).getShopTitle();
                    // The conversation target is the order's user id as a string, titled with the
                    // order's shop title.
                    IM.getInstance().startConversation(context, userId + "", shopTitle);
                    break;
                case R.id.view_check_logistics:
                    sampleView.viewLogistics(uoi);
                    break;
                case R.id.view_delete_order:
                    sampleView.delOrder_YB(orderIdT);
                    break;

                case R.id.send_sample:
                    //发货操作
                    nShopId = uoi.getShopId();
                    // The bundle carries sample.or.ship set to 1, the shop id and the order id;
                    // the fragment starts SendSampleActivity with request code 210.
                    uoi.getOrderType();
                    bundle.putInt("sample.or.ship", 1);
                    bundle.putInt("send.sample.shop", nShopId);
                    bundle.putInt("send.order.id", orderIdT);
                    sampleView.jumpToActForResult(SendSampleActivity.class, bundle, 210);
                    break;
                case R.id.head_checkbox:

                    // Toggles the header: a checked header becomes unchecked, a missing or
                    // unchecked one becomes checked.
                    if (headMap.containsKey(getHeaderId(position)) && headMap.get(getHeaderId(position))) {
                        headMap.put(getHeaderId(position), false);
                    } else {
                        headMap.put(getHeaderId(position), true);
                    }

                    // Copies the header's new value onto every row of the clicked order. Section i
                    // matches orderInfos index i as long as adjacent orders have different order
                    // ids, so getSectionForPosition(i) here finds the row's order.
                    for (int i = 0; i < groups.size(); i++) {
                        if (orderIdT.equals(orderInfos.get(getSectionForPosition(i)).getOrderId())) {
                            map.put(i, headMap.get(getHeaderId(position)));
                        }
                    }


                    // Reports the select-all state to the fragment before the list redraws.
                    final boolean allSelect = isAllSelect();
                    sampleView.getAllSelectState(allSelect);
                    notifyDataSetChanged();
                    break;
                case R.id.manage_checkbox:

                    // Toggles only this row; a missing key becomes checked.
                    if (map.containsKey(position) && map.get(position)) {
                        map.put(position, false);
                    } else {
                        map.put(position, true);
                    }

                    // isAllSelect runs before the two ItemSelect passes, so it reads header
                    // entries as they stood before this click. The false pass checks a header
                    // whose rows are all checked and unchecks it otherwise; the true pass unchecks
                    // the headers of sections with no checked row.
                    final boolean allSelectItem = isAllSelect();
                    sampleView.getAllSelectState(allSelectItem);
                    ItemSelect(false);
                    ItemSelect(true);
                    notifyDataSetChanged();
                    break;

            }

        }


    }
}
