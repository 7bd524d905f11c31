/*
 * Shows a shopping cart as an expandable list. Each shop's cart items are split into runs of
 * consecutive items with the same product id; each run becomes a group, and each item in the run
 * becomes a child row with its own props and quantity. headIndex holds each shop's item offset,
 * which maps a group back to its shop, so the shop header and shop totals are drawn only on that
 * shop's first and last rows. Checked state is kept at three levels (shop, product, child) in maps
 * keyed by shop id and product id. selectProducts holds the chosen items that feed the totals, the
 * checkout list, deletion and the minimum-order and stock checks. Each checkbox handler updates
 * its own level, recomputes the levels above it, reports the select-all state to the fragment,
 * refreshes the list and recomputes the totals.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ShopCartFragment;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.AmountForTextView;
import com.dordania.android.meiliao.buyer.widget.EditDialog;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShopCarAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * all dataFelds
	 */
	private List<UserOrder> userOrderItems;
	/**
	 * Product id mapped to true when every child of that product's group is checked; a missing key
	 * reads as false.
	 */
	private HashMap<Integer, Boolean> prductMap = new HashMap<Integer, Boolean>();
	/**
	 * Shop id, as a string, mapped to true when every product of that shop is flagged in
	 * prductMap.
	 */
	private HashMap<String, Boolean> shopMap = new HashMap<String, Boolean>();
	/**
	 * Product id mapped to a map from child index within the group to its checked flag. The inner
	 * maps are created in the constructor, and the other methods assume they exist.
	 */
	private HashMap<Integer, HashMap<Integer, Boolean>> childMap = new HashMap<Integer, HashMap<Integer, Boolean>>();
	/**
	 * Product id mapped to the ShopCart objects currently checked. It is the single source for the
	 * totals, the checkout list, del and the quantity checks.
	 */
	private HashMap<Integer, List<ShopCart>> selectProducts = new HashMap<Integer, List<ShopCart>>();
	/**
	 * Rebuilt by dealData: one list per run of equal product ids, in shop order, so group
	 * positions follow the flattened item order.
	 */
	private List<List<ShopCart>> groups = new ArrayList<List<ShopCart>>();
	private ShopCartFragment shopCarView;
	/**
	 * A View visibility constant applied to every child's prop row on the next bind.
	 */
	private int visitable = 0;
	/**
	 * Item last touched by the quantity stepper or the edit dialog; onEditChange reads it to check
	 * stock and send the update.
	 */
	private ShopCart myChildItem; 
	private EditDialog editDialog; 
	/**
	 * Both positions stay -1 until a stepper or edit action records which child was touched;
	 * updateUserCart(List) reads them.
	 */
	private int curCilckChildPosition=-1;
	private int curCilckGroupPosition=-1;

	private int[] headIndex;//每个店铺第一个商品在全部子项中的起始位置

	/**
	 * The constructor builds groups first, because the per-product maps are created from each
	 * group's first item.
	 */
	public ShopCarAdapter(List<UserOrder> userOrderItems, Context context,
			ShopCartFragment shopCartFragment) {
		this.userOrderItems = userOrderItems;
		this.context = context;
		this.shopCarView = shopCartFragment;
		// headIndex is sized only here; dealData writes entries up to the current shop count minus
		// one, so later lists must not hold more shops than this one.
		headIndex = new int[userOrderItems.size()];
		dealData();
		// Groups that share a product id share one inner map and one selection list, because put
		// replaces the entry for the same key.
		for (int i = 0; i < groups.size(); i++) {
			childMap.put(groups.get(i).get(0).getProductId(),
					new HashMap<Integer, Boolean>());
			selectProducts.put(groups.get(i).get(0).getProductId(),
					new ArrayList<ShopCart>());
		}
		
		// The dialog's position argument is the group position passed to editDialog.show in
		// getChildView.
		editDialog = new EditDialog(context, context.getString(R.string.purch_num), context.getString(R.string.sure), context.getString(R.string.enter_purch_num), new EditDialog.OnEditListener() {
			@Override
			public void onEditChange(String editStr, int position) {
				// An empty entry is rejected with a prompt. A number above stock shows the stock
				// limit and leaves the dialog open. Text that is not numeric is rejected like an
				// empty entry.
				try {
				if(TextUtils.isNotEmpty(editStr)){
					if(Integer.valueOf(editStr)>myChildItem.getStocks()){
						shopCarView.showMessage(ResUtile.X2RString(R.string.goods_stock)+myChildItem.getStocks());
					}else{
						// The group position is mapped back to its shop, so the fragment receives
						// the UserOrder that owns myChildItem.
						shopCarView.updateUserCart(myChildItem, Integer.valueOf(editStr), userOrderItems.get(getIndexForPosition(position)));
						editDialog.dismiss();
					}
				} else{
					shopCarView.showMessage(ResUtile.X2RString(R.string.enter_purch_num));
				} 
				} catch (NumberFormatException e) {
					shopCarView.showMessage(ResUtile.X2RString(R.string.enter_purch_num));
				}
				
			}
		});
	}
	
	
	/**
	 * Rebuilds groups and headIndex from userOrderItems without touching any selection map. Every
	 * shop must have at least one item, because get(0) is read for each shop.
	 */
	private void dealData() {
		groups.clear();
		// The fragment is told about the current list before grouping, including when the list is
		// empty and no groups are built.
		shopCarView.isShopCarEmpty(userOrderItems);
		if (headIndex.length > 0) headIndex[0] = 0;
		for (int i = 0; i < userOrderItems.size(); i++) {

			List<ShopCart> shopCartItems = userOrderItems.get(i)
					.getShopCartItems();
			// headIndex counts items, not groups. For shops with 3 and 2 items, headIndex is [0,
			// 3].
			if (i < userOrderItems.size() - 1) {
				headIndex[i + 1] = headIndex[i] + shopCartItems.size();
			}
			Integer productId = shopCartItems.get(0).getProductId();
			// childCounts collects the start index of each run. For product ids [5, 5, 7, 5] it
			// becomes [0, 2, 3], which gives the groups [5,5], [7] and [5].
			List<Integer> childCounts = new ArrayList<Integer>();
			childCounts.add(0);
			for (int j = 0; j < shopCartItems.size(); j++) {
				Integer shopCartProductId = shopCartItems.get(j)
						.getProductId();
				if (!productId.equals(shopCartProductId)) {
					productId = shopCartProductId;
					childCounts.add(j);
				}
			}

			// Each run ends where the next run starts, and the last run ends at the size of the
			// shop's item list.
			for (int j = 0; j < childCounts.size(); j++) {
				List<ShopCart> shopCarts = new ArrayList<ShopCart>();
				int itemCount;
				if (j + 1 == childCounts.size()) {
					itemCount = shopCartItems.size();
				} else {
					itemCount = childCounts.get(j + 1);
				}
				for (int k = childCounts.get(j); k < itemCount; k++) {
					shopCarts.add(shopCartItems.get(k));
				}
				groups.add(shopCarts);
			}
		}
	}

	public int getGroupCount() {
		return CollectsUtil.isEmpty(groups) ? 0 : groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return CollectsUtil.isEmpty(groups) ? 0 : groups.get(groupPosition).size();
	}

	/**
	 * The first item of a run stands for the whole product in the group row.
	 */
	public ShopCart getGroup(int groupPosition) {
		return CollectsUtil.isEmpty(groups) ? null : groups.get(groupPosition).get(0);
	}

	/**
	 * Returns the prop list of one child item, not the ShopCart itself; getChildView reads the
	 * ShopCart straight from groups.
	 */
	public List<Prop> getChild(int groupPosition, int childPosition) {
		return CollectsUtil.isEmpty(groups) ? null : groups.get(groupPosition).get(childPosition).getProductProps();
	}

	/**
	 * Ids are constant and hasStableIds is false, so the list view cannot use ids to track rows.
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * View holder for a group row, stored in the row's tag so recycled rows skip findViewById.
	 */
	class Hd {
		ImageView imgGood, line;
		CheckBox headCheckBox,checkBox;
		TextView tvShopTitle, priceScope, tvType;
		LinearLayout lytHead;
	}

	/**
	 * 数据位置要以子项的下标为主
	 * */
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Hd hd;
		if (convertView == null) {
			hd = new Hd();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopcart_goods_group, null);
			hd.checkBox = (CheckBox) convertView.findViewById(R.id.determine_chekbox);
			hd.headCheckBox = (CheckBox) convertView.findViewById(R.id.head_checkbox);
			hd.lytHead = (LinearLayout) convertView.findViewById(R.id.lyt_head);
			hd.tvShopTitle = (TextView) convertView.findViewById(R.id.tv_shop_title);
			hd.priceScope = (TextView) convertView.findViewById(R.id.tv_price_scope);
			hd.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			hd.line = (ImageView) convertView.findViewById(R.id.line);
			hd.imgGood = (ImageView) convertView.findViewById(R.id.img_goods);
			convertView.setTag(hd);
		} else {
			hd = (Hd) convertView.getTag();
		} 
		
		
		final int index = getIndexForPosition(groupPosition);//找出当前item属于列表中的哪一个
		int headposition = getHeadIndexForPosition(groupPosition);//找到item中的第一对象的角标

		final ShopCart product = getGroup(groupPosition);
		UserOrder userOrderItem = userOrderItems.get(index);
		String title = userOrderItem.getShopTitle();
		final String userOrderShopId = String.valueOf(userOrderItem.getShopId());
		// A product or shop that has never been toggled has no key and shows as unchecked.
		Boolean isPrductSelect = prductMap.containsKey(product.getProductId()) ? prductMap.get(product.getProductId()) : false;
		hd.checkBox.setChecked(isPrductSelect);
		Boolean isshopSelect = shopMap.containsKey(userOrderShopId) ? shopMap.get(userOrderShopId) : false; 
		hd.headCheckBox.setChecked(isshopSelect); 
		hd.tvShopTitle.setText(title);
		hd.priceScope.setText("¥ "  + product.getProductPrice() + ResUtile.X2RString(R.string.order_unit)); 
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(hd.imgGood, product.getProductPic());
		hd.tvType.setText(getGroup(groupPosition).getProductName());
		// Only the shop's first group shows the shop header with its checkbox; the other groups
		// show a divider line in its place.
		if (groupPosition == headposition) {
			hd.lytHead.setVisibility(View.VISIBLE);
			hd.line.setVisibility(View.GONE);
		} else {
			hd.lytHead.setVisibility(View.GONE);
			hd.line.setVisibility(View.VISIBLE);
		}
		// Listeners are set on every bind because rows are recycled; each listener captures the
		// position and ids of the row just bound.
		hd.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (prductMap.containsKey(product.getProductId())
						&& prductMap.get(product.getProductId())) {
					prductMap.put(product.getProductId(), false);
					childAllRecall(groupPosition);
				} else {
					prductMap.put(product.getProductId(), true);
					childAllSelect(groupPosition);
				} 
				shopMap.put(userOrderShopId, productIsAllSelectForShop(groupPosition));//刷新商品所属商城的选择框
				shopCarView.AllSelectStatus(isAllSelect());//刷新全选框
				notifyDataSetChanged();
				total();
			}
		});
		// Checking a shop checks every product and child of that shop, and unchecking clears them.
		hd.headCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (shopMap.containsKey(userOrderShopId)
						&& shopMap.get(userOrderShopId)) {
					shopMap.put(userOrderShopId, false);
					productAllRecallForShop(groupPosition);
				} else {
					shopMap.put(userOrderShopId, true);
					productAllSelectForShop(groupPosition);
				}
				// This overwrites the toggled value with the value derived from the product flags,
				// so shopMap always matches prductMap for this shop.
				shopMap.put(userOrderShopId, productIsAllSelectForShop(groupPosition));
				shopCarView.AllSelectStatus(isAllSelect());
				notifyDataSetChanged();
				total();
			}
		});
		return convertView;
	}

	/**
	 * View holder for a child row, kept in the row's tag like Hd.
	 */
	class childHd {
		CheckBox childBox;
		ImageView line;
		LinearLayout lytBottom, lytProp;
		TextView tvPrice,tvProp,tvUnit,tvTotalNum,tvType,tvTotalPrice,tvNum;
		AmountForTextView amount;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childHd hd;
		if (convertView == null) {
			hd = new childHd();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shopcart_product_child, null);
			hd.childBox = (CheckBox) convertView.findViewById(R.id.check_box);
			hd.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			hd.lytBottom = (LinearLayout) convertView
					.findViewById(R.id.lyt_bottom);
			hd.lytProp = (LinearLayout) convertView
					.findViewById(R.id.lyt_prop);
			hd.tvPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
			hd.tvProp = (TextView) convertView.findViewById(R.id.tv_color_size);
			hd.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			hd.tvTotalNum = (TextView) convertView.findViewById(R.id.tv_productnum);
			hd.tvType = (TextView) convertView.findViewById(R.id.tv_type); 
			hd.amount = (AmountForTextView) convertView
					.findViewById(R.id.amount);
			hd.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			hd.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(hd);
		} else {
			hd = (childHd) convertView.getTag();
		}
		// The checked flags are looked up by product id, so groups with the same product id share
		// them.
		final HashMap<Integer, Boolean> map = childMap.get(getGroup(groupPosition).getProductId());
		List<Prop> prop = getChild(groupPosition, childPosition);
		final ShopCart childItem = groups.get(groupPosition).get(childPosition);
		hd.tvNum.setText(childItem.getProductNum() + context.getString(R.string.item));
		hd.tvPrice.setText("¥ " + childItem.getProductPrice() + ResUtile.X2RString(R.string.yuan02));
		// The shop-wide totals are computed on every child bind, but they are visible only in the
		// bottom bar of the shop's last row.
		hd.tvTotalPrice.setText("¥ " + getTotalPrice(groupPosition) + ResUtile.X2RString(R.string.order_unit)); 
		hd.tvTotalNum.setText(getTotalNum(groupPosition) + context.getString(R.string.item)); 
		hd.tvType.setText(getTotalType(groupPosition) + context.getString(R.string.kind));
		hd.amount.setText(""+childItem.getProductNum());
		hd.amount.InitAmount(childItem.getProductNum());
		hd.amount.setGoods_storage(childItem.getStocks());
		hd.tvUnit.setText("/" + childItem.getProductUnit());
		setPropText(hd.tvProp, prop);
		// getLastIndexForPosition returns either the given position or -1, so this holds only for
		// the last child of the shop's last group.
		if(groupPosition == getLastIndexForPosition(groupPosition) &&childPosition ==  getChildrenCount(groupPosition) - 1 )//最后一个item
		{
			hd.lytBottom.setVisibility(View.VISIBLE);
			hd.line.setVisibility(View.VISIBLE);
		}else {
			hd.lytBottom.setVisibility(View.GONE);
			hd.line.setVisibility(View.GONE);
		}
		// In edit mode the quantity stepper is hidden and only the plain count is shown.
		if(shopCarView.isEdit){
			hd.amount.setVisibility(View.GONE);
			hd.tvNum.setVisibility(View.VISIBLE);
		}else{
			hd.amount.setVisibility(View.VISIBLE);
			hd.tvNum.setVisibility(View.GONE);
		}
		hd.lytProp.setVisibility(visitable);
		Boolean isChildSelect = map.containsKey(childPosition) ? map.get(childPosition) : false;
		/**
		 * 子项的CheckBox的设置
		 * */
		hd.childBox.setChecked(isChildSelect);
		hd.childBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggling a child updates the checked flag and the selection list together, so
				// the list keeps exactly the checked items.
				if (map.containsKey(childPosition) && map.get(childPosition)) {
					map.put(childPosition, false);
					selectProducts.get(getGroup(groupPosition).getProductId()).remove(groups.get(groupPosition).get(childPosition));
				} else {
					map.put(childPosition, true);
					selectProducts.get(getGroup(groupPosition).getProductId()).add(groups.get(groupPosition).get(childPosition));
				}
				// The check runs after the toggle. Unchecking the last checked child drops the
				// total to 0, so the message also appears then if the minimum is above 0.
				if (selectProductPurchTotal(groupPosition) < groups.get(groupPosition).get(childPosition).getMinNum()) {
					Toast.makeText(context, "商品选中购买的总数不能小于起订量", Toast.LENGTH_SHORT).show();
				}
				// The levels above are recomputed from the bottom up: product from its children,
				// then shop from its products, then select-all from the shops.
				prductMap.put(getGroup(groupPosition).getProductId(),
						childIsAllSelect(groupPosition));
				UserOrder userOrderItem = userOrderItems.get(getIndexForPosition(groupPosition));
				shopMap.put(String.valueOf(userOrderItem.getShopId()),
						productIsAllSelectForShop(groupPosition));
				shopCarView.AllSelectStatus(isAllSelect());
				notifyDataSetChanged(); 
				total();
			}
		});

		// The stepper sends the new quantity to the fragment at once, and it records the clicked
		// child so updateUserCart(List) can restore its selection.
		hd.amount
				.setOnAmountChangeListener(true, new AmountForTextView.OnAmountChangeListener() {
					public void onAmountChange(View view, int amount) { 
						myChildItem = groups.get(groupPosition).get(childPosition);
						shopCarView.updateUserCart(myChildItem, amount, userOrderItems.get(getIndexForPosition(groupPosition)));
						curCilckChildPosition = childPosition;
						curCilckGroupPosition = groupPosition;
						
					}
					@Override
					public void onAmountEdit(View view) {
						// myChildItem is set before the dialog opens because onEditChange needs it
						// for the stock check.
						myChildItem = groups.get(groupPosition).get(childPosition);
						curCilckChildPosition = childPosition;
						curCilckGroupPosition = groupPosition;
						editDialog.show(groupPosition);  
					}
				});
		return convertView;
	}
	/**
	 * Returning false means child clicks are not delivered as list item clicks; the row's own
	 * checkbox and stepper handle input.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 取头部item项角标
	 */
	public int getHeadIndexForPosition(int groupPositon) {
		// Returns the first group that belongs to the same shop. With groups [A,A], [B] | [C,C],
		// position 2 gives 2 and position 1 gives 0.
		int index=0;
		int indexForPosition = getIndexForPosition(groupPositon);
		for (int i = 0; i < groups.size(); i++) {
			
			if(indexForPosition==getIndexForPosition(i)){
				index=i;
				break;
			}
		}
		return index;
	}
	/**
	 * Example with shops [A,A,B] and [C,C], so headIndex is [0, 3]. For group 1 ([B]) the item
	 * count through that group is 3, which equals the next shop's start of 3, so the method
	 * returns 1. For group 0 the count is 2, so it returns -1.
	 */
	public int getLastIndexForPosition(int groupPositon) {
		// 若为所属店铺的最后一组则返回该位置，否则返回-1
		int index=-1;
		int childCount=0;
		for (int i = 0; i < groupPositon+1; i++) {
			childCount+=groups.get(i).size();
		}
		int nextBuyenrBeginIndex=0;
		if(getIndexForPosition(groupPositon)==userOrderItems.size()-1){
			//说明是最后的商城
		}else{

			nextBuyenrBeginIndex = headIndex[getIndexForPosition(groupPositon)+1];
			
		}
		// The final group has no next shop, so it is forced to count as a shop's last group.
		if(groupPositon==groups.size()-1){
			nextBuyenrBeginIndex=childCount;
		}
		if(childCount == nextBuyenrBeginIndex){
				index = groupPositon;
		}
		return index;
	}
	/**
	 * The item offset of the group is compared with each shop's start offset, and the last shop
	 * whose start is not greater wins. With headIndex [0, 3], group 2 (offset 3) maps to shop 1
	 * and group 1 (offset 2) maps to shop 0.
	 */
	public int getIndexForPosition(int groupPositon) {
		// 根据当前在列表中的位置返回，店铺列表的角标
		int index=0;
		int childCount=0;
		for (int i = 0; i < groupPositon; i++) {
			childCount+=groups.get(i).size();
		}
		for (int i = 0; i < userOrderItems.size(); i++) {
			int BuyenrBeginIndex=headIndex[i];
			if(childCount>=BuyenrBeginIndex){
				index = i;
			}
		}
		return index;
	}

	/**
	 * Sets every flag and selection list to selected, but it does not refresh the list or call
	 * total itself.
	 */
	public void AllSelect() {
		for (UserOrder userOrder : userOrderItems) {
			shopMap.put(String.valueOf(userOrder.getShopId()), true);
		}
		for (int i = 0; i < groups.size(); i++) {
			prductMap.put(getGroup(i).getProductId(), true);
			childAllSelect(i);
		}
	}

	public void AllRecall() {
		for (UserOrder userOrder : userOrderItems) {
			shopMap.put(String.valueOf(userOrder.getShopId()), false);
		}
		for (int i = 0; i < groups.size(); i++) {
			Integer productId = getGroup(i).getProductId();
			prductMap.put(productId, false);
			childAllRecall(i);
			// childAllRecall removes only the items of this group, so the list is also cleared to
			// empty it completely.
			selectProducts.get(productId).clear();
		}
	}

	/**
	 * Returns true when every shop is flagged, which includes an empty list of shops.
	 */
	public boolean isAllSelect() {
		for (int i = 0; i < userOrderItems.size(); i++) {
			String shopId = String.valueOf(userOrderItems.get(i).getShopId());
			if (!shopMap.containsKey(shopId) || !shopMap.get(shopId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 全选一件商品的子项
	 * */
	private void childAllSelect(int groupPosition) {
		// The selection list is cleared before every child is added, so repeated calls never add
		// an item twice.
		selectProducts.get(getGroup(groupPosition).getProductId()).clear();
		HashMap<Integer, Boolean> map = childMap.get(getGroup(groupPosition)
				.getProductId());
		for (int i = 0; i < groups.get(groupPosition).size(); i++) {
			map.put(i, true);
			selectProducts.get(getGroup(groupPosition).getProductId()).add(
					groups.get(groupPosition).get(i));
		}
	}

	/**
	 * 获取总的商品数目
	 * 
	 * @param int
	 * @return
	 */
	private int selectProductPurchTotal(int groupPosition) {
		// Sums the quantities of the checked items of the group's product; the result is 0 when
		// nothing is checked.
		int total = 0;
		List<ShopCart> selectShopCarts = selectProducts.get(getGroup(groupPosition).getProductId());
		for (int i = 0; i < selectShopCarts.size(); i++) {
			total += selectShopCarts.get(i).getProductNum();
		}
		return total;
	}

	/**
	 * 购买的商品库存不足
	 * 
	 * @param void
	 * @return
	 */
	public boolean selectPurchNumForAll02() {
		// Returns true at the first checked item whose quantity exceeds its stock.
		for (int j = 0; j < groups.size(); j++) {
			List<ShopCart> selectShopCarts = selectProducts.get(getGroup(j).getProductId());
			if (selectShopCarts.size() != 0) {
				for (int i = 0; i < selectShopCarts.size(); i++) {
					int selectProductnum = selectShopCarts.get(i).getProductNum();
					int stocks = selectShopCarts.get(i).getStocks(); 
					if (selectProductnum > stocks) {
						return true;
					}
				}
			}
		} 
		return false;
	}
	
	/**
	 * 是否出现选中的商品购买数目小于起订量的情况
	 * 
	 * @param void
	 * @return
	 */
	public boolean selectPurchNumForAll() {
		for (int j = 0; j < groups.size(); j++) {
			 
			int total = 0;
			List<ShopCart> selectShopCarts = selectProducts.get(getGroup(j).getProductId());
			if (selectShopCarts.size() != 0) {
				// The minimum order is taken from the first checked item. For example, a minimum
				// of 10 with checked quantities 4 and 5 gives 9, so this returns true.
				int mimNum = selectShopCarts.get(0).getMinNum();
				for (int i = 0; i < selectShopCarts.size(); i++) {
					total += selectShopCarts.get(i).getProductNum();
				}
				if (total < mimNum) {
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * Sums the quantities of every item in the group, checked or not.
	 */
	private int productPurchTotal(int groupPosition) {
		int total = 0;
		for (int i = 0; i < groups.get(groupPosition).size(); i++) {
			total += groups.get(groupPosition).get(i).getProductNum();
		}
		return total;
	}

	/**
	 * 全不选一个商品的所有子项
	 * */
	private void childAllRecall(int groupPosition) {
		HashMap<Integer, Boolean> map = childMap.get(getGroup(groupPosition)
				.getProductId());
		List<ShopCart> shopCarts = groups.get(groupPosition);
		for (int i = 0; i < shopCarts.size(); i++) {
			map.put(i, false);
			// List.remove(Object) matches by equals, and each item's checked flag is cleared along
			// with it.
			selectProducts.get(getGroup(groupPosition).getProductId()).remove(
					shopCarts.get(i));
		}
	}

	/**
	 * A group with no children counts as fully selected, because the loop never runs.
	 */
	private boolean childIsAllSelect(int groupPosition) {
		boolean p = true;
		HashMap<Integer, Boolean> map = childMap.get(getGroup(groupPosition)
				.getProductId());
		for (int i = 0; i < groups.get(groupPosition).size(); i++) {
			if (!map.containsKey(i) || !map.get(i)) {
				return false;
			}
		}
		return p;
	}

	/**
	 * 全选一家商铺
	 * 
	 * @param groupPositon
	 */
	private void productAllSelectForShop(int groupPositon) {
		int index = getIndexForPosition(groupPositon);
		List<ShopCart> shopCartItems = userOrderItems.get(index).getShopCartItems();
		// Each product's selected list is rebuilt here, so items selected before are not added twice.
		for (ShopCart item : shopCartItems) {
			selectProducts.get(item.getProductId()).clear();
		}
		// The sentinel -1 makes the first item start a new run. childNum restarts at 0 for each
		// run, so it matches the child index inside that run's group.
		Integer productId = -1;
		int childNum = 0;
		for (int i = 0; i < shopCartItems.size(); i++) {
			if (!productId.equals(shopCartItems.get(i).getProductId())) {
				productId = shopCartItems.get(i).getProductId();
				childNum = 0;
				prductMap.put(productId, true);
			}
			selectProducts.get(productId).add(shopCartItems.get(i));
			childMap.get(productId).put(childNum, true);
			childNum++;
		}
	}

	/**
	 * 全不选一个商铺
	 * */
	private void productAllRecallForShop(int groupPositon) {
		// Mirrors productAllSelectForShop, but starts from the first item's product, so that
		// product's list is cleared before the loop.
		int index = getIndexForPosition(groupPositon);
		List<ShopCart> shopCartItems = userOrderItems.get(index).getShopCartItems();
		Integer productId = shopCartItems.get(0).getProductId();
		prductMap.put(productId, false);
		int childNum = 0;
		selectProducts.get(productId).clear();
		for (int i = 0; i < shopCartItems.size(); i++) {
			if (!productId.equals(shopCartItems.get(i).getProductId())) {
				productId = shopCartItems.get(i).getProductId();
				childNum = 0;
				prductMap.put(productId, false);
				selectProducts.get(productId).clear();
			}
			childMap.get(productId).put(childNum, false);
			childNum++;
		}
	}

	/**
	 * Checks the product flag of every item in the shop, not only the first item of each run.
	 */
	private boolean productIsAllSelectForShop(int groupPositon) {
		int index = getIndexForPosition(groupPositon);
		List<ShopCart> shopCartItems = userOrderItems.get(index).getShopCartItems();
		Integer productId;
		for (int i = 0; i < shopCartItems.size(); i++) {
			productId = shopCartItems.get(i).getProductId();
			if (!prductMap.containsKey(productId) || !prductMap.get(productId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断所有商品是否全选
	 * */
	private boolean isAllSelectForProduct() {
		// Returns true only when every group's product is flagged in prductMap; this includes an
		// empty group list.
		Integer productId;
		for (int i = 0; i < groups.size(); i++) {
			productId = getGroup(i).getProductId();
			if (!prductMap.containsKey(productId) || !prductMap.get(productId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 删除选中的商品
	 */
	public void del() {
		// Groups are processed from last to first. getIndexForPosition(i) sums only the groups
		// before i, so their sizes stay as they were before deletion and still match the unchanged
		// headIndex.
		for (int i = groups.size() - 1; i >= 0; i--) {
			List<ShopCart> shopCarts = selectProducts.get(getGroup(i).getProductId());
			Integer productId = getGroup(i).getProductId();
			if (CollectsUtil.isNotEmpty(shopCarts)) {
				for (ShopCart shopCart : shopCarts) {
					userOrderItems.get(getIndexForPosition(i)).getShopCartItems()
							.remove(shopCart);
					groups.get(i).remove(shopCart);
				}

				// A group left empty loses its selection list; a group that still has items keeps
				// an empty one.
				if (groups.get(i).size() == 0) {
					selectProducts.remove(productId);
				} else {
					selectProducts.get(productId).clear();
				}

			}
		}
		// i advances only when nothing is removed, because a removal shifts the next shop into
		// index i.
		for (int i = 0; i < userOrderItems.size();) {
			// 移除已经没有商品的店铺
			if (userOrderItems.get(i).getShopCartItems().size() == 0) {
				userOrderItems.remove(i);
			} else {
				i++;
			}
		}
		// Groups and headIndex are rebuilt for the remaining shops; childMap and the flag maps are
		// left as they were.
		dealData();
	}

	/**
	 * 去除复选框的状态
	 */
	public void clearCheckStatus() {
		// The flag maps are emptied, and each product's inner map and selection list are cleared
		// but kept, so later lookups still find them.
		shopMap.clear();
		prductMap.clear();
		for (int i = 0; i < groups.size(); i++) {
			childMap.get(getGroup(i).getProductId()).clear();
			selectProducts.get(getGroup(i).getProductId()).clear();
		}
	}

	/**
	 * 获取商品的总件数
	 * 
	 * @param groupPosition
	 * @return
	 */
	private int getTotalNum(int groupPosition) {
		int totalNum = 0;

		int index = getIndexForPosition(groupPosition);
		List<ShopCart> shopCartItems = userOrderItems.get(index)
				.getShopCartItems();

		// Starting from 0, each run adds its product's checked quantities once, at the run's first
		// item.
		Integer productId = 0;
		for (int i = 0; i < shopCartItems.size(); i++) {
			if (!productId.equals(shopCartItems.get(i).getProductId())) {
				productId = shopCartItems.get(i).getProductId();
				for (int j = 0; j < selectProducts.get(productId).size(); j++) {
					totalNum += selectProducts.get(productId).get(j)
							.getProductNum();
				}
			}
		}
		return totalNum;
	}

	/**
	 * 获取商品的总额
	 * 
	 * @param groupPosition
	 * @return
	 */
	private Double getTotalPrice(int groupPosition) {

		Double totalPrice = 0.0;

		int index = getIndexForPosition(groupPosition);
		List<ShopCart> shopCartItems = userOrderItems.get(index)
				.getShopCartItems();

		Integer productId = 0;
		for (int i = 0; i < shopCartItems.size(); i++) {
			if (!productId.equals(shopCartItems.get(i).getProductId())) {
				productId = shopCartItems.get(i).getProductId();
				for (int j = 0; j < selectProducts.get(productId).size(); j++) {
					ShopCart shopCart = selectProducts.get(productId).get(j);
					totalPrice += shopCart.getProductNum()
							* shopCart.getProductPrice();
				}
			}
		}

		// Locale.US fixes '.' as the decimal separator, so Double.valueOf can parse the formatted
		// text. For example, 2 × 3.333 = 6.666 is formatted as "6.67", and a value below 1, such
		// as 0.5, is formatted as ".5", which still parses.
		DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(df.format(totalPrice)); 
	}

	/**
	 * 获取商品的种类
	 * 
	 * @param groupPosition
	 * @return
	 */
	private int getTotalType(int groupPosition) {
		int totalType = 0;

		int index = getIndexForPosition(groupPosition);
		List<ShopCart> shopCartItems = userOrderItems.get(index)
				.getShopCartItems();
		
		// The first run is counted before the loop, and the loop adds a count only when the
		// product id changes.
		Integer productId = shopCartItems.get(0).getProductId();
		totalType+=selectProducts.get(productId).size();
		
		for (int i = 0; i < shopCartItems.size(); i++) {
			if (!productId.equals(shopCartItems.get(i).getProductId())) {
				productId = shopCartItems.get(i).getProductId();
				totalType+=selectProducts.get(productId).size();
			}
		}
		// Logs the checked count of the shop's last product.
		Logger.d("getTotalType", ""+selectProducts.get(productId).size());
		return totalType;
	}

	/**
	 * 获取商品的属性并且设置
	 * 
	 * @param tv
	 * @param prop
	 * @return
	 */
	private void setPropText(TextView tv, List<Prop> prop) {
		// Builds "name:key;" for each prop and then drops the final ';'. For example, Color:Red
		// and Size:M give "Color:Red;Size:M". With no props the TextView keeps whatever text it
		// had.
		String strProp = "";
		if (CollectsUtil.isNotEmpty(prop)) {
			for (Prop p : prop) {
				strProp +=p.getPropertyName()+":"+p.getKeyName()+";";
			}
			tv.setText(strProp.substring(0, strProp.length() - 1));
		}   
	}

	/**
	 * Counts each checked item as one type, adds up quantities, and adds up quantity times price
	 * over every group. It rounds the price the same way as getTotalPrice and passes the results
	 * to the fragment.
	 */
	public void total() {
		int totalType = 0;
		int totalNum = 0;
		Double totalPrice = 0.0;
		for (int i = 0; i < groups.size(); i++) {
			List<ShopCart> shopCarts = selectProducts.get(getGroup(i)
					.getProductId());
			totalType += shopCarts.size();
			for (ShopCart shopCart : shopCarts) {
				totalNum += shopCart.getProductNum();
				totalPrice += shopCart.getProductNum()
						* shopCart.getProductPrice();
			}
		}
		DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
		totalPrice = Double.valueOf(df.format(totalPrice));
		shopCarView.setTotal(totalType, totalNum, totalPrice);
	}

	/**
	 * 是否显示折叠状态
	 * 
	 * @param visitable
	 */
	public void ExpandOrCollapse(int visitable) {
		// Only stores the value; rows pick it up the next time they are bound.
		this.visitable = visitable;
	}

	/**
	 * 获取选中商品列表
	 * 
	 * @param void
	 */
	public List<UserOrder> getClosingOrderList() {

		// Walks the groups in order and starts a new UserOrder whenever a group with checked items
		// belongs to a different shop than the last order added. Consecutive groups of the same
		// shop are merged into one order. Groups with nothing checked are skipped, and shops with
		// nothing checked are left out.
		List<UserOrder> closingOrdes = new ArrayList<UserOrder>();
		UserOrder userOrder = null;
		List<ShopCart> shopCarts = null;
		int closingOrderIndex = -1;
		for (int i = 0; i < groups.size(); i++) {
			Integer productId = getGroup(i).getProductId();
			int indexForshop = getIndexForPosition(i);

			if (selectProducts.get(productId).size() != 0) {
				// closingOrderIndex always points to the last order added, so only the previous
				// order's shop id is compared.
				if (closingOrdes.size() == 0
						|| !userOrderItems.get(indexForshop).getShopId()
								.equals(closingOrdes.get(closingOrderIndex).getShopId())) {
					userOrder = new UserOrder();
					shopCarts = new ArrayList<ShopCart>();
					userOrder.setShopTitle(userOrderItems.get(indexForshop).getShopTitle());
					userOrder.setShopId(userOrderItems.get(indexForshop).getShopId());
					userOrder.setExpressAmount(userOrderItems.get(indexForshop).getExpressAmount());
					userOrder.setDiscountAmount(userOrderItems.get(indexForshop).getDiscountAmount());
					closingOrderIndex++;
					closingOrdes.add(userOrder);
				}
				List<ShopCart> products = selectProducts.get(productId);
				shopCarts.addAll(products);
				userOrder.setShopCartItems(shopCarts);
				closingOrdes.remove(closingOrderIndex);
				closingOrdes.add(closingOrderIndex, userOrder);
			}
		}
		return closingOrdes;
	}

	/**
	 * Passes the flag to the fragment together with the current group count.
	 */
	public void isExpand(boolean isExpand) {
		shopCarView.isExpand(isExpand,groups.size());
	}

	/**
	 * 更新数量和状态
	 */
	public void updateUserCart(List<UserOrder> userOrders) {  
		// Takes a replacement list after a quantity change. Because selectProducts holds ShopCart
		// objects from the old list, the clicked product's selection is rebuilt from its childMap
		// flags against the new groups.
		this.userOrderItems = userOrders;
		// The product id is read from the old groups before dealData replaces them, which needs
		// curCilckGroupPosition to have been set by the stepper or edit dialog.
		Integer productId = getGroup(curCilckGroupPosition).getProductId();
		HashMap<Integer, Boolean> map = childMap.get(productId);
		Boolean isSelect = map.containsKey(curCilckChildPosition) ? map.get(curCilckChildPosition) : false;
		if(isSelect){
			ShopCart myLocalShopCart = groups.get(curCilckGroupPosition).get(curCilckChildPosition);
			selectProducts.get(productId).clear();
		}
		
		// dealData does not touch childMap, so the child index flags carry over to the rebuilt
		// groups.
		dealData();
		
		// The rebuild assumes the clicked group still sits at the same position after dealData,
		// which holds when the update only changes quantities.
		if(curCilckChildPosition != -1 && curCilckGroupPosition != -1 && isSelect){
			ShopCart myLocalShopCart = groups.get(curCilckGroupPosition).get(curCilckChildPosition) ;
			updateSelectProducts(productId);
		}
		for(int i=0;i<groups.size();i++){
			Logger.d("groups", "------------");
			Logger.toDataStr(groups.get(i));
		}
		for(int i=0;i<selectProducts.size();i++){
			Logger.d("selectProducts", "------------");
			Logger.toDataStr(selectProducts.get(i));
		}
		
		total();
		notifyDataSetChanged();
		
	}

	/**
	 * Refills the product's selection list with the items of the clicked group whose child index
	 * is flagged in childMap.
	 */
	public void updateSelectProducts(int productId){
		List<ShopCart> shopCarts =  groups.get(curCilckGroupPosition);
		selectProducts.get(productId).clear();
		for(int i=0;i<shopCarts.size();i++){
			if(childMap.get(productId).containsKey(i) && childMap.get(productId).get(i)){
				selectProducts.get(productId).add(shopCarts.get(i));
			}
		}
	}
	/**
	 * 将单个购物车项包装为列表
	 * @param shopCart
	 * @return
	 */
	public List<ShopCart> updateShopCartItems(ShopCart shopCart){
		// Wraps one item in a new single-element list.
		List<ShopCart> updateShopCarts = new ArrayList<ShopCart>();
		updateShopCarts.add(shopCart);
		return updateShopCarts;
	}
}
