/*
 * A shopping cart screen that shows UserOrder groups with their ShopCart items in an expandable
 * list. The footer has two modes: a checkout layout with a select-all box, totals and a pay
 * button, and an edit layout with its own select-all box, a delete action and a fold toggle.
 * ShopCarPresenter is created in initData. It reloads on pull-to-refresh, on load-more and on any
 * REFRESH_SHOPCART broadcast, and reports back through this fragment's IShopCarView methods. The
 * shared flags isAllSelect, isEdit and isExpand hold the footer state. shopCarAdapter stays null
 * until the first non-empty list arrives, and until then every click except "go shopping" is
 * ignored.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopCarPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.BuyNowActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.ShopCarAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopCarView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToExpandableListView;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToRefreshLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopCartFragment extends BaseFragment implements  IShopCarView, PullToRefreshLayout.OnRefreshListener {
    @InjectView(id = R.id.car_lv)
    private PullToExpandableListView exLv;
    @InjectView(id = R.id.all_select)
    private CheckBox allCheck;
    @InjectView(id = R.id.all_edit)
    private CheckBox allEdit;
    @InjectView(id = R.id.lyt_closing)
    private LinearLayout lytClosing;
    @InjectView(id = R.id.lyt_edit)
    private LinearLayout lytEdit;
    @InjectView(id = R.id.del)
    private TextView tvDel;
    @InjectView(id = R.id.zd)
    private TextView tvFold;
    @InjectView(id = R.id.tv_total)
    private TextView tvTotal;
    @InjectView(id = R.id.tv_unit)
    private TextView tvUnit;
    @InjectView(id = R.id.tv_total_price)
    private TextView tvPrice;
    @InjectView(id = R.id.tv_edit)
    private TextView tvEdit;
    @InjectView(id = R.id.tv_go_to_pay)
    private TextView tvToPay;
    @InjectView(id = R.id.go_shoping)
    private TextView goShoping;
    @InjectView(id = R.id.layout_cart_empty)
    private LinearLayout lytEmpty;

    private ShopCarPresenter presenter;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Starts true to match the adapter, which is told isExpand(true) whenever one is built. The
     * fold button toggles it.
     */
    public boolean isExpand = true;
    /**
     * One flag serves both select-all boxes. AllSelectStatus writes it, and the adapter receives
     * this fragment and can call that method too.
     */
    public boolean isAllSelect;
    /**
     * True while the edit footer (lytEdit) is shown in place of the checkout footer (lytClosing).
     */
    public boolean isEdit;
    private PullToRefreshLayout refreshLayout;
    /**
     * The list last accepted by setCarAdapter. isDelSuccess passes this same reference to
     * isShopCarEmpty after a deletion.
     */
    public List<UserOrder> datas;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.shopping_cart);
    }

    @Override
    public void initView() {
        // The refresh container is looked up directly instead of being injected. onRefresh and
        // onLoadMore are attached through it.
        refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        allCheck.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        allEdit.setOnClickListener(this);
        tvFold.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        goShoping.setOnClickListener(this);
        tvToPay.setOnClickListener(this);
        //初始化无商品的状态
        tvToPay.setText(context.getString(R.string.close) + "(" + 0+ ")");
        // Returning true consumes group taps, so a tap can never expand or collapse one group.
        // Visibility changes only through the fold button and isExpand.
        exLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                //禁止orderOne展开与收起
                return true;
            }
        });
        // Returning false leaves child taps unhandled here, so the list's default handling and any
        // listeners inside the rows still run.
        exLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The presenter exists only after initData. onRefresh, onLoadMore, the broadcast receiver
        // and the delete branch all depend on it.
        presenter = new ShopCarPresenter(context, this);
    }

    @Override
    public void onClick(View v) {
        // Every click except "go shopping" is ignored until setCarAdapter has built an adapter,
        // which only happens for a non-empty cart.
        if (shopCarAdapter != null || v.getId() == R.id.go_shoping) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                // Toggles the shared flag, mirrors it on the checkout box, and tells the adapter
                // to select or clear every row. total() then recomputes the footer figures.
                // Starting unselected, a tap sets isAllSelect true and calls AllSelect.
                case R.id.all_select:
                    if (isAllSelect) {
                        isAllSelect = false;
                        allCheck.setChecked(isAllSelect);
                        shopCarAdapter.AllRecall();
                    } else {
                        isAllSelect = true;
                        allCheck.setChecked(isAllSelect);
                        shopCarAdapter.AllSelect();
                    }
                    shopCarAdapter.total();
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                // The same toggle for the edit-mode box, except that no total is recomputed.
                case R.id.all_edit:
                    if (isAllSelect) {
                        isAllSelect = false;
                        allEdit.setChecked(isAllSelect);
                        shopCarAdapter.AllRecall();
                    } else {
                        isAllSelect = true;
                        allEdit.setChecked(isAllSelect);
                        shopCarAdapter.AllSelect();
                    }
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                // Switching mode in either direction clears every selection and resets the footer
                // to 0 kinds, 0 items and 0.0, so a selection made in one mode never carries into
                // the other.
                case R.id.tv_edit:
                    if (isEdit) {
                        isEdit = false;
                        tvEdit.setText(context.getString(R.string.edit));
                        lytClosing.setVisibility(View.VISIBLE);
                        lytEdit.setVisibility(View.GONE);
                    } else {
                        isEdit = true;
                        tvEdit.setText(context.getString(R.string.app_finish));
                        lytClosing.setVisibility(View.GONE);
                        lytEdit.setVisibility(View.VISIBLE);
                    }
                    isAllSelect = false;
                    AllSelectStatus(isAllSelect);
                    setTotal(0, 0, 0.0);
                    shopCarAdapter.clearCheckStatus();
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                // The label names the action the next tap will take: "fold" while expanded,
                // "expand" while collapsed. The adapter receives View.VISIBLE or View.GONE to
                // apply to its rows.
                case R.id.zd:
                    isExpand = !isExpand;
                    if (isExpand) {
                        tvFold.setText(context.getString(R.string.fold));
                        shopCarAdapter.ExpandOrCollapse(View.VISIBLE);
                    } else {
                        tvFold.setText(context.getString(R.string.expand));
                        shopCarAdapter.ExpandOrCollapse(View.GONE);
                    }
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                // Sends the rows the adapter reports as chosen to the presenter for deletion. The
                // outcome comes back in isDelSuccess.
                case R.id.del:
                    presenter.delUserCart(shopCarAdapter.getClosingOrderList());
                    break;
                // The only branch reachable with no adapter. It returns to MainActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and the GO_SHOPING extra set to true.
                case R.id.go_shoping:
                    bundle.putBoolean(HLConstant.GO_SHOPING, true);
                    Intent intents = new Intent(context, MainActivity.class);
                    intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intents.putExtras(bundle);
                    context.startActivity(intents);
                    break;
                // Checks run in order: an empty selection shows select_goods_to_pay. Then
                // selectPurchNumForAll02 returning true shows a stock-shortage message, and
                // selectPurchNumForAll returning true shows a below-minimum-order message. Only
                // when both return false is the selection serialised to JSON with shopping.type 1
                // and passed to BuyNowActivity, using request code 133.
                case R.id.tv_go_to_pay:
                    List<UserOrder>cartList =shopCarAdapter.getClosingOrderList();
                    if(cartList.size()!=0){
                        if(!shopCarAdapter.selectPurchNumForAll02()){
                            if(!shopCarAdapter.selectPurchNumForAll()){
                                String json = JsonUtil.toJson(cartList);
                                bundle.putString("closing.orders.list", json);
                                bundle.putInt("shopping.type", 1);
                                jumpToActForResult(BuyNowActivity.class,bundle,133);
                            }else {
                                showMessage("选中购买的商品数量必须大于起订量");
                            }
                        }else{
                            showMessage("选中购买的商品库存不足，请减少购买数量");
                        }
                    }else{
                        showMessage(context.getString(R.string.select_goods_to_pay));
                    }
                    break;
            }
        }

    }

    /**
     * Expands or collapses groups 0 to len-1. A len of 0 touches nothing.
     */
    @Override
    public void isExpand(boolean isExpand, int len) {
        for (int i = 0; i < len; i++) {
            if (isExpand) {
                exLv.expandGroup(i);
            } else {
                exLv.collapseGroup(i);
            }
        }
    }

    /**
     * Only the checkbox of the current mode is updated. The other box keeps its check until the
     * next mode switch resets both through the tv_edit branch.
     */
    @Override
    public void AllSelectStatus(boolean status) {
        isAllSelect = status;
        if (isEdit) {
            allEdit.setChecked(status);
        } else {
            allCheck.setChecked(status);
        }
    }

    /**
     * A null list, or an empty one before any adapter, keeps what is shown; an empty list after
     * one replaces the old rows. The empty-layout visibility follows the list.
     */
    @Override
    public void setCarAdapter(List<UserOrder> listdata) {
        // On the first load, an empty list leaves shopCarAdapter null and only shows the empty
        // layout. Once an adapter exists, even an empty list builds a new one with zero rows.
        // Every accepted list gets a brand-new adapter, so earlier selection state is dropped.
        if (listdata != null && (listdata.size() != 0 || shopCarAdapter != null)) {
                this.datas = listdata;
                shopCarAdapter = new ShopCarAdapter(listdata, context, this);
                exLv.setAdapter(shopCarAdapter);
                shopCarAdapter.isExpand(true);
        }
        isShopCarEmpty(listdata);
    }

    /**
     * 判断购物车是否为空，若为空则显示空布局界面
     */
    @Override
    public void isShopCarEmpty(List<UserOrder> data) {
       // A null list counts as not empty here and hides the empty layout.
       if(data != null && data.size() == 0){
           lytEmpty.setVisibility(View.VISIBLE);
       }else {
           lytEmpty.setVisibility(View.GONE);
       }
    }

    /**
     * On success, the adapter removes the deleted rows and clears its checks, and the list is
     * given the adapter again to rebuild its groups. Groups are then re-expanded and select-all is
     * reset. The presenter's message is shown whether or not deletion succeeded.
     */
    @Override
    public void isDelSuccess(boolean isDelSuccess, String message) {
        if (isDelSuccess) {
            shopCarAdapter.del();
            shopCarAdapter.clearCheckStatus();
            exLv.setAdapter(shopCarAdapter);
            shopCarAdapter.isExpand(true);
            AllSelectStatus(false);
            isShopCarEmpty(datas);
        }
        showMessage(message);
    }

    @Override
    public void updateUserCart(ShopCart shopCart, int position, UserOrder group) {
        // The adapter's updateShopCartItems result is sent with the changed item, its position and
        // its group. The presenter's answer arrives in updateUserCartSuccess.
        presenter.updateUserCart( shopCarAdapter.updateShopCartItems(shopCart),shopCart,position, group);
    }

    @Override
    public void updateUserCartSuccess(List<UserOrder> group) {
        Logger.d("updateUserCartSuccess",""+group.toString());
        // Hands the returned groups to the adapter, which applies them.
        shopCarAdapter.updateUserCart(group);
    }

    @Override
    public void LoadSuccess(boolean isUp) {
        // true ends the pull-down refresh and false ends load-more. Both pass 0 as the finish
        // state.
        if (isUp) {
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.loadmoreFinish(0);
        }
    }

    /**
     * Counts productProps entries rather than items, summed over every item of every order. Two
     * orders whose items hold 2 and 1 props and 3 props give 6. A null item or props list throws.
     */
    @Override
    public int PurchaseOrders(ArrayList<UserOrder> orders) {
        int count = 0;
        for (int i = 0; i < orders.size(); i++) {
            List<ShopCart> items = orders.get(i).getShopCartItems();
            for (int j = 0; j < items.size(); j++) {
                int sum = items.get(j).getProductProps().size();
                count += sum;
            }
        }
        return count;
    }

    @Override
    public void setTotal(int type, int total, Double price) {

        // type is the number of kinds and total the number of items, joined with the together,
        // kind and item labels and a trailing comma.
        tvTotal.setText(context.getString(R.string.together) + type + context.getString(R.string.kind) + total + context.getString(R.string.item)+",");
        tvUnit.setText("￥");
        // The pattern ".##" rounds to at most two decimals, and reparsing drops trailing zeros:
        // 12.5 shows as "12.5" and 0.0 as "0.0". The formatter always uses a dot as the decimal
        // separator so that Double.valueOf can parse the result.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        Double d = Double.valueOf(df.format(price));
        tvPrice.setText(""+d);
        // The pay button repeats the item count, so a total of 3 shows the close label followed by
        // "(3)".
        tvToPay.setText(context.getString(R.string.close)+"("+total+")");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down reloads the cart through the presenter. LoadSuccess(true) later ends the
        // animation.
        presenter.refresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-up asks the presenter for more. LoadSuccess(false) ends the load-more animation.
        presenter.loadMore();
    }

    @Override
    public void initBroadReceiver() {
        // Every REFRESH_SHOPCART broadcast reloads the cart. The receiver's context parameter
        // shadows the fragment's context field inside onReceive.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.refresh();
            }
        }, HLAction.REFRESH_SHOPCART);
    }

}
