/*
 * Builds a two-level expandable list for order confirmation. Each group is a run of consecutive
 * cart items with the same product inside one store, and each child is one of those items with its
 * props, price and quantity. The constructor flattens the per-store item lists into groups and
 * records, in item counts, where each store starts; group-to-store lookups recount item offsets
 * against that table. Binding a group pushes order-wide totals to the view, and binding a child
 * shows store totals and a remark box on the store's last row. getUserAddOrder turns the stored
 * remarks and store data into one order per store.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrderConfirmationView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 确认订单
 *
 */
public class OrderConfirmationAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Stores in display order; index i here matches headIndex[i].
     */
    private List<UserOrder> storeData = new ArrayList<UserOrder>();
    /**
     * Groups as built by dealData; store boundaries are not kept here, so store lookups go through
     * item offsets and headIndex.
     */
    private List<List<ShopCart>> groups = new ArrayList<List<ShopCart>>();
    /**
     * Receives the totals, the expand state and the built orders.
     */
    private IOrderConfirmationView orderConfirmationFragment;
    /**
     * Remark text per group position, written by the child row watcher; only the keys of each
     * store's last group are read when orders are built.
     */
    private HashMap<Integer,String> remarkMap = new HashMap<Integer, String>();

    public OrderConfirmationAdapter(List<UserOrder> listData, Context context, IOrderConfirmationView orderConfirmationFragment) {
        this.storeData = listData;
        this.context = context;
        this.orderConfirmationFragment = orderConfirmationFragment;
        // headIndex needs one slot per store before dealData fills it; dealData reads the first
        // store and each store's first item, so at least one store with at least one item is
        // expected.
        if(storeData!=null){
            headIndex = new int[storeData.size()];
        }
        dealData();
    }


    /**
     * 处理数据  将同一商家店铺下的 相同商品相同放在一组
     */
    private void dealData() {
        // headIndex[i] is the number of cart items in all stores before i, e.g. stores with 4 and
        // 2 items give [0, 4]; it counts items, not groups.
        headIndex[0] = 0;
        for (int i = 0; i < storeData.size(); i++) {
            List<ShopCart> shopCartItems = storeData.get(i).getShopCartItems();
            if (i < storeData.size() - 1) {
                headIndex[i + 1] = headIndex[i] + storeData.get(i).getShopCartItems().size();
            }
            // positions collects the start index of each run of equal product ids; only neighbours
            // are compared, so ids [5, 5, 7, 5] give runs at 0, 2 and 3, and product 5 appears as
            // two groups.
            Integer temp = shopCartItems.get(0).getProductId();
            List<Integer> positions = new ArrayList<Integer>();
            positions.add(0);
            for (int j = 0; j < shopCartItems.size(); j++) {
                Integer tempData = shopCartItems.get(j).getProductId();
                if (!temp.equals(tempData)) {
                    temp = tempData;
                    positions.add(j);
                }
            }
            for (int j = 0; j < positions.size(); j++) {
                List<ShopCart> shopCarts = new ArrayList<ShopCart>();
                int end = 0;
                if ((j + 1) == positions.size()) {
                    end = shopCartItems.size();
                } else {
                    end = positions.get(j + 1);
                }
                for (int k = positions.get(j); k < end; k++) {
                    shopCarts.add(shopCartItems.get(k));
                }
                // Groups are appended store by store, so a store's groups are contiguous in
                // groups, which the lookups below rely on.
                groups.add(shopCarts);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the cart items of the run, so the count is the run length.
        return groups.get(groupPosition).size();
    }

    @Override
    public ShopCart getGroup(int groupPosition) {
        // A group is represented by its first item, whose name and picture stand for the whole run
        // since all its items share the product id.
        return groups.get(groupPosition).get(0);
    }

    @Override
    public List<Prop> getChild(int groupPosition, int childPosition) {
        // A child is exposed as its item's props list, which setPropText reads.
        return groups.get(groupPosition).get(childPosition).getProductProps();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_goods_item, null);
            holder = new GroupViewHolder();
            initGroupView(convertView, holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Both store lookups re-sum group sizes up to this position, so each bind costs time
        // linear in the group count.
        int headIndex = getHeadIndexForPosition(groupPosition);
        int last = getIndexForPosition(groupPosition);
        ShopCart shopCart = getGroup(groupPosition);
        String shopName = storeData.get(last).getShopTitle();
        holder.tvTitle.setText(shopName);
        holder.goods_name.setText(shopCart.getProductName());
        holder.group_goods_item_price.setText("¥"+shopCart.getProductPrice()+ResUtile.X2RString(R.string.order_unit));
        BitmapUtils  b=new BitmapUtils(context);
        b.configDefaultLoadingImage(R.mipmap.lqj_default);
        b.configDefaultLoadFailedImage(R.mipmap.lqj_default);
        b.display(holder.img_goods,shopCart.getProductPic());
        // Only the first group of a store shows the shop header; later groups of the same store
        // show a divider line instead.
        if (groupPosition == headIndex) {
            holder.lytHead.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lytHead.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        // Every group bind recomputes the order-wide totals and pushes them to the view.
        getTotal();
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_size_item, null);
            holder = new ChildViewHolder();
            initChildView(convertView, holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        List<Prop> data = getChild(groupPosition, childPosition);
        setPropText(holder.tvColor, holder.tvSize, data, holder.lytColor, holder.lytSize);
        ShopCart shopCart = groups.get(groupPosition).get(childPosition);
        holder.tvNum.setText(shopCart.getProductNum() + shopCart.getProductUnit());
        holder.tvGoodsPriec.setText("¥"+shopCart.getProductPrice()+ ResUtile.X2RString(R.string.order_unit));
        holder.tvSkuPrice.setText("¥"+shopCart.getProductPrice() * shopCart.getProductNum()+ ResUtile.X2RString(R.string.order_unit));
        // Subtotal, quantity, kind count and freight are per store, so every child of a store gets
        // the same values; only the bottom block on the store's last row is made visible to show
        // them.
        holder.tvTotalPrice.setText("¥"+getTotalPrice(groupPosition)+ ResUtile.X2RString(R.string.order_unit));
        holder.tvTotalNum.setText(getTotalNum(groupPosition)+"");
        holder.tvType.setText(getTotalType(groupPosition) + "种");
        holder.tvFreight.setText("¥"+storeData.get(getIndexForPosition(groupPosition)).getExpressAmount()+ ResUtile.X2RString(R.string.order_unit));
        // The old watcher is detached before setText; otherwise filling a recycled row would write
        // the new group's text into the remark of the group the row showed before.
        if (holder.remarkWatcher != null) {
            holder.leaveMsg.removeTextChangedListener(holder.remarkWatcher);
        }
        // A group with no remark yet gets null from the map, which leaves the box empty.
        holder.leaveMsg.setText(remarkMap.get(groupPosition));
        // The watcher captures this row's groupPosition, so edits are stored, trimmed, under the
        // group being shown.
        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String leaveStr = editable.toString().trim();
                remarkMap.put(groupPosition,leaveStr);
            }
        };
        holder.leaveMsg.addTextChangedListener(holder.remarkWatcher);
        // 店铺最后一组子条目  卖家留言
        if (((groupPosition == getLastIndexForPosition(groupPosition)) && (childPosition == (getChildrenCount(groupPosition) - 1))) ||
                (groupPosition == groups.size() - 1) && childPosition == (getChildrenCount(groupPosition) - 1)) {
            // Shown only on the last child of a store's last group, e.g. a store with groups sized
            // 2 and 1 shows it under the single child of its second group; the second condition
            // covers the final group of the list.
            holder.lytBottom.setVisibility(View.VISIBLE);
        } else {
            holder.lytBottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Scans from the first group and returns the first one mapped to the same store, which is that
     * store's first group because its groups are contiguous; e.g. with groups 0 to 2 in store 0
     * and group 3 in store 1, position 3 gives 3.
     */
    public int getHeadIndexForPosition(int groupPositon) {
        int index = 0;
        int store = getIndexForPosition(groupPositon);
        for (int n = 0; n < groups.size(); n++) {
            if (store == getIndexForPosition(n)) {
                index = n;
                break;
            }
        }
        return index;
    }

    private int headIndex[];

    /**
     * Returns groupPositon if it is the last group of its store, else -1. start is the item offset
     * just after this group, and the group closes its store when that offset equals the next
     * store's first offset in headIndex; e.g. with headIndex [0, 4] and store 0 groups sized 2, 1,
     * 1, group 2 ends at 4 and returns 2, while group 1 ends at 3 and gives -1.
     */
    public int getLastIndexForPosition(int groupPositon) {
        int index = -1;
        int start = 0;
        int end = 0;
        for (int n = 0; n < groups.size(); n++) {
            if (n < groupPositon + 1) {
                start = start + groups.get(n).size();
            } else {
                break;
            }
        }
        // For the last store end is 0, which start never equals since every group holds at least
        // one item, so there only the final group of the list qualifies through the check below.
        if (getIndexForPosition(groupPositon) == storeData.size() - 1) {
            end = 0;
        } else {
            end = headIndex[getIndexForPosition(groupPositon) + 1];
        }
        if (groupPositon == groups.size() - 1) {
            end = start;
        }
        if (start == end) {
            index = groupPositon;
        }
        return index;
    }

    /**
     * start is the item offset of the group's first item, and the store is the last one whose
     * headIndex does not exceed it; e.g. headIndex [0, 4] maps offset 3 to store 0 and offset 4 to
     * store 1.
     */
    public int getIndexForPosition(int groupPositon) {
        int index = 0;
        int start = 0;
        for (int n = 0; n < groupPositon; n++) {
            start = start + groups.get(n).size();
        }
        for (int i = 0; i < storeData.size(); i++) {
            if (start >= headIndex[i]) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Views are looked up once per inflated row and kept in its tag, so recycled rows reuse the
     * holder.
     */
    private void initGroupView(View convertView, GroupViewHolder holder) {
        holder.lytHead = (RelativeLayout) convertView.findViewById(R.id.lyt_head);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
        holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
        holder.line = (ImageView) convertView.findViewById(R.id.line);
        holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
        holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
        holder.group_goods_item_price=(TextView) convertView.findViewById(R.id.group_goods_item_price);
        convertView.setTag(holder);
    }

    private void initChildView(View convertView, ChildViewHolder holder) {
        holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        holder.lytBottom = (LinearLayout) convertView.findViewById(R.id.lyt_bottom);
        holder.lytColor = (LinearLayout) convertView.findViewById(R.id.lyt_color);
        holder.lytSize = (LinearLayout) convertView.findViewById(R.id.lyt_size);
        holder.tvSkuPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvGoodsPriec=(TextView) convertView.findViewById(R.id.tv_unit_price);
        holder.tvTotalNum = (TextView) convertView.findViewById(R.id.tv_productnum);
        holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        holder.tvFreight = (TextView) convertView.findViewById(R.id.tv_freight);
        holder.tvColor = (TextView) convertView.findViewById(R.id.tv_color);
        holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);
        holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
        holder.leaveMsg = (EditText) convertView.findViewById(R.id.edit_leave_message);
        convertView.setTag(holder);
    }

    /**
     * 获取商品总数量
     *
     * @param groupPositon
     * @return
     */
    private int getTotalNum(int groupPositon) {
        int total = 0;
        // Sums quantities over every item of the group's store, not just this group.
        int index = getIndexForPosition(groupPositon);
        List<ShopCart> shopCarts = storeData.get(index).getShopCartItems();
        for (int m = 0; m < shopCarts.size(); m++) {
            total = total + shopCarts.get(m).getProductNum();
        }
        return total;
    }

    /**
     * 获取每个商店小计
     *
     * @param groupPositon
     * @return
     */
    public Double getTotalPrice(int groupPositon) {
        Double total = 0.0; // 小计
        // The pattern .## with US symbols rounds to at most two decimals with a dot separator, so
        // Double.valueOf parses it back whatever the device locale; e.g. 12.3456 becomes 12.35.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        int index = getIndexForPosition(groupPositon);
        List<ShopCart> shopCarts = storeData.get(index).getShopCartItems();
        for (int m = 0; m < shopCarts.size(); m++) {
            total = total + ((shopCarts.get(m).getProductNum()) * (shopCarts.get(m).getProductPrice()));
        }
        return Double.valueOf(df.format(total));
    }

    /**
     * 获取商品种类数
     *
     * @param groupPositon
     * @return
     */
    private int getTotalType(int groupPositon) {
        int total = 0;
        int index = getIndexForPosition(groupPositon);
        List<ShopCart> shopCarts = storeData.get(index).getShopCartItems();
        // Counts the item rows of the whole store, so one product split over several rows counts
        // once per row.
        total = total + shopCarts.size();
        return total;
    }

    /**
     * 设置颜色和尺码
     * @param tvColor
     * @param tvSize
     * @param data
     * @param lytColor
     * @param lytSize
     */
    private void setPropText(TextView tvColor, TextView tvSize, List<Prop> data,
                             LinearLayout lytColor, LinearLayout lytSize) {
        // Any prop whose name is not the color label goes to the size text, so with several such
        // props the last one wins.
        if (CollectsUtil.isNotEmpty(data)) {
            for (Prop prop : data) {
                if ("颜色".equals(prop.getPropertyName())) {
                    tvColor.setText(prop.getKeyName() + "；");
                } else {
                    tvSize.setText(prop.getKeyName());
                }
            }
            // In both branches the color row is shown and the size row hidden.
            lytColor.setVisibility(View.VISIBLE);
            lytSize.setVisibility(View.GONE);
        } else {
            tvColor.setText("默认；");
            tvSize.setText("默认");
            lytColor.setVisibility(View.VISIBLE);
            lytSize.setVisibility(View.GONE);
        }
    }

    /**
     * 获取订单总计信息
     */
    public void getTotal() {
        // total counts item rows across all groups, totalNum sums quantities, and totalPrice sums
        // quantity times price without the two-decimal rounding of getTotalPrice; freight is not
        // added.
        int total = 0;
        int totalNum = 0;
        Double totalPrice = 0.0;
        for (int g = 0; g < groups.size(); g++) {
            List<ShopCart> shopCarts = groups.get(g);
            total = total + shopCarts.size();
            for (ShopCart shopCart : shopCarts) {
                totalNum = totalNum + shopCart.getProductNum();
                totalPrice = totalPrice + (shopCart.getProductNum()) * (shopCart.getProductPrice());
            }
        }
        orderConfirmationFragment.setTotal(total, totalNum, totalPrice);
    }

    /**
     * 组件初始化状态
     *
     * @param isExpand
     */
    public void isExpand(boolean isExpand) {
        // Forwards the flag together with the current group count to the view.
        orderConfirmationFragment.isExpand(isExpand, groups.size());
    }

    /**
     * 拼装订单
     */
    public void getUserAddOrder(final Integer addressId) {
        // The list is refreshed first and the orders are built one second later on a Handler of
        // the calling thread, which therefore needs a Looper, such as the main thread.
        notifyDataSetChanged();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<CartAddOrder> orders = new ArrayList<CartAddOrder>();
                // Builds one order per store, at the store's last group, which holds its remark.
                for (int i = 0; i < groups.size(); i++) {
                    // Picks one group per store, its last, which is also where that store's remark
                    // is kept.
                    if (getLastIndexForPosition(i) != i) {
                        continue;
                    }
                    CartAddOrder order = new CartAddOrder();
                    order.setRemark(remarkMap.get(i));
                    order.setShopId(storeData.get(getIndexForPosition(i)).getShopId());
                    order.setShopCartItems(storeData.get(getIndexForPosition(i)).getShopCartItems());
                    order.setAddressId(addressId);
                    // Freight and discount are cut to whole numbers by intValue, e.g. 5.8 becomes
                    // 5, while the order amount keeps the two-decimal store subtotal, which
                    // excludes freight.
                    order.setExpressAmount(storeData.get(getIndexForPosition(i)).getExpressAmount().intValue());
                    order.setOrderDiscountAmount(storeData.get(getIndexForPosition(i)).getDiscountAmount().intValue());
                    order.setOrderAmount(getTotalPrice(i));
                    // New orders start with status and pay status 0.
                    order.setPayStatus(0);
                    order.setStatus(0);
                    order.setUserId(HLApplication.getInstance().userId());
                    orders.add(order);
                }
                // All store orders go to the view in a single call.
                orderConfirmationFragment.AddOrder(orders);
            }
        }, 1000);
    }

    /**
     * Views of a group row: shop header, divider and the product summary taken from the group's
     * first item.
     */
    class GroupViewHolder {
        TextView tvTitle; // 商店标题
        TextView tvOrderNumber;
        RelativeLayout lytHead;
        ImageView line;
        TextView  goods_name;
        TextView  group_goods_item_price;
        ImageView  img_goods;
    }

    /**
     * Views of a child row; the bottom block holds the store totals and the remark box, and the
     * watcher is kept so it can be detached on rebind.
     */
    class ChildViewHolder {
        TextView tvNum; // 商品数量
        TextView tvSkuPrice; // 商品总价格
        TextView tvGoodsPriec;//商品单价
        TextView tvTotalPrice; // 订单总计
        TextView tvTotalNum; // 商品总量
        TextView tvType; // 商品种类
        TextView tvFreight; // 配送费
        TextView tvUnitPrice; // 单价
        TextView tvColor; // 颜色
        TextView tvSize; // 尺码
        LinearLayout lytBottom; // 底部信息条目
        LinearLayout lytSize; // 商品属性
        LinearLayout lytColor; // 商品属性
        EditText leaveMsg;   // 卖家留言
        TextWatcher remarkWatcher; // 留言监听
    }

}
