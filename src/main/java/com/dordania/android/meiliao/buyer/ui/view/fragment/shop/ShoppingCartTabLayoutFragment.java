/*
 * Shows a product option panel whose colour tabs each page to a TabLayoutListFragment in a
 * ViewPager, with a close row and add-to-cart and buy-now buttons. initView wires the clicks to
 * onClick and builds a fixed order list. initData reads the product id argument, asks the
 * presenter for that product's key properties, builds the tabs and pages, then widens the tab
 * indicator by reflection. Buy now sends the order list as JSON to BuyNowActivity, so initView
 * must have run before that click.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShoppingCartTabLayoutPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.BuyNowActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopCartActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.FragmentAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShoppingCartTabLayoutView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.widget.BadgeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartTabLayoutFragment extends BaseFragment implements IShoppingCartTabLayoutView {
    /**
     * Static and reassigned in initData from the tab count, so the last value set is shared by
     * every instance.
     */
    private static int TAB_MARGIN_DIP = 20;
    /**
     * Bundle key for the product id that newInstance stores and initData reads back.
     */
    public static String EXTRA_productId = "ShoppingCartTabLayoutFragment.productId";

    @InjectView(id = R.id.ll_del)
    private LinearLayout ll_del;
    @InjectView(id = R.id.btn_add_shopping_cart)
    private DLitButton btn_add_shopping_cart;
    @InjectView(id = R.id.btn_buy_now)
    private DLitButton btn_buy_now;
    @InjectView(id = R.id.tabLayout)
    private TabLayout tabLayout;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    private ShoppingCartTabLayoutPresenter shoppingCartTabLayoutPresenter;
    private List<UserOrder> userOrders;

    List<String> titles;
    private Integer productId;

    /**
     * Puts the id in the arguments Bundle, so initData can read it back when the fragment is
     * recreated.
     */
    public static ShoppingCartTabLayoutFragment newInstance(int productId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_productId, productId);
        ShoppingCartTabLayoutFragment fragment = new ShoppingCartTabLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.color_size_layout_tablayout;
    }

    @Override
    public String getTvBarTitle() {
        return super.getTvBarTitle();
    }

    @Override
    public void initView() {
        // Adds FLAG_FORCE_NOT_FULLSCREEN to the host window, so the fragment must be attached to
        // an activity when this runs.
        setFullScreen(false);//设置是否全屏
        ll_del.setOnClickListener(this);
        btn_add_shopping_cart.setOnClickListener(this);
        btn_buy_now.setOnClickListener(this);
        // Fills userOrders before any click can reach onClick, which serializes it on buy-now.
        userOrders = initStoreData();
    }

    @Override
    public void onUpdateSuccess(List<ProductProp> productPropList) {

    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        switch (v.getId()){
            case R.id.ll_del:
                onFinish();
                break;
            // Finishes this screen first, then opens the cart with no extras.
            case R.id.btn_add_shopping_cart://加入购物车
                showMessage("加入购物车");
                onFinish();
                jumpToAct(ShopCartActivity.class, null);
                break;
            case R.id.btn_buy_now://立即购买
                showMessage("立即购买");
                // The whole order list travels as one JSON string under "closing.orders.list";
                // request code 133 identifies the reply from BuyNowActivity.
                String json = JsonUtil.toJson(userOrders);
                b.putString("closing.orders.list", json);
                jumpToActForResult(BuyNowActivity.class, b, 133);
                break;
        }
    }
    /**
     * initStoreData appends to this list and returns it, so userOrders and storeData are the same
     * list object.
     */
    public List<UserOrder> storeData=new ArrayList<>();
    public  ArrayList<ShopCart> products=new ArrayList<>();
    /**
     * Builds one UserOrder titled "0" holding three ShopCart items with ids 0, 1, 2 and prices
     * 10.0, 11.0, 12.0; each item gets three Props with key names "1", "2", "3".
     */
    private List<UserOrder>  initStoreData() {
        int productId = 0;
        for (int i = 0; i < 1; i++) {
            UserOrder storeInfo = new UserOrder();
            List<ShopCart> products = new ArrayList<>();
            storeInfo.setShopTitle(i + "");
            for (int j = 0; j < 3; j++) {
                ShopCart product = new ShopCart();
                List<Prop> sizes = new ArrayList<>();
                for (int k = 0; k < 3; k++) {
                    Prop sizeData = new Prop();
                    sizeData.setKeyName((k + 1) + "");
                    sizes.add(sizeData);
                }
                product.setProductProps(sizes);
                product.setProductPrice(10.0 + j);
                // Post-increment gives the running ids 0, 1, 2 across the inner loop.
                product.setProductId(productId++);
                products.add(product);
            }
            storeInfo.setShopCartItems(products);
            storeData.add(storeInfo);
        }
        return storeData;
    }

    /**
     * 设置窗口是否全屏
     *
     * @param isFullScreen 是否是全屏
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);     //全屏的flag
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);    //非全屏，恢复原状。
        }
    }
    @Override
    public void initData() {
        // Falls back to 0 when the argument is absent.
        productId = getArguments().getInt(EXTRA_productId, 0);
        Logger.d("productId:", productId + "");
        shoppingCartTabLayoutPresenter = new ShoppingCartTabLayoutPresenter(context,
                this);
        // The presenter answers through the IShoppingCartTabLayoutView callbacks such as
        // onUpdateSuccess.
        shoppingCartTabLayoutPresenter.getKeyProperty(productId);
        titles = new ArrayList<>();
        titles.add("黄色");
        titles.add("绿色");
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
        }
        List<Fragment> fragments = new ArrayList<>();
        // One page fragment per title, so page count and tab count stay equal.
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(new TabLayoutListFragment());
        }
        FragmentAdapter mFragmentAdapteradapter = new FragmentAdapter(
                getActivity().getSupportFragmentManager(), fragments, titles);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is set before setupWithViewPager so the pager already has pages to link tabs
        // to.
        viewPager.setAdapter(mFragmentAdapteradapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(mFragmentAdapteradapter);
        // The margin shrinks as tabs are added: two tabs give 60 dip per side, three give 40, four
        // give 20; any other count leaves the indicator as laid out.
        if (titles.size() == 2) {
            TAB_MARGIN_DIP = 60;
            setIndicator(getActivity(), tabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
        }
        if (titles.size() == 3) {
            TAB_MARGIN_DIP = 40;
            setIndicator(getActivity(), tabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
        }
        if (titles.size() == 4) {
            TAB_MARGIN_DIP = 20;
            setIndicator(getActivity(), tabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
        }
    }

    /**
     * Replaces the tab at position with an inflated title view in red text and attaches a
     * BadgeView showing the position number; an out-of-range position yields no tab and nothing
     * happens.
     */
    private void setUpTabBadge(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_title_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText("黄色");
            textView.setTextColor(getResources().getColor(R.color.color_f41212));
            tab.setCustomView(view);
            BadgeView badgeView = new BadgeView(getActivity(), (View) view.getParent());
            badgeView.setBadgePosition(2);
            badgeView.setText("" + position);
            badgeView.show(true);
        }
    }

    /**
     * Reads TabLayout's private mTabStrip field by reflection to reach the LinearLayout holding
     * the tab views. Each tab gets zero width with weight 1, so all share the width equally, plus
     * the given side margins converted to pixels. It only touches tabs that exist when it runs, so
     * call it after the tabs are built.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Dip to pixels by density, truncated: 60 dip at density 2.0 gives 120 px.
        int left = (int) (getDisplayMetrics(context).density * leftDip);
        int right = (int) (getDisplayMetrics(context).density * rightDip);
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Clears padding so only the margins set below space the tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Casts context to Activity, so callers must pass an Activity or get a ClassCastException.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * dp转px
     *
     * @param value   dp值
     * @param context
     * @return px值
     */
    public static float getPXfromDP(float value, Context context) {
        // Multiplies value by the resource display density: 20 dp at density 3.0 gives 60.0f px.
        return TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
                        .getDisplayMetrics());
    }
}
