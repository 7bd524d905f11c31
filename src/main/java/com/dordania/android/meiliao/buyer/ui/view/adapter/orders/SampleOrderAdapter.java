/*
 * Adapts a list of buyer sample orders to a sticky-header list, where each row is a run of
 * adjacent cart items with the same product id and each header stands for one order. detailData
 * flattens the orders into these groups and builds lookup arrays (row to order index, order id per
 * row, section starts, last row of each order). getView, getHeaderView, the SectionIndexer methods
 * and the click handler all read those arrays. Row checkboxes are tracked in map by row position
 * and header checkboxes in headMap by order id, and ItemSelect keeps the headers in step with
 * their rows. Button taps go through ClickListener and, for most actions, a confirmation dialog
 * before calling back into UserSampleFragment.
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
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.UserSampleFragment;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each row shows the first cart of its group. A row's header id is its order id, so the sticky
 * list draws one header per run of an order's rows, and the SectionIndexer sections are those same
 * runs.
 */
public class SampleOrderAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * View holder for a sample_order_item row, stored in the view's tag so recycled rows skip the
     * lookups. cancelOrder and tvCancel are found by the same id and are the same view, as are
     * samplePay and tvPay.
     */
    class Hd {
        CheckBox checkbox;// 选择按钮
        LinearLayout lyTotal; // 所有订单所属布局
        LinearLayout lytPay; // 购买布局、母订单布局
        LinearLayout lytRecepit;// 收货布局
        TextView tvCancel; // 取消订单
        TextView tvPay; // 立即付款

        ImageView line;
        /**
         * cancelOrder 取消订单 expendReceipt 延长收货 viewLogistics 查看物流 confirmReceipt
         * 确认收货 samplePay 样品付款
         */
        TextView cancelOrder, expendReceipt, viewLogistics,
                confirmReceipt, samplePay, goodsName,codeNum, tvNum, tvTotal, tvFreight,tvFreight2,
                tvSamplePrice,order_drawback,order_drawback_detail;
        SimpleDraweeView imgGoods;
        LinearLayout layout_sample_order;
    }

    /**
     * View holder for an order header inflated from stick_item_head, kept in the header view's
     * tag.
     */
    class HeadHd {
        TextView tvPendingPay;
        TextView shopTitle;
        CheckBox headCheckBox;
    }

    /**
     * Order id chosen by the delete button in btnFunction. The dialog's delete_order branch reads
     * it back, because that dialog is opened with position 0 rather than the order's row.
     */
    int deleteOrderId;
    /**
     * Row and header checkboxes are visible only when this equals "隐藏". It is set once in the
     * constructor.
     */
    String rightTxt;
    private UserSampleFragment sampleView;
    private List<UserOrderInfo> selecteds = new ArrayList<UserOrderInfo>();
    /**
     * One entry per list row: a run of adjacent cart items of one order sharing a product id, kept
     * in the order of orderInfos.
     */
    private List<List<ShopCart>> groups = new ArrayList<>();
    /**
     * Orders to show. detailData removes null orders and orders without cart items from this same
     * list object.
     */
    private List<UserOrderInfo> orderInfos;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Header checkbox state keyed by order id, which is the header id. A missing key counts as
     * unchecked.
     */
    private HashMap<Long, Boolean> headMap = new HashMap<>();
    /**
     * Row checkbox state keyed by row position. A missing key counts as unchecked.
     */
    private HashMap<Integer, Boolean> map = new HashMap<>();
    /**
     * Per order: headIndex is the index of the order's first cart item in the flattened item
     * sequence, and goodsNum is its total product count. Per row: shopIndex is the order index,
     * and lastProductInShop is the row itself if it closes its order, else -1. mSectionIndices
     * holds the first row of each run of rows sharing an order id.
     */
    private int[] mSectionIndices, headIndex, shopIndex, lastProductInShop,goodsNum;
    /**
     * mCountries holds the order id of each row, and mSectionLetters holds the order id of each
     * section.
     */
    private Integer[] mSectionLetters, mCountries;
    /**
     * Property names of each order's items, joined with 、 and filled in detailData.
     */
    private String[] propStr;
    int detailId = 0;

    /**
     * Builds every lookup array right away, so the adapter is ready before the first getView. The
     * passed list is pruned in place by detailData.
     */
    public SampleOrderAdapter(Context context, List<UserOrderInfo> orderInfos,
                              UserSampleFragment sampleView, String _rightTxt) {
        super();
        this.context = context;
        this.orderInfos = orderInfos;
        this.sampleView = sampleView;
        this.rightTxt = _rightTxt;
        mInflater = LayoutInflater.from(context);
        detailData();
    }

    @Override
    public ShopCart getItem(int position) {
        // A row stands for a group of same-product items, and only the group's first cart supplies
        // the picture, name and price.
        return groups.get(position).get(0);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; headers are told apart by getHeaderId instead.
        return 0;
    }

    @Override
    public int getCount() {
        // The row count is the number of same-product groups, not the number of orders or cart
        // items.
        return groups.size();
    }

    @Override
    public Object[] getSections() {
        // Sections are order ids, one per run of rows of an order.
        return mSectionLetters;
    }

    /**
     * 点击某个组，滚动到相应组
     */
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range section numbers are clamped to the first or last section. For example,
        // section 7 with three sections returns the start row of section 2.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    /**
     * 组Indices
     */
    public int getFristIndicesInGroup(int position) {
        // Scans the section starts for the first one beyond position and returns the start before
        // it. With starts [0,2,5], position 3 stops at 5 and returns 2. When no start lies beyond
        // position, it returns groups.size()-1, the last row index, rather than a section start.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return mSectionIndices[i - 1];
            }
        }
        return groups.size() - 1;
    }

    /**
     * 根据位置获取所属的组
     */
    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Keeps the last section whose start is at or before position. Because the starts ascend,
        // with [0,2,5] position 4 yields section 1 and position 5 yields section 2.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position >= mSectionIndices[i]) {
                section = i;
            }
        }
        return section;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Hd hd;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            hd = new Hd();
            convertView = mInflater.inflate(R.layout.sample_order_item, null);
            hd.line = findViewById(convertView, R.id.line1);
            hd.checkbox = findViewById(convertView, R.id.checkbox);
            hd.cancelOrder = findViewById(convertView, R.id.sample_cancel_order);
            hd.expendReceipt = findViewById(convertView, R.id.sample_expend_receipt);
            hd.viewLogistics = findViewById(convertView, R.id.sample_view_logistics);
            hd.confirmReceipt = findViewById(convertView, R.id.sample_confirm_receipt);
            hd.samplePay = findViewById(convertView, R.id.sample_order_pay);
            hd.lyTotal = findViewById(convertView, R.id.lyt_total);
            hd.lytPay = findViewById(convertView, R.id.lyt_pay);
            hd.lytRecepit = findViewById(convertView, R.id.lyt_receipt);
            hd.tvCancel = findViewById(convertView, R.id.sample_cancel_order);
            hd.tvPay = findViewById(convertView, R.id.sample_order_pay);
            hd.goodsName = findViewById(convertView, R.id.goods_name);
            hd.tvNum = findViewById(convertView, R.id.tv_num);
            hd.tvFreight = findViewById(convertView, R.id.tv_freight);
            hd.tvFreight2 = findViewById(convertView, R.id.tv_freight2);
            hd.codeNum = findViewById(convertView, R.id.code_num);
            hd.tvTotal = findViewById(convertView, R.id.tv_total);
            hd.tvSamplePrice = findViewById(convertView, R.id.tv_samplePrice);
            hd.imgGoods = findViewById(convertView, R.id.img_goods);
            hd.order_drawback = findViewById(convertView, R.id.order_drawback);
            hd.order_drawback_detail = findViewById(convertView, R.id.order_drawback_detail);
            hd.layout_sample_order = findViewById(convertView, R.id.layout_sample_order);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        // Index of the order this row belongs to. Count, total and freight below are per order, so
        // every row of one order shows the same figures.
        int shopIndice = shopIndex[position];//所属店铺
        ShopCart cart = this.getItem(position);
        detailId = cart.getDetailId();
        hd.imgGoods.setImageURI(Uri.parse(cart.getProductPic()));
        hd.goodsName.setText(cart.getProductName());
        hd.tvSamplePrice.setText("￥ " + cart.getProductPrice());
        // goodsNum sums product counts over the whole order, not just this row's group.
        hd.tvNum.setText("" + goodsNum[shopIndice]);
        hd.codeNum.setText("默认");
        hd.tvTotal.setText("￥ " + orderInfos.get(shopIndice).getOrderAmount() + " ");
        hd.tvFreight2.setText("(含运费 ￥ " + orderInfos.get(shopIndice).getExpressAmount() + "元)");
        hd.tvFreight.setText("" + orderInfos.get(shopIndice).getExpressAmount());

        final UserOrderInfo UserOrderInfo = orderInfos.get(shopIndex[position]);

        // lastProductInShop holds either the row's own position or -1, so this is true only for
        // the last row of an order. That row carries the total and the action buttons, and other
        // rows hide them so a recycled view does not keep them.
        if (position == lastProductInShop[position]) {
            // 订单最后一项显示合计及操作按钮
            hd.lyTotal.setVisibility(View.VISIBLE);
            hd.line.setVisibility(View.VISIBLE);
            // Button set and pay/receipt rows are chosen from the order's (status, payStatus)
            // pair.
            btnInOrderStatus(orderInfos.get(shopIndice).getStatus(), orderInfos.get(shopIndice).getPayStatus(), hd.tvPay, hd.tvCancel, hd.order_drawback, hd.order_drawback_detail, hd.lytRecepit,hd.lytPay);
        } else {
            hd.lytPay.setVisibility(View.GONE);
            hd.lytRecepit.setVisibility(View.GONE);
            hd.lyTotal.setVisibility(View.GONE);
            hd.line.setVisibility(View.GONE);
        }

        // Checkboxes appear only in the mode marked by rightTxt. Their checked state is still
        // restored from map either way.
        if (rightTxt.equals("隐藏")) {
            hd.checkbox.setVisibility(View.VISIBLE);
        } else {
            hd.checkbox.setVisibility(View.GONE);
        }
        // Positions never touched count as unchecked.
        hd.checkbox.setChecked(map.containsKey(position) ? map.get(position)
                : false);
        // A fresh listener per bind captures this position, so a recycled view acts on the row it
        // now shows. tvCancel is the same view as cancelOrder, so the second registration simply
        // replaces the first with the same listener.
        ClickListener listener = new ClickListener(position);
        hd.checkbox.setOnClickListener(listener);
        hd.expendReceipt.setOnClickListener(listener);
        hd.cancelOrder.setOnClickListener(listener);
        hd.confirmReceipt.setOnClickListener(listener);
        hd.viewLogistics.setOnClickListener(listener);
        hd.samplePay.setOnClickListener(listener);
        hd.order_drawback.setOnClickListener(listener);
        hd.order_drawback_detail.setOnClickListener(listener);
        hd.tvCancel.setOnClickListener(listener);
        hd.layout_sample_order.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getHeaderView(final int position, View convertView,
                              ViewGroup parent) {
        HeadHd headHd;
        if (convertView == null) {
            headHd = new HeadHd();
            convertView = mInflater.inflate(
                    R.layout.stick_item_head, null);
            //订单头部
            headHd.tvPendingPay = findViewById(convertView,R.id.tv_pending_pay);
            headHd.shopTitle = findViewById(convertView, R.id.tv_shop_title);
            headHd.headCheckBox = findViewById(convertView, R.id.head_checkbox);

            convertView.setTag(headHd);
        } else {
            headHd = (HeadHd) convertView.getTag();
        }
        // The header for a position belongs to that row's order; its status label and shop title
        // come from that order.
        int shopIndice = shopIndex[position];
        final UserOrderInfo userOrderInfo = orderInfos.get(shopIndice);
        // Status text is derived from the same (status, payStatus) pair that drives the row
        // buttons.
        orderStatus(userOrderInfo.getStatus(), userOrderInfo.getPayStatus(), headHd.tvPendingPay);
        headHd.shopTitle.setText(orderInfos.get(shopIndice).getShopTitle());
        if (rightTxt.equals("隐藏")) {
            headHd.headCheckBox.setVisibility(View.VISIBLE);
        } else {
            headHd.headCheckBox.setVisibility(View.GONE);
        }
        // Checked state is looked up by header id, i.e. the order id, so every header of one order
        // shares it.
        headHd.headCheckBox.setChecked(headMap.containsKey(getHeaderId(position)) ? headMap
                .get(getHeaderId(position)) : false);
        // The header listener only reacts through the head_checkbox case. Its position selects the
        // order via getSectionForPosition.
        ClickListener listener = new ClickListener(position);
        headHd.headCheckBox.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Remember that these have to be static, postion=1 should always return the
     * same Id that is.
     */
    @Override
    public long getHeaderId(int position) {
        // Returns the row's order id, so the sticky list shows one header for each run of an
        // order's rows.
        return mCountries[position];
    }

    /**
     * The unchecked generic cast lets callers assign the found view to any View subtype. A
     * mismatched type fails with ClassCastException at the caller's assignment.
     */
    private <T extends View> T findViewById(View rootView, int id) {
        return (T) rootView.findViewById(id);
    }


    /**
     * 支付状态
     *
     * @param status 订单状态
     */
    public void orderStatus(int status, int payStatus, TextView tvStatus) {
        // Maps a (payStatus, status) pair to the header label; for example, payStatus 1 with
        // status 0 gives 待发货. Pairs not listed set nothing, so the view keeps whatever text it
        // already had.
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
     * 订单按钮状态
     *
     * @param status 订单状态
     */
    private void btnInOrderStatus(int status, int payStatus, TextView btn, TextView cancel,
                                  TextView drawback, TextView drawback_detail,
                                  LinearLayout lytRecepit,LinearLayout lytPay) {
        // For each listed (payStatus, status) pair, chooses which of the pay row, receipt row,
        // main button, cancel, refund and refund-detail buttons show and how they look. The main
        // button's text set here (付款, 提醒发货, 删除订单) is what btnFunction switches on when it is
        // tapped, so a label change here needs the matching case there.
        if (payStatus == 0 && status == 0) {
            lytPay.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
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
        } else if (payStatus == 1 && status == 1) {
            lytPay.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.VISIBLE);
        } else if (payStatus == 1 && status == 2) {
            drawback.setVisibility(View.VISIBLE);
            lytPay.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            drawback.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 3) {
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 3 && status == 4) {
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
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.VISIBLE);
            lytRecepit.setVisibility(View.GONE);
            btn.setText("删除订单");
            drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            btn.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 2 && status == 2) {
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 2 && status == 3) {
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 4 && status == 2) {
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
            drawback_detail.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
        }  else {
            lytPay.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
        }
    }

    /**
     * 每组商品数量
     */
    private void setGroupProductNum(TextView tvNum, List<ShopCart> UserOrderInfo) {
        // Sums product counts over the carts and shows the total with the unit 只; counts 2 and 3
        // give "5只".
        int productNum = 0;
        for (ShopCart ShopCart : UserOrderInfo) {
            productNum += ShopCart.getProductNum();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(productNum).append("只");
        tvNum.setText(sb.toString());
    }

    /**
     * 一个商品多个属性
     *
     * @param tvProp
     * @param UserOrderInfo
     */
    private void setGroupProp(TextView tvProp, List<ShopCart> UserOrderInfo) {
        // Prop names of one cart are run together with no separator, and 、 is added after each
        // cart. The final character is then cut off, so carts with props a,b and c give "ab、c".
        StringBuffer propNames = new StringBuffer();
        for (ShopCart ShopCart : UserOrderInfo) {
            for (Prop prop : ShopCart.getProductProps()) {
                propNames.append(prop.getKeyName());
            }
            propNames.append("、");
        }
        tvProp.setText(TextUtils.isEmpty(propNames.toString()) ? "" : propNames
                .toString().substring(0, propNames.length() - 1));
    }


    /**
     * 数据处理
     */
    private void detailData() {
        UserOrderInfo bean;
        List<ShopCart> shopCartItems;
        List<Integer> childCounts;
        Integer productId;
        // Drops null orders and orders without cart items. j advances only when nothing was
        // removed, because a removal shifts the next order into slot j. Later steps read
        // shopCartItems.get(0) and rely on every remaining order having items.
        for (int j = 0; j < orderInfos.size(); ) {
            bean = orderInfos.get(j);
            if (bean == null || CollectsUtil.isEmpty(bean.getShopCartItems())) {
                orderInfos.remove(bean);
            } else {
                j++;
            }
        }
        // headIndex[0] stays 0 and each later entry adds the previous order's item count, so
        // orders of 3 and 2 items give [0, 3].
        headIndex = new int[orderInfos.size()];
        goodsNum = new int[orderInfos.size()];
        propStr = new String[orderInfos.size()];
        for (int j = 0; j < orderInfos.size(); j++) {
            int goodsCount = 0;
            String propsHasGroups = "";
            shopCartItems = orderInfos.get(j).getShopCartItems();
            // The last order has no successor slot to fill.
            if (j < orderInfos.size() - 1) {
                headIndex[j + 1] = headIndex[j] + shopCartItems.size();
            }
            // childCounts collects the index where each run of equal product ids begins, starting
            // at 0. Product ids A, A, B give [0, 2].
            productId = shopCartItems.get(0).getProductId();
            childCounts = new ArrayList<>();
            childCounts.add(0);
            for (int i = 0; i < shopCartItems.size(); i++) {
                Integer currentId = shopCartItems.get(i).getProductId();
                if (!productId.equals(currentId)) {
                    productId = currentId;
                    childCounts.add(i);
                }
                // goodsCount spans every item of the order, across all its groups.
                goodsCount = goodsCount + shopCartItems.get(i).getProductNum();
                for (Prop prop : shopCartItems.get(i).getProductProps()) {
                    propsHasGroups = propsHasGroups + prop.getKeyName() + "、";
                }
            }
            goodsNum[j] = goodsCount;
            // Every prop name was followed by 、, so the trailing one is cut: props a, b then c
            // give "a、b、c".
            propStr[j] = TextUtils.isEmpty(propsHasGroups) ? "" : propsHasGroups.substring(0,
                    propsHasGroups.length() - 1);
            // Each run from childCounts[k] up to the next start, or to the end for the last run,
            // becomes one group. Over three items, [0, 2] yields groups {0,1} and {2}.
            for (int k = 0; k < childCounts.size(); k++) {
                List<ShopCart> childList = new ArrayList<>();
                int index;
                if (k + 1 == childCounts.size()) {
                    index = shopCartItems.size();
                } else {
                    index = childCounts.get(k + 1);
                }
                for (int i = childCounts.get(k); i < index; i++) {
                    childList.add(shopCartItems.get(i));
                }
                groups.add(childList);
            }
        }
        // Per-row arrays are built only after all groups exist, because getIndexForPosition and
        // getLastIndicesInGroup sum the sizes of earlier groups.
        mCountries = new Integer[groups.size()];
        lastProductInShop = new int[groups.size()];
        shopIndex = new int[groups.size()];
        //记录每组头部，一一对应
        for (int j = 0, i = 0; j < groups.size(); j++, i++) {
            mCountries[i] = orderInfos.get(this.getIndexForPosition(j)).getOrderId();
            shopIndex[j] = this.getIndexForPosition(j);
            lastProductInShop[j] = getLastIndicesInGroup(j);
        }
        // Sections are computed from mCountries; an empty list gives no sections.
        mSectionIndices = getSectionIndices();
        // Reads mSectionIndices, so it has to run after getSectionIndices.
        mSectionLetters = getSectionLetters();
    }


    /**
     * Records row 0 and every row whose order id differs from the row before; ids [7,7,9,9,4] give
     * [0,2,4]. Only neighbours are compared, so an id that appears again later starts a new
     * section.
     */
    private int[] getSectionIndices() {
        if (mCountries.length == 0) {
            return new int[0];
        }
        ArrayList<Integer> sectionIndices = new ArrayList<>();
        Integer letter = mCountries[0];
        sectionIndices.add(0);
        for (int i = 1; i < mCountries.length; i++) {
            if (!mCountries[i].equals(letter)) {
                letter = mCountries[i];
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
     * Takes the order id at each section start; with the example above this is [7,9,4].
     */
    private Integer[] getSectionLetters() {
        Integer[] letters = new Integer[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            letters[i] = mCountries[mSectionIndices[i]];
        }
        return letters;
    }


    /**
     * Click handler bound to one row or header position. Each case looks up that position's order
     * through shopIndex at click time.
     */
    public class ClickListener implements View.OnClickListener {
        int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final UserOrderInfo userOrderInfo = orderInfos.get(shopIndex[position]);

            switch (v.getId()) {
                // Tapping the row body and tapping refund detail both open the order detail
                // screen.
                case R.id.layout_sample_order:
                    sampleView.viewOrderDetail(userOrderInfo.getOrderId());
                    break;
                case R.id.order_drawback:
                    // detailId 0 makes refund fill in only order-level fields.
                    refund(userOrderInfo, 0, position);
                    break;
                case R.id.order_drawback_detail:
                    sampleView.viewOrderDetail(userOrderInfo.getOrderId());
                    break;
                case R.id.head_checkbox:
                    // The section index is used directly as an index into orderInfos. That matches
                    // when each order forms exactly one section, which holds when adjacent orders
                    // have different ids.
                    int groupIndexForPosition = getSectionForPosition(position);
                    Integer orderId = orderInfos.get(groupIndexForPosition)
                            .getOrderId();
                    // Toggles the header; a missing entry counts as unchecked and becomes checked.
                    if (headMap.containsKey(getHeaderId(position))
                            && headMap.get(getHeaderId(position))) {
                        headMap.put(getHeaderId(position), false);
                    } else {
                        headMap.put(getHeaderId(position), true);
                    }
                    // Copies the header's new state to every row of the same order, matched by
                    // comparing order ids through each row's section.
                    for (int i = 0; i < groups.size(); i++) {
                        if (orderId.equals(orderInfos
                                .get(getSectionForPosition(i)).getOrderId())) {
                            map.put(i, headMap.get(getHeaderId(position)));

                        }
                    }
                    // The fragment learns whether everything is now selected, and
                    // notifyDataSetChanged redraws all checkboxes from the maps.
                    boolean allSelect = isAllSelect();
                    sampleView.getAllSelectState(allSelect);
                    notifyDataSetChanged();
                    break;
                case R.id.checkbox:
                    if (map.containsKey(position) && map.get(position)) {
                        map.put(position, false);
                    } else {
                        map.put(position, true);
                    }
                    sampleView.getAllSelectState(isAllSelect());
                    // ItemSelect(false) checks each header whose rows are all checked and unchecks
                    // the rest. ItemSelect(true) then unchecks headers with no checked row.
                    // Together they leave a header checked only when every row of its order is.
                    ItemSelect(false);
                    ItemSelect(true);
                    notifyDataSetChanged();

                    break;

                //首购订单取消按钮
                case R.id.sample_cancel_order:
                    // Cancelling asks for confirmation first; the dialog's cancel_order branch
                    // performs it.
                    String CancelStr = context.getString(R.string.sure_to_cancel_order);
                    sampleDialog(ResUtile.X2RString(R.string.exit_point_title), CancelStr,
                            ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(
                                    R.string.confirm), "cancel_order", position);
                    break;
                //首购订单延长收货按钮
                case R.id.sample_expend_receipt:
                    sampleDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(
                                    R.string.sample_dialog_content),
                            ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(
                                    R.string.confirm), "sample_expend_receipt", position);
                    break;
                //首购订单查看物流按钮
                case R.id.sample_view_logistics:
                    // The logistics screen receives the buyer role, the order id as text, and the
                    // picture of the order's first item.
                    Bundle bundle = new Bundle();
                    bundle.putString("saler.or.buyer", "buyer");
                    bundle.putString("orderId", "" + orderInfos.get(shopIndex[position]).getOrderId());
                    bundle.putString("logistics.pic", orderInfos.get(shopIndex[position]).getShopCartItems().get(0).getProductPic());
                    sampleView.jumpToAct(LogisticsDetailActivity.class, bundle);
                    break;
                //首购订单确认收货按钮
                case R.id.sample_confirm_receipt:
                    sampleDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(
                                    R.string.will_receve_pay) + "!",
                            ResUtile.X2RString(R.string.cancel),
                            ResUtile.X2RString(R.string.confirm_to_receipt),
                            "sample_confirm_receipt", position);
                    break;
                //首购订单付款按钮
                case R.id.sample_order_pay:
                    // The tapped button's own label decides the action, because btnInOrderStatus
                    // reuses this one button for paying, reminding of shipment and deleting.
                    TextView btn = (TextView) v;
                    btnFunction(btn.getText().toString().trim(),
                            orderInfos.get(shopIndex[position]));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 首购订单确认收货，延长收货，取消订单提示框
     *
     * @param title   标题
     * @param content 内容
     * @param Confirm 取消按钮文字
     * @param Cancel  确认按钮文字
     * @param isWhere 用于判断哪个操作
     */
    private void sampleDialog(String title, String content, String Confirm, String Cancel,
                              final String isWhere, final int position) {
        // The Confirm argument labels the dialog's cancel button and Cancel labels its confirm
        // button. Callers pass the cancel text first and the confirm text second, so each label
        // lands on the matching button.
        new CustomDialog.Builder(context)
                .setTitle(title)
                .setMsg(content)
                .setConfirmButton(Cancel)
                .setCancelButton(Confirm)
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {

                    @Override
                    public void onSure(Dialog dialog) {
                        int groupIndex = getSectionForPosition(position);
                        // Order id and type are resolved from position only when the user
                        // confirms. The delete case, opened with position 0, reads them from the
                        // first row and uses deleteOrderId instead.
                        int orderId = orderInfos.get(shopIndex[position]).getOrderId();
                        int orderType = orderInfos.get(shopIndex[position]).getOrderType();
                        // isWhere is one of the tags passed by the click handler and btnFunction;
                        // an unknown tag only dismisses the dialog.
                        switch (isWhere) {
                            //删除订单
                            case "delete_order":
                                sampleView.delOrder(deleteOrderId);
                                break;
                            //取消订单
                            case "cancel_order":
                                // Cancelling sends the order id together with the current user's
                                // id from HLApplication.
                                sampleView.UserOrderCancel(orderId,
                                        HLApplication.getInstance().userId());
                                break;
                            //确认收货
                            case "sample_confirm_receipt":
                                sampleView.UserOrderCheck(orderId, orderType);
                                break;
                            //延长收货
                            case "sample_expend_receipt":
                                sampleView.UserOrderDelayTime(orderId);
                                break;
                            default:

                                break;
                        }
                        // The dialog closes after every confirmed action, whichever branch ran.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 首购订单各个界面跳转逻辑处理
     *
     * @param function 按钮文字
     */
    private void btnFunction(String function, UserOrderInfo orderInfo) {
        // Dispatches on the trimmed button label; labels not listed do nothing. 删除订单 stores the
        // order id first because the dialog it opens carries no row position.
        switch (function) {
            case "钱款去向":
                sampleView.MoneyToGo();
                break;
            case "删除订单":
                deleteOrderId = orderInfo.getOrderId();
                sampleDialog(ResUtile.X2RString(R.string.exit_point_title), "您确定要删除该订单？",
                        ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(
                                R.string.confirm), "delete_order", 0);
                break;
            case "提醒发货":
                sampleView.noticeSendOrder(orderInfo);
                break;
            case "查看详情":
                sampleView.viewOrderDetail(orderInfo.getOrderId());
                break;
            case "付款":
                sampleView.jumpToOrderDetail(orderInfo.getOrderId());
                break;
            default:
                break;
        }
    }

    //若该组是所属订单的最后一组则返回该组位置，否则返回-1
    private int getLastIndicesInGroup(int groupPositon) {
        // sum counts the items in groups 0..groupPositon, i.e. the item index just past this
        // group. For an order that is not last, that must equal the next order's headIndex. Orders
        // [A,A,B] and [C,D] give groups {A,A},{B},{C},{D}; group 1 has sum 3 = headIndex[1] and
        // returns 1, while group 0 has sum 2 and returns -1.
        int sum = 0;
        int productInPositon = 0;
        int chioceIn = -1;
        for (int i = 0; i < groupPositon + 1; i++) {
            sum = sum + groups.get(i).size();

        }
        if (getIndexForPosition(groupPositon) != orderInfos.size() - 1) {
            productInPositon = headIndex[getIndexForPosition(groupPositon) + 1];
        }

        // The very last row always closes the last order, so its sum is compared with itself.
        if (groupPositon == groups.size() - 1) {
            productInPositon = sum;
        }
        if (sum == productInPositon) {
            chioceIn = groupPositon;
        }
        return chioceIn;
    }

    /**
     * 根据ITEM选择修改头部集合选中状态
     *
     * @param isRecall true选中，false没选中
     */
    private void ItemSelect(boolean isRecall) {
        boolean headAllSelect;
        int currentHeadId, currentFootId;
        // Walks the sections, taking each section's rows from its start up to the next start, or
        // up to groups.size() for the last section.
        for (int i = 0; i < mSectionIndices.length; i++) {
            currentHeadId = mSectionIndices[i];
            if (i < mSectionIndices.length - 1) {
                currentFootId = mSectionIndices[i + 1];
            } else {
                currentFootId = groups.size();
            }
            headAllSelect = isHeadAllSelect(currentHeadId, currentFootId, isRecall);
            // In the first pass a fully checked section checks its header; in the second pass a
            // section with nothing checked unchecks it.
            if (headAllSelect && !isRecall) {
                headMap.put(getHeaderId(currentHeadId), true);
            }
            if (headAllSelect && isRecall) {
                headMap.put(getHeaderId(currentHeadId), false);
            }
        }
    }

    /**
     * 作用：根据点击的Item确定它属于哪个集合
     *
     * @param groupPositon 点击的Item位置
     * @return 所属订单的下标
     */
    public int getIndexForPosition(int groupPositon) {
        // sum is the index of the group's first item in the flattened sequence, and the loop keeps
        // the last order whose headIndex is at or below it. With headIndex [0, 3], group 2, whose
        // first item is 3, maps to order 1. The work grows with the row number, since earlier
        // group sizes are summed on every call.
        int sum = 0;
        for (int j = 0; j < groupPositon; j++) {
            sum = sum + groups.get(j).size();
        }
        int nowG = 0;
        for (int i = 0; i < orderInfos.size(); i++) {
            int k = sum;
            if (k > headIndex[i] - 1) {
                nowG = i;
            }
        }
        return nowG;
    }

    /**
     * 判断集合是否全部选中
     *
     * @param currentHeadId 集合头部
     * @param currentFootId 集合尾部
     * @param isRecall      true选中，false没选中
     * @return true全选，false没全选
     */
    private boolean isHeadAllSelect(int currentHeadId, int currentFootId, boolean isRecall) {
        // With isRecall false, returns true only if every row in [currentHeadId, currentFootId) is
        // checked; on the first unchecked row it also marks the header unchecked before returning
        // false. With isRecall true, returns true only if no row in the range is checked. An empty
        // range returns true in both modes.
        for (int j = currentHeadId; j < currentFootId; j++) {
            if (!isRecall) {
                if (!map.containsKey(j)) {
                    headMap.put(getHeaderId(currentHeadId), false);
                    return false;
                } else if (map.containsKey(j) && !map.get(j)) {
                    headMap.put(getHeaderId(currentHeadId), false);
                    return false;
                }
            } else {
                if (map.containsKey(j) && map.get(j)) {
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * 将点击的全选转化为单选是否被选中
     *
     * @param isSelect true选中，false没选中
     */
    public void setAllSelectState(boolean isSelect) {
        // Checking marks every row and every row's header. Unchecking clears both maps, since a
        // missing key already counts as unchecked.
        if (isSelect) {
            for (int i = 0; i < groups.size(); i++) {
                map.put(i, true);
                headMap.put(getHeaderId(i), true);
            }
        } else {
            map.clear();
            headMap.clear();
        }
    }

    /**
     * 判断是否全选
     *
     * @return ture全选，false没全选
     */
    public boolean isAllSelect() {
        // True only when each row is checked in map and its order's header is checked in headMap.
        // With no rows it returns true.
        for (int i = 0; i < groups.size(); i++) {
            if (!map.containsKey(i) || !headMap.containsKey(getHeaderId(i))) {
                return false;
            } else if (map.containsKey(i) && !map.get(i)) {
                return false;
            } else if (headMap.containsKey(getHeaderId(i))
                    && !headMap.get(getHeaderId(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到订单详情查看退货
     *
     * @param UserOrderInfo 订单信息
     */
    public void jumpRefundDetailActivity(UserOrderInfo UserOrderInfo,
                                         int detailId) {
        // Copies the order's status pair and id into a RefundDetailBean marked as buyer and hands
        // it to the fragment.
        RefundDetailBean refundDetailBean = new RefundDetailBean();
        refundDetailBean.setPayStatus(UserOrderInfo.getPayStatus());
        refundDetailBean.setStatus(UserOrderInfo.getStatus());
        refundDetailBean.setOrderId(UserOrderInfo.getOrderId());
        refundDetailBean.setUserType("buyer");
        refundDetailBean.setDetailId(detailId);
        sampleView.jumpRefundDetailActivity(refundDetailBean);
    }

    /**
     * 退货
     */
    private void refund(UserOrderInfo UserOrderInfo, int detailId, int position) {
        // Builds the refund request from the order id and total. Only a nonzero detailId adds item
        // count and price, and the shown click handler passes 0.
        UserRefundInfo UserRefundInfo = new UserRefundInfo();
        UserRefundInfo.setOrderId(UserOrderInfo.getOrderId());
        UserRefundInfo.setOrderAmount(UserOrderInfo.getOrderAmount());
        UserRefundInfo.setDetailId(detailId);
        if (detailId != 0) {
            Logger.d("refund", position + "");
            UserRefundInfo.setProductNum(UserOrderInfo.getShopCartItems().get(position).getProductNum());
            UserRefundInfo.setProductPrice(UserOrderInfo.getShopCartItems().get(position).getProductPrice());
        }
        sampleView.jumpRefundActivity(UserRefundInfo);
    }

    /**
     * 获取选中的现金订单信息
     *
     * @return 选中的现金订单集合
     */
    public List<UserOrderInfo> getSelecteds() {
        // Walks the rows in order and starts a new UserOrderInfo each time the order id differs
        // from the previous row's, so each run of an order's rows maps to one entry. Carts of
        // checked rows are added to that entry, and orders with no checked rows still get an
        // entry.
        List<ShopCart> items = new ArrayList<>();
        Integer orderIdCompare = 0;
        UserOrderInfo orderInfo = null;
        for (int i = 0; i < groups.size(); i++) {
            //值不一样，创建新的订单
            if (!orderIdCompare.equals(orderInfos.get(shopIndex[i]).getOrderId())) {
                orderIdCompare = orderInfos.get(shopIndex[i]).getOrderId();
                orderInfo = new UserOrderInfo();
                selecteds.add(orderInfo);
            }
            for (int j = 0; j < groups.get(i).size(); j++) {
                if (map.containsKey(i) && map.get(i)) {
                    orderInfo.getShopCartItems().add(groups.get(i).get(j));
                }
            }
        }
        return selecteds;
    }

    /**
     * 更新数据源
     * @param orderInfos
     */
    public void update(List<UserOrderInfo> orderInfos) {
        // Swaps in the new list and rebuilds groups and every lookup array. groups must be cleared
        // first because detailData appends to it. map and headMap are kept, still keyed by row
        // position and order id.
        this.orderInfos = orderInfos;
        groups.clear();
        detailData();
        notifyDataSetChanged();
    }
}
