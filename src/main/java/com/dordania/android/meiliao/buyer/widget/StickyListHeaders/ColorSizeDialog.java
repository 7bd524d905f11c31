/*
 * Dialog docked at the bottom of the screen where quantities are chosen per color and size, or for
 * one default spec, and then sent to the cart or to an immediate purchase. onCreate parses the
 * goods detail and SKU JSON from the arguments. For SKU goods it groups the SKUs by color through
 * handleProp and builds one ColorSizeFragment per color; otherwise it builds a single fragment.
 * onCreateView puts those fragments in a ViewPager with color tabs. The fragments hold the chosen
 * quantities, and the totals and cart builders read them back by index, so mFragments, mapKey and
 * the pager pages must stay in the same order.
 */
package com.dordania.android.meiliao.buyer.widget.StickyListHeaders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyGoodsProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyNumNorm;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MySizeProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ColorSizePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.BuyNowActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.ColorSizeFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeDialog;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.SlidingTab.OnTabSelectListener;
import com.dordania.android.meiliao.buyer.widget.SlidingTab.SlidingTabLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述:选尺码,颜色对话框
 */
public class ColorSizeDialog extends DialogFragment implements IColorSizeDialog, View.OnClickListener, OnTabSelectListener {
    /**
     * Argument keys under which newInstance stores the JSON that onCreate parses back.
     */
    public static final String PROPS_DATA = "props.data";
    public static final String GOODS_DETAIL_DATA = "goods.detail.data";
    public static final String INQUIRE_JSON = "inquire.json";
    public static final String SIZES_DATA = "sizes.data";
    private LinearLayout mDel;
    private SimpleDraweeView imagGoods;

    private TextView tvType;

    private TextView tvPrice1;

    private TextView tvInventory;

    private TextView tvTotalUnit;

    private TextView tvUnit;
    private TextView tvTotalNum;
    private TextView tvTotalPrice;
    private DLitButton btnAddShoppingCart, btnBuyNow, btn_sure;
    private Window win;
    /**
     * Holds the dialog most recently built by newInstance; each call to newInstance overwrites it,
     * and getInstance returns it.
     */
    public static ColorSizeDialog Instance;
    private TextView tv_minNum;
    private ColorSizePresenter presenter;
    /**
     * One entry per SKU, holding the SKU's color and its size prop; handleProp fills it and then
     * groups it into colorProps.
     */
    private List<MyGoodsProp> myProps = new ArrayList<>();
    /**
     * Size props grouped by color name, so the size of this map is the number of color tabs in SKU
     * mode.
     */
    private HashMap<String, List<MySizeProp>> colorProps = new HashMap<>();
    private ArrayList<ColorSizeFragment> mFragments = new ArrayList<>();
    /**
     * Color name to the color Prop it came from, used to put the color back into each cart item's
     * prop list.
     */
    private HashMap<String, Prop> colors = new HashMap<>();
    private LinearLayout lytTab;

    /**
     * Color names in the order the HashMap returned them, captured once; index i here matches
     * fragment i and pager page i.
     */
    private List<String> mapKey = new ArrayList<>();
    private SlidingTabLayout colorTab;
    private ViewPager sizePager;
    private ColorPagerAdapter mPagerAdapter;
    /**
     * 1 selects SKU mode with color tabs; any other value selects the single default spec.
     */
    private int priceType = 0;
    private GoodsDetail detail;
    //预采购数量总计
    private int totalNum = 0;


    /**
     * 实例化方法
     *
     * @param proprJson
     * @param detailJson
     * @param inquireMdJson
     * @return
     */
    public static DialogFragment newInstance(String proprJson, String detailJson, String inquireMdJson) {

        // Everything is passed as JSON strings in the arguments bundle; onCreate rebuilds the
        // objects from them.
        Bundle bundle = new Bundle();
        bundle.putString(PROPS_DATA, proprJson);
        bundle.putString(GOODS_DETAIL_DATA, detailJson);
        bundle.putString(INQUIRE_JSON, inquireMdJson);
        ColorSizeDialog colorSizeDialog = new ColorSizeDialog();
        Instance = colorSizeDialog;
        colorSizeDialog.setArguments(bundle);

        return colorSizeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detail must parse to a non-null object, because priceType and every later field are
        // read from it.
        detail = JsonUtil.fromJson(getArguments().getString(GOODS_DETAIL_DATA), GoodsDetail.class);
        String inquireMdJson = getArguments().getString(INQUIRE_JSON);
        priceType = detail.getPriceType();
        if (priceType == 1) {
            List<PropductSku> propductSkus = JsonUtil.fromJsonList(getArguments().getString(PROPS_DATA), PropductSku.class);
            // The lists are instance fields, so they are cleared first; otherwise a second
            // onCreate would append duplicate colors and fragments.
            colorProps.clear();
            myProps.clear();
            mFragments.clear();
            mapKey.clear();
            handleProp(propductSkus);
            // Walks the colors in mapKey order so that fragment i serves the color mapKey.get(i);
            // each fragment gets that color's size list as JSON.
            for (int i = 0; i < colorProps.size(); i++) {
                String json = JsonUtil.toJson(colorProps.get(mapKey.get(i)));
                mFragments.add(ColorSizeFragment.newInstance(json, priceType, inquireMdJson));
            }
        } else {
            // Without SKUs, one synthetic spec named 默认 carries the product's stock, price and
            // unit. Its minimum comes from the first price tier, so productPrices must not be
            // empty here.
            mFragments.clear();
            List<MyNumNorm> norms = new ArrayList<>();
            MyNumNorm myNumNorm = new MyNumNorm();
            myNumNorm.setPurchNum(0);
            myNumNorm.setProductName("默认");
            myNumNorm.setStocks(detail.getStocks());
            myNumNorm.setPrice(Double.valueOf(detail.getProductPrice()));
            myNumNorm.setUnit(detail.getPriceUnit());
            myNumNorm.setMinNum(detail.getProductPrices().get(0).getMinNum());
            norms.add(myNumNorm);
            String json = JsonUtil.toJson(norms);
            mFragments.add(ColorSizeFragment.newInstance(json, priceType, inquireMdJson));
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog's content is created, so it
        // happens at the start of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        win = getDialog().getWindow();

        View view = inflater.inflate(R.layout.color_size_layout, (ViewGroup) win.findViewById(android.R.id.content), false);
        initView(view);
        FragmentManager fm = getFragmentManager(); // support-v4 r7 has no child fragment manager
        mPagerAdapter = new ColorPagerAdapter(fm);
        sizePager.setAdapter(mPagerAdapter);
        // Uses a limit equal to the page count, so the ViewPager keeps every color's fragment
        // instantiated and the totals can read all of them.
        sizePager.setOffscreenPageLimit(mFragments.size());

        if (priceType == 1) {
            lytTab.setVisibility(View.VISIBLE);
            colorTab.setViewPager(sizePager);
            colorTab.setOnTabSelectListener(this);
            // Puts a badge on each color tab with that fragment's current SKU count, shifted by
            // the margins given.
            for (int i = 0; i < colorProps.size(); i++) {
                colorTab.showMsg(i, mFragments.get(i).getSkuTotalNum());
                colorTab.setMsgMargin(i, -6, 8);
            }

        } else {
            lytTab.setVisibility(View.GONE);
        }
        presenter = new ColorSizePresenter(getActivity(), this);
        return view;
    }

    /**
     * Binds the views, routes the four clickable views to onClick, and fills the header with
     * price, unit, name, minimum quantity and picture.
     */
    private void initView(View view) {
        colorTab = (SlidingTabLayout) view.findViewById(R.id.color_tab);
        lytTab = (LinearLayout) view.findViewById(R.id.lyt_tab);
        sizePager = (ViewPager) view.findViewById(R.id.size_pager);
        imagGoods = (SimpleDraweeView) view.findViewById(R.id.imag_goods);
        mDel = (LinearLayout) view.findViewById(R.id.ll_del);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvPrice1 = (TextView) view.findViewById(R.id.tv_price1);
        tvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        tvTotalUnit = (TextView) view.findViewById(R.id.tv_total_unit);
        tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        btnAddShoppingCart = (DLitButton) view.findViewById(R.id.btn_add_shopping_cart);
        btnBuyNow = (DLitButton) view.findViewById(R.id.btn_buy_now);
        btn_sure = (DLitButton) view.findViewById(R.id.btn_sure);
        tvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        tv_minNum = (TextView) view.findViewById(R.id.tv_minNum);

        mDel.setOnClickListener(this);

        btnAddShoppingCart.setOnClickListener(this);

        btnBuyNow.setOnClickListener(this);

        btn_sure.setOnClickListener(this);


        //初始化赋值
        if (priceType == 1) {
            // mapKey holds color key names and colors is keyed by the same names, so this resolves
            // to the first color's name; at least one color SKU must exist.
            String keyname = colors.get(mapKey.get(0)).getKeyName();
            MySizeProp sizeProp = colorProps.get(keyname).get(0);
            // The price shows the product-level price, but it is left blank when the first SKU of
            // the first color is priced at 0.
            tvPrice1.setText(sizeProp.getProductPrice() == 0 ? "" : "¥" + detail.getProductPrice() + ResUtile.X2RString(R.string.order_unit));
            tvUnit.setText("/" + detail.getPriceUnit());
            tvTotalUnit.setText(detail.getPriceUnit());
        } else {
            int num = detail.getProductPrices().size();
            // Without price tiers the single product price is shown, blank when it is the string
            // "0". Otherwise a range runs from the last tier's price to the first tier's price;
            // with tiers 10.0 then 8.5, it reads ¥8.5…-¥10.0….
            if (CollectsUtil.isEmpty(detail.getProductPrices()) || detail.getProductPrices().size() == 0) {
                tvPrice1.setText(detail.getProductPrice().equals("0") ? "" : "¥" + detail.getProductPrice() + ResUtile.X2RString(R.string.order_unit));
            } else {

                tvPrice1.setText("¥" + detail.getProductPrices().get(num - 1).getPrice() + ResUtile.X2RString(R.string.order_unit) + "-¥" + detail.getProductPrices().get(0).getPrice() + ResUtile.X2RString(R.string.order_unit));
            }
            tvUnit.setText("/" + detail.getPriceUnit());
            tvTotalUnit.setText(detail.getPriceUnit());
        }

        tvType.setText(detail.getProductName());
        // The minimum order text is the minimum number followed by the unit and 起; a minimum of 5
        // in 米 reads 5米起.
        tv_minNum.setText(detail.getMinNum() + detail.getPriceUnit() + "起");

        //图片加载
        imagGoods.setImageURI(Uri.parse(detail.getProductPic()));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if (resultCode == Activity.RESULT_OK) { //数据正确时
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Sums quantity and price over all fragments, using the SKU getters in SKU mode and the "2"
     * getters otherwise. It writes the results to the footer and caches the count in totalNum.
     */
    public void getPucrchTotal() {
        //重新计算一些参数
        Double totalPrice = 0.00d;
        totalNum = 0;
        if (priceType == 1) {
            for (ColorSizeFragment colorSizeFragment : mFragments) {
                totalNum += colorSizeFragment.getSkuTotalNum();
                totalPrice += colorSizeFragment.getSkuTotalPrice();
            }
        } else {
            for (ColorSizeFragment colorSizeFragment : mFragments) {
                totalNum += colorSizeFragment.getSkuTotalNum2();
                totalPrice += colorSizeFragment.getSkuTotalPrice2();
            }
        }
        tvTotalNum.setText("" + totalNum);
        // Rounds to at most two decimals. US symbols keep the separator a dot, so Double.valueOf
        // can parse the formatted text back; 7.126 formats to "7.13" and displays as ¥7.13.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        double aDouble = Double.valueOf(totalPrice);
        aDouble = Double.valueOf(df.format(aDouble));
        tvTotalPrice.setText("¥" + aDouble + ResUtile.X2RString(R.string.order_unit));

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is restyled in onStart, after the dialog window exists, to sit at the bottom
        // at full screen width with a height that wraps its content.
        win.setBackgroundDrawable(new ColorDrawable(0x666666));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Both the close area and the confirm button just dismiss the dialog; only the cart and
        // buy buttons act on the selection.
        switch (v.getId()) {
            case R.id.ll_del:
                this.dismiss();
                break;
            case R.id.btn_sure:
                this.dismiss();
                break;
            case R.id.btn_add_shopping_cart:
                // The progress dialog is started only when items are sent to the cart; this branch
                // never calls stopProgressDialog itself.
                if (isLogin(212, null)) {
                    List<ShopCart> shopCartItems = null;
                    if (priceType == 1) {
                        // Only SKU mode enforces the minimum here. With a minimum of 10 and a
                        // total of 8, the minimum toast shows, the item list stays null, and then
                        // the selection toast also shows.
                        if (totalNum >= detail.getMinNum()) {
                            shopCartItems = getShopCartItems();

                        } else {
                            showMessage(ResUtile.X2RString(R.string.purch_min_num) + detail.getMinNum());
                        }
                    } else {
                        shopCartItems = getShopCartItems2();
                    }
                    if (CollectsUtil.isNotEmpty(shopCartItems)) {
                        this.dismiss();
                        presenter.startProgressDialog();
                        // getClosingOrderList builds the cart items again from the fragments,
                        // rather than reusing shopCartItems.
                        presenter.addToShopingCart(getClosingOrderList());
                    } else {
                        showMessage("请先选择您要购买的数量及规格");
                    }
                }
                break;

            case R.id.btn_buy_now:
                if (isLogin(211, null)) {
                    // The progress dialog is opened and then closed again before any navigation,
                    // in both outcomes.
                    presenter.startProgressDialog();
                    Bundle bundle = new Bundle();
                    List<ShopCart> closingShopCartItems = null;
                    if (priceType == 1) {
                        if (totalNum >= detail.getMinNum()) {
                            closingShopCartItems = getShopCartItems();
                        } else {
                            showMessage(ResUtile.X2RString(R.string.purch_min_num) + detail.getMinNum());
                        }
                    } else {
                        // Both modes enforce the minimum for buy-now. An empty selection that
                        // meets the minimum shows no message and does nothing.
                        if (totalNum >= detail.getMinNum()) {
                            closingShopCartItems = getShopCartItems2();
                        } else {
                            showMessage(ResUtile.X2RString(R.string.purch_min_num) + detail.getMinNum());
                        }
                    }
                    presenter.stopProgressDialog();
                    if (CollectsUtil.isNotEmpty(closingShopCartItems)) {
                        this.dismiss();

                        // BuyNowActivity receives the orders as JSON under closing.orders.list,
                        // with shopping.type set to 0.
                        String orderJson = JsonUtil.toJson(getClosingOrderList());
                        bundle.putString("closing.orders.list", orderJson);
                        bundle.putInt("shopping.type", 0);
                        Intent intent = new Intent(getActivity(), BuyNowActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * When the user is not logged in, this opens LoginActivity and returns false, so the caller
     * skips its action.
     */
    protected boolean isLogin(int request, Bundle args) {
        if (!HLApplication.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }


    /**
     * Serves the prebuilt fragments by index from the parent's fragment manager; page count and
     * titles follow priceType.
     */
    class ColorPagerAdapter extends FragmentPagerAdapter {

        public ColorPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A tab's title is the color name carried by the first size entry in that color's
            // group.
            return priceType == 1 ? colorProps.get(mapKey.get(position)).get(0).getColorName() : "";
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // In SKU mode this returns the number of colors, which equals mFragments.size() after
            // onCreate; otherwise it returns 1, for the single default fragment.
            return priceType == 1 ? colorProps.size() : 1;
        }
    }

    //处理规格数据
    @Override
    public void handleProp(List<PropductSku> propductSkus) {
        //展开材质数据完成尺码规格切分
        for (PropductSku propductSkuItem : propductSkus) {
            MyGoodsProp myGoodsProp = new MyGoodsProp();
            MySizeProp mySizeProp = new MySizeProp();
            // A prop named 颜色 supplies the color. Any other prop becomes the size prop, so with
            // several non-color props the last one wins.
            for (Prop propItem : propductSkuItem.getProps()) {
                if ("颜色".equals(propItem.getPropertyName())) {
                    myGoodsProp.setColorId(propItem.getKeyId());
                    myGoodsProp.setColorName(propItem.getKeyName());
                    mySizeProp.setColorName(propItem.getKeyName());
                    colors.put(propItem.getKeyName(), propItem);


                } else {
                    mySizeProp.setAlias(propductSkuItem.getAlias());
                    mySizeProp.setProp(propItem);
                    mySizeProp.setProductPrice(propductSkuItem.getProductPrice());
                    mySizeProp.setProductSku(propductSkuItem.getProductSku());
                    mySizeProp.setProductStock(propductSkuItem.getProductStock());
                    mySizeProp.setProductUnit(detail.getPriceUnit());

                }

            }

            mySizeProp.setMinNum(detail.getMinNum());
            myGoodsProp.setSizeProp(mySizeProp);

            myProps.add(myGoodsProp);
        }
        //将尺码规格按颜色分组
        for (MyGoodsProp item : myProps) {
            if (colorProps.containsKey(item.getColorName())) {
                colorProps.get(item.getColorName()).add(item.getSizeProp());
            } else {
                colorProps.put(item.getColorName(), new ArrayList<MySizeProp>());
                colorProps.get(item.getColorName()).add(item.getSizeProp());
            }
        }
        // Copies the map's iteration order once into mapKey; every later lookup by index depends
        // on this order.
        for (Iterator<Map.Entry<String, List<MySizeProp>>> iter = colorProps.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, List<MySizeProp>> element = iter.next();
            String strKey = element.getKey();
            mapKey.add(strKey);
        }

    }

    public static ColorSizeDialog getInstance() {
        return Instance;
    }

    /**
     * Refreshes only the badge of the tab currently selected.
     */
    public void updateTipView(int totalNum) {
        colorTab.showMsg(colorTab.mCurrentTab, totalNum);
        colorTab.setMsgMargin(colorTab.mCurrentTab, -6, 8);

    }

    /**
     * 获取普通模式下的待结算订单列表
     *
     * @return
     */
    @Override
    public List<UserOrder> getClosingOrderList() {
        // Always one order for the product's shop, with express and discount amounts set to 0,
        // holding the items currently selected.
        List<UserOrder> closingOrdes = new ArrayList<>();
        UserOrder userOrder = new UserOrder();
        userOrder.setShopId(detail.getShopId());
        userOrder.setShopTitle(detail.getShopTitle());
        userOrder.setShopPic(detail.getShopPic());
        userOrder.setExpressAmount(0);
        userOrder.setDiscountAmount(0);
        if (priceType == 1) {
            userOrder.setShopCartItems(getShopCartItems());
        } else {
            userOrder.setShopCartItems(getShopCartItems2());
        }
        closingOrdes.add(userOrder);
        return closingOrdes;
    }

    /**
     * 获取TAB下的全部待结算订单明细数据
     *
     * @return
     */
    @Override
    public List<ShopCart> getShopCartItems() {
        HashMap<String, List<MySizeProp>> selectSku = getSelectSku();
        List<ShopCart> shopCartItems = new ArrayList<>();

        // Index i matches mapKey and the fragments, so each color's selection is read under its
        // own name.
        for (int i = 0; i < selectSku.size(); i++)

        {
            List<MySizeProp> selectSkuItem = selectSku.get(mapKey.get(i));
            if (CollectsUtil.isNotEmpty(selectSkuItem)) {
                for (MySizeProp sizeItem : selectSkuItem) {
                    // Sizes with a quantity of 0 are skipped. Each item's props list is the color
                    // prop first, then the size prop.
                    if (sizeItem.getPurchNum() > 0) {
                        ShopCart shopCart = new ShopCart();
                        List<Prop> props = new ArrayList<>();
                        props.add(colors.get(sizeItem.getColorName()));
                        props.add(sizeItem.getProp());
                        shopCart.setProductId(detail.getProductId());
                        shopCart.setProductName(detail.getProductName());
                        shopCart.setProductNum(sizeItem.getPurchNum());
                        shopCart.setProductPrice(sizeItem.getProductPrice());
                        // Uses the first picture's 40x40 image when it is non-empty, and the main
                        // product picture otherwise; productPics needs at least one entry.
                        shopCart.setProductPic(TextUtils.isNotEmpty(((GoodsPic) detail.getProductPics().get(0)).getProductPic40x40()) ? ((GoodsPic) detail.getProductPics().get(0)).getProductPic40x40() : detail.getProductPic());
                        shopCart.setProductProps(props);
                        shopCart.setStocks(sizeItem.getProductStock());
                        shopCart.setProductUnit(sizeItem.getProductUnit());
                        shopCartItems.add(shopCart);
                    }
                }
            }

        }
        return shopCartItems;
    }

    @Override
    public List<ShopCart> getShopCartItems2() {
        List<MyNumNorm> selectSku2 = getSelectSku2();
        List<ShopCart> shopCartItems = new ArrayList<>();
        // Every spec the fragments return becomes a cart item with an empty props list; no
        // quantity filter is applied here.
        if (CollectsUtil.isNotEmpty(selectSku2)) {
            for (MyNumNorm mySizeProp : selectSku2) {
                ShopCart shopCart = new ShopCart();
                shopCart.setProductNum(mySizeProp.getPurchNum());
                shopCart.setProductPic(TextUtils.isNotEmpty(((GoodsPic) detail.getProductPics().get(0)).getProductPic40x40()) ? ((GoodsPic) detail.getProductPics().get(0)).getProductPic40x40() : detail.getProductPic());
                shopCart.setProductPrice(mySizeProp.getPrice());
                shopCart.setStocks(mySizeProp.getStocks());
                shopCart.setProductId(detail.getProductId());
                shopCart.setProductProps(new ArrayList<Prop>());
                shopCart.setProductName(detail.getProductName());
                shopCart.setProductUnit(detail.getPriceUnit());
                shopCartItems.add(shopCart);

            }

        }
        return shopCartItems;
    }

    /**
     * 用Toast来提示信息
     *
     * @param msg
     */
    @Override
    public void showMessage(String msg) {
        if (msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public HashMap<String, List<MySizeProp>> getSelectSku() {
        // Builds the selection map keyed by color name, reading fragment i under mapKey.get(i).
        HashMap<String, List<MySizeProp>> setlectSku = new HashMap<>();
        for (int i = 0; i < mFragments.size(); i++) {
            setlectSku.put(mapKey.get(i), mFragments.get(i).getSelectSku());
        }
        return setlectSku;
    }

    @Override
    public List<MyNumNorm> getSelectSku2() {
        List<MyNumNorm> selectSku = new ArrayList<>();
        // Joins the selections from all fragments in pager order.
        for (ColorSizeFragment colorSizeFragment : mFragments) {
            selectSku.addAll(colorSizeFragment.getSelectSku2());
        }
        return selectSku;
    }

    @Override
    public List<ProductPrice> getQuoteStalls() {
        // Hands out the product's price tiers exactly as they were parsed from the detail JSON.
        return detail.getProductPrices();
    }
}
