/*
 * Runs the price-and-inventory screen for one product, which quotes in one of two modes told apart
 * only by the label shown in tvOfferWay: by quantity, as a list of wholesale tiers with one total
 * stock, or by norms, as a color-by-size grid with a price and a stock per row. The presenter is
 * created in initData and fills the screen through the view callbacks overridden here. Norms rows
 * are picked in NormsSetActivity and come back through onActivityResult. Both grid adapters share
 * the strDatas list. Saving packs the current mode's data into a result Bundle and closes the
 * screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyValues;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Value;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.PriceInventoryPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.NormsSetActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.AvailableNumAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.PriceInventoryAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.PriceSetAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IPriceInventoryView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.ListViewNoScroll;
import com.dordania.android.meiliao.buyer.widget.popup.GeneralPopup;
import com.dordania.android.meiliao.buyer.widget.popup.PopupMenuForAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles every click itself through onClick, which switches on the view id, and takes unit picks
 * from both unit popups through onMenuClick.
 */
public class PriceInventoryFragment extends BaseFragment implements IPriceInventoryView, PopupMenuForAdapter.OnMenuClickListener {

    //二级延展 数量报价、规格报价
    @InjectView(id = R.id.img_number)
    private ImageView img_number;
    @InjectView(id = R.id.img_norms)
    private ImageView img_norms;
    @InjectView(id = R.id.layout_price_set_all_face)
    private LinearLayout layout_price_set_all_face;
    @InjectView(id = R.id.img_price_set_all_face)
    private ImageView img_price_set_all_face;
    //计量单位选择
    @InjectView(id = R.id.img_unit_one)
    private ImageView imgUnit_one;
    @InjectView(id = R.id.tv_unit_one)
    private TextView tv_unit_one;
    @InjectView(id = R.id.choice_unit_llayout)
    private LinearLayout choice_unit_llayout;

    //总额预览
    @InjectView(id = R.id.total_inventory_llayout)
    private LinearLayout total_inventory_llayout;
    @InjectView(id = R.id.total_inventory_tv)
    private DLitEditTextView total_inventory_tv;

    //报价单位选择
    @InjectView(id = R.id.lyt)
    private LinearLayout lyt;
    @InjectView(id = R.id.img_unit)
    private ImageView imgUnit;
    @InjectView(id = R.id.tv_unit)
    private TextView tvUnit;
    //最小起订量输入框
    @InjectView(id = R.id.ll_num)
    private LinearLayout llNum;
    //最小起订量输入框
    @InjectView(id = R.id.edit_num)
    private DLitEditTextView editNum;
    //按规格
    @InjectView(id = R.id.ll_norms)
    private LinearLayout llNorms;
    @InjectView(id = R.id.tv_bar_action)
    private TextView tv_bar_action;
    @InjectView(id = R.id.lyt_action)
    private LinearLayout lyt_action;
    @InjectView(id=R.id.layout_price_set_all)
    private LinearLayout layout_price_set_all;
    @InjectView(id=R.id.layout_number)
    private LinearLayout layout_number;
    @InjectView(id=R.id.layout_norms)
    private LinearLayout layout_norms;
    //新增一行批量价格
    @InjectView(id = R.id.lay_add)
    private LinearLayout layAdd;
    // 报价方式下拉
    @InjectView(id = R.id.ll_offer_way)
    private LinearLayout llOfferWay;
    @InjectView(id = R.id.tv_offer_way)
    private TextView tvOfferWay;
    // 数量列表
    @InjectView(id = R.id.lv_quote)
    private ListViewNoScroll lvQuote;
    // 价格列表
    @InjectView(id = R.id.lv_price_set)
    private ListViewNoScroll lvPriceSet;
    //价格统一设置
    @InjectView(id = R.id.linlayout_all_same_price)
    private LinearLayout linlayout_all_same_price;
    @InjectView(id = R.id.img_price_set_all)
    private ImageView imgPriceSetAll;
    // 当前库存
    @InjectView(id = R.id.lv_available_num)
    private ListViewNoScroll lvAvailableNum;
    //保存
    @InjectView(id = R.id.tv_save)
    private TextView tvSave;
    @InjectView(id = R.id.linlayout_all_same)
    private LinearLayout linlayout_all_same;
    @InjectView(id = R.id.img_ava_num_all)
    private ImageView imgAvaNumAll;

    // 报价方式弹窗
    private GeneralPopup offerWayWindow;
    /**
     * Mode options inside the offer-way popup; tvNorms is hidden by setNorms when the category
     * cannot be quoted by norms.
     */
    private TextView tvNumber, tvNorms;

    private PriceInventoryAdapter priceInventoryAdapter;
    private List<String> unitList;
    /**
     * One row per color and size pair in norms mode. It is handed to both priceSetAdapter and
     * availableNumAdapter, so clearing or refilling it changes what both lists show.
     */
    private ArrayList<MyValues> strDatas = new ArrayList<>();
    /**
     * Starting selection passed to both unit popups.
     */
    private int position = 2;
    private PriceInventoryPresenter mInventoryPresenter;
    private AvailableNumAdapter availableNumAdapter;
    private PriceSetAdapter priceSetAdapter;
    /**
     * Track whether the "all same" boxes for price and stock are ticked. initView sets both to
     * false, and the CHANGE_ALL_SAME broadcast resets them.
     */
    private boolean isPriceSelect = true;
    private boolean isAvaNumSelect = true;
    /**
     * Property definitions from the last NormsSetActivity result; stays null until one arrives,
     * and saveProductSkuItems switches on that.
     */
    private List<PropertySet> propertySets;
    /**
     * Tier list for quantity mode; setPriceInventAdapter appends one empty tier to it on each
     * call.
     */
    List<Wholesale> datas = new ArrayList<>();
    int categoryId;
    /**
     * Holds the listener of whichever unit popup was set up last; initUnit runs after initUnitOne,
     * so this ends up being the one for lyt.
     */
    ClickListener clickListener;
    /**
     * Set by setNorms; stops the norms screen from opening with no stored or current norms data.
     */
    boolean  noNorms;
    public PriceInventoryFragment() {
        unitList = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_price_inventoryctivity;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.price_inventory);
    }
    /**
     * Edit data from the presenter, handed to NormsSetActivity the first time norms mode is opened
     * and then set to null, so later opens do not send it again.
     */
    String mData_Inventory_Set;
    /**
     * A second copy of the same edit data that is never cleared, so saveProductSkuItems can still
     * reuse its props after mData_Inventory_Set is gone.
     */
    private String mStoredSkuData;
    /**
     * Builds the fragment with the category id and an optional JSON string of existing edit data;
     * initView and initData read them back under the same two keys.
     */
    public static PriceInventoryFragment newInstance(int categoryId,String Data_Inventory_Set){
        Bundle args = new Bundle();
        args.putInt("price.inventory.set", categoryId);
        args.putString("Data.Inventory.Set", Data_Inventory_Set);
        PriceInventoryFragment fragment = new PriceInventoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Reads the category id, wires clicks, starts both "all same" boxes unticked, then builds the
     * popups and adapters. Only after this may initData's presenter callbacks touch the adapters.
     */
    @Override
    public void initView() {
        categoryId = getArguments().getInt("price.inventory.set");
        layout_price_set_all.setOnClickListener(this);
        layout_price_set_all_face.setOnClickListener(this);
        lyt_action.setOnClickListener(this);
        layout_number.setOnClickListener(this);
        layout_norms.setOnClickListener(this);
        tv_bar_action.setText(R.string.str_reset);
        layAdd.setOnClickListener(this);
        llOfferWay.setOnClickListener(this);
        imgPriceSetAll.setOnClickListener(this);
        imgAvaNumAll.setOnClickListener(this);
        linlayout_all_same.setOnClickListener(this);
        linlayout_all_same_price.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        isPriceSelect = false;
        isAvaNumSelect = false;
        imgPriceSetAll.setImageResource(R.mipmap.ic_uncheck);
        imgAvaNumAll.setImageResource(R.mipmap.ic_uncheck);
        initOfferWayPopup();
        initPriceSet();
        initAvailableNum();
        initUnitOne();
        initUnit();
        // The unit picker on lyt stays disabled until setIconState(1) switches to norms mode.
        lyt.setEnabled(false);
    }

    /**
     * Unit picker for quantity mode, opened from choice_unit_llayout with imgUnit_one as its
     * anchor. A pick goes to onMenuClick, which updates both unit labels.
     */
    private void initUnitOne() {
        PopupMenuForAdapter popupMenu = new PopupMenuForAdapter(context, unitList, position) {
            @Override
            public void onDismiss() {
            }
        };
        popupMenu.setMenuClickListener(this);
        clickListener = new ClickListener(popupMenu,imgUnit_one);
        choice_unit_llayout.setOnClickListener(clickListener);
    }


    /**
     * Unit picker for norms mode, opened from lyt with imgUnit as its anchor. It uses the same
     * unitList and starting position as the quantity-mode picker.
     */
    private void initUnit() {
        PopupMenuForAdapter popupMenu = new PopupMenuForAdapter(context, unitList, position) {
            @Override
            public void onDismiss() {
            }
        };
        popupMenu.setMenuClickListener(this);
        clickListener = new ClickListener(popupMenu,imgUnit);
        lyt.setOnClickListener(clickListener);
    }

    /**
     * Price rows read from strDatas; passing this fragment lets the adapter reach the view
     * callbacks.
     */
    private void initPriceSet() {
        priceSetAdapter = new PriceSetAdapter(context,strDatas,this);
        lvPriceSet.setAdapter(priceSetAdapter);
    }

    private void initAvailableNum() {
        availableNumAdapter = new AvailableNumAdapter(context, strDatas);
        lvAvailableNum.setAdapter(availableNumAdapter);
    }

    /**
     * The popup is shown at the bottom of the screen from the ll_offer_way click over a
     * translucent dark background. Its number, norms and cancel entries all go through onClick.
     */
    private void initOfferWayPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.offer_way_layout, null);
        offerWayWindow = new GeneralPopup(getActivity(), view, true);
        offerWayWindow.setTouchable(true);
        // Alpha byte 0x55 gives a partly transparent black dimming layer.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        offerWayWindow.setBackgroundDrawable(dw);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvNorms = (TextView) view.findViewById(R.id.tv_norms);
        setPopTexState();
        tvNumber.setOnClickListener(this);
        tvNorms.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }
    /**
     * 设置icon状态
     */
    private void setIconState(int type) {
        // Type 1 is norms mode: the norms arrow points down, the quantity unit picker and total
        // stock are hidden and the norms unit picker lyt is enabled. Type 2 is quantity mode and
        // does the reverse. Both types keep the reset action visible and re-enable both mode tabs.
        if (1 == type) {
            img_norms.setImageResource(R.mipmap.ic_select_down);
            img_number.setImageResource(R.mipmap.ic_select_up);
            choice_unit_llayout.setVisibility(View.GONE);
            total_inventory_llayout.setVisibility(View.GONE);
            lyt_action.setVisibility(View.VISIBLE);
            lyt.setEnabled(true);
        } else if (2 == type) {
            img_norms.setImageResource(R.mipmap.ic_select_up);
            img_number.setImageResource(R.mipmap.ic_select_down);
            choice_unit_llayout.setVisibility(View.VISIBLE);
            total_inventory_llayout.setVisibility(View.VISIBLE);
            lyt_action.setVisibility(View.VISIBLE);
            lyt.setEnabled(false);
        }
        layout_number.setEnabled(true);
        layout_norms.setEnabled(true);
    }

    /**
     * 设置弹窗的文字状态
     */
    private void setPopTexState() {
       // Colors whichever mode tvOfferWay currently names in the highlight color and the other in
       // the normal color, and shows the matching unit and total controls. If the label matches
       // neither mode string, nothing changes.
       if (ResUtile.X2RString(R.string.according_product_num).equals(tvOfferWay.getText().toString())) {
            tvNumber.setTextColor(context.getResources().getColor(R.color.color_f41212));
            tvNorms.setTextColor(context.getResources().getColor(R.color.color_333333));
            choice_unit_llayout.setVisibility(View.VISIBLE);
            total_inventory_llayout.setVisibility(View.VISIBLE);
            lyt_action.setVisibility(View.VISIBLE);
            lyt.setEnabled(false);
        } else if (ResUtile.X2RString(R.string.according_product_norms).equals(tvOfferWay.getText().toString())) {
           tvNumber.setTextColor(context.getResources().getColor(R.color.color_333333));
           tvNorms.setTextColor(context.getResources().getColor(R.color.color_f41212));
            choice_unit_llayout.setVisibility(View.GONE);
            total_inventory_llayout.setVisibility(View.GONE);
            lyt_action.setVisibility(View.VISIBLE);
            lyt.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        // Asks the presenter to load the data for this category. Then, only when existing edit
        // JSON was passed in, asks it to apply that data so the screen opens showing the saved
        // quote.
        mInventoryPresenter = new PriceInventoryPresenter(context,PriceInventoryFragment.this);
        mInventoryPresenter.NormsColor(categoryId);
        if (TextUtils.isNotEmpty(getArguments().getString("Data.Inventory.Set")))
            mInventoryPresenter.setCoverData(getArguments().getString("Data.Inventory.Set"));
    }

    /**
     * Hides the norms option in the popup and blocks norms mode when it would open with no data.
     */
    @Override
    public void setNorms() {
        tvNorms.setVisibility(View.GONE);
        noNorms=true;
    }

    @Override
    public void onClick(View v) {
        // Runs for every view that was given this fragment as its click listener in initView and
        // initOfferWayPopup.
        switch (v.getId()) {
            //reset
            case R.id.lyt_action:
                // Reset drops any norms selection and shared rows, then goes back to quantity mode
                // with one blank tier in a new adapter. The old tier adapter and its entries are
                // replaced.
                hasNums = false;
                strDatas.clear();
                choice_unit_llayout.setVisibility(View.VISIBLE);
                llNum.setVisibility(View.VISIBLE);
                llNorms.setVisibility(View.GONE);
                tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_num));
                setIconState(2);
                // A fresh one-item list, so the reset does not reuse the datas list kept by
                // setPriceInventAdapter.
                List<Wholesale> wholesaleItems02=new ArrayList<>();
                wholesaleItems02.add(new Wholesale());
                priceInventoryAdapter = new PriceInventoryAdapter(context, unitList, wholesaleItems02);
                lvQuote.setAdapter(priceInventoryAdapter);
                break;
            case R.id.tv_number:
            case R.id.layout_number:
                llNum.setVisibility(View.VISIBLE);
                llNorms.setVisibility(View.GONE);
                tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_num));
                offerWayWindow.dismiss();
                setIconState(2);
                break;
            case R.id.tv_norms:
            case R.id.layout_norms:

                // hasNums is true only after NormsSetActivity has returned rows. The current
                // inputs are then turned into SKUs and sent, so the norms screen opens with what
                // the user has entered. If that gives no SKUs, nothing opens and the mode stays as
                // it was.
                if (hasNums) {
                    HashMap<Integer, String> prices = priceSetAdapter.getPrice();
                    HashMap<Integer, String> avaNums = availableNumAdapter.getAvaNum();
                    List<PropductSku> propductSkus = saveProductSkuItems(prices,avaNums);
                    if (propductSkus!=null && propductSkus.size()>0) {
                       Bundle bundle=new Bundle();
                        bundle.putInt("price.inventory.set",categoryId);
                        bundle.putString("norme.color.size", JsonUtil.toJson(propductSkus));
                        jumpToActForResult(NormsSetActivity.class,bundle,303);
                        offerWayWindow.dismiss();
                        setIconState(1);
                    }
                }else{
                    // With no result yet, stored edit data is sent on the first open only. It is
                    // nulled straight after, so the next open falls through to the blank or
                    // blocked path.
                    if (TextUtils.isNotEmpty(mData_Inventory_Set)) {
                        Bundle bundle=new Bundle();
                        bundle.putString("Data.Inventory.Set", mData_Inventory_Set);
                        bundle.putInt("price.inventory.set", categoryId);
                        jumpToActForResult(NormsSetActivity.class,bundle,303);
                        offerWayWindow.dismiss();
                        setIconState(1);
                        mData_Inventory_Set=null;
                    } else {
                     // With neither current nor stored norms data, a category flagged by setNorms
                     // shows a message; any other category opens the norms screen empty.
                     if (noNorms){
                                showMessage("该款产品不能按规格报价");
                            }else{
                                Bundle bundle=new Bundle();
                                bundle.putInt("price.inventory.set",categoryId);
                                jumpToActForResult(NormsSetActivity.class,bundle,303);
                                offerWayWindow.dismiss();
                                setIconState(1);
                            }
                    }
                }
                break;
            case R.id.ll_offer_way:
                offerWayWindow.showAtLocation(llOfferWay, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.lay_add:
                priceInventoryAdapter.addQuote();
                break;
            case R.id.tv_cancel:
                offerWayWindow.dismiss();
                break;
            case R.id.linlayout_all_same:
            case R.id.img_ava_num_all:
                // The toggle only acts when the adapter's getAvaNumBoolean check passes. Ticking
                // applies one stock value to all rows and disables linlayout_all_same until the
                // CHANGE_ALL_SAME broadcast enables it again.
                if (availableNumAdapter.getAvaNumBoolean()) {
                    if (isAvaNumSelect) {
                        isAvaNumSelect = false;
                        imgAvaNumAll.setImageResource(R.mipmap.ic_uncheck);
                        availableNumAdapter.isAllSame(false);
                    } else {
                        linlayout_all_same.setEnabled(false);
                        isAvaNumSelect = true;
                        imgAvaNumAll.setImageResource(R.mipmap.ic_checked);
                        availableNumAdapter.isAllSame(true);
                    }
                    availableNumAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.linlayout_all_same_price:
            case R.id.layout_price_set_all:
            case R.id.img_price_set_all:
                // Same toggle for prices, gated by the adapter's getPriceBoolean check. Unlike the
                // stock toggle, it does not disable its container.
                if (priceSetAdapter.getPriceBoolean()) {
                    if (isPriceSelect) {
                        isPriceSelect = false;
                        imgPriceSetAll.setImageResource(R.mipmap.ic_uncheck);
                        priceSetAdapter.isAllSame(false);
                    } else {
                        isPriceSelect = true;
                        imgPriceSetAll.setImageResource(R.mipmap.ic_checked);
                        priceSetAdapter.isAllSame(true);
                    }
                    priceSetAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_save:
                Bundle args = new Bundle();

              // The save path is picked by the mode label. Quantity mode checks the total stock
              // and the tier order; norms mode builds SKUs from the shared rows.
              if (ResUtile.X2RString(R.string.according_product_num).equals(tvOfferWay.getText().toString())) {
                        //如果是按数量报价
                       String stocks = total_inventory_tv.getText().toString().trim();
                        // Any total starting with "0" is refused, so "0" and "05" both stop the
                        // save.
                        if(stocks.startsWith("0")){  // 判断用户输入是不是以 0 开头
                            showMessage("请填写完整,不能为0哦！");
                            return;
                          }
             // An empty total is also refused. This check comes after the leading-zero check
             // because an empty string does not start with "0".
             List<Wholesale> wholesaleItems =  priceInventoryAdapter.getWholesaleItems();
             if (wholesaleItems == null||TextUtils.isEmpty(stocks)) {
                 showMessage("请填写完整,不能为0哦！");
                 return;
             } else {
                 boolean isNotSure = false;
                 // Each tier must hold a product quantity at least as large as the one before it.
                 // For 10, 50, 30 the check at i = 1 finds 30 < 50, shows the message and stops
                 // the save. Equal neighbours such as 10, 10 pass because the test is strict.
                 for (int i = 0;i<wholesaleItems.size();i++){
                     Logger.d("数量控制，下一档数量比上一档大",""+wholesaleItems.get(i).getProductNum());
                     if (i+1!=wholesaleItems.size()){
                         if (wholesaleItems.get(i+1).getProductNum().intValue() <wholesaleItems.get(i).getProductNum().intValue() ) {
                             showMessage("下一档数量需比上一档多");
                             isNotSure=true;
                             break;
                         }
                     }

                 }

               if (isNotSure){
                   return;
               }
                 // Quantity result: the unit label, the total stock parsed as an int, and the tier
                 // list as JSON under the same key norms mode uses for its SKUs.
                 args.putString("priceUnit", tv_unit_one.getText().toString());
                 //判断用户拿来判断数量 改用总预览的数值
                 args.putInt("stocks",Integer.valueOf(stocks));
                 args.putString("norme.color.size", JsonUtil.toJson(wholesaleItems));
             }
                    } else {
                      //如果是按规格报价
                 HashMap<Integer, String> prices = priceSetAdapter.getPrice();
                 // Keys of both maps are row indexes into strDatas, which saveProductSkuItems
                 // relies on.
                 HashMap<Integer, String> avaNums = availableNumAdapter.getAvaNum();
                 if (prices == null || avaNums == null) {
                     showMessage("请填写完整,不能为0哦！");
                     return;
                 } else {
                     // Norms result: the SKU list as JSON plus the minimum order text. No price
                     // unit or stock total is sent in this mode.
                     List<PropductSku> propductSkus =  new ArrayList<>();
                     propductSkus = saveProductSkuItems(prices,avaNums);
                     args.putString("norme.color.size", JsonUtil.toJson(propductSkus));
                     args.putString("minimum_order_quantity",editNum.getText().toString().trim());
                 }
                    }
                    // The mode label goes with the result in both modes, so the receiver can tell
                    // which layout the JSON under norme.color.size has.
                    args.putString("provice.inventory.type",tvOfferWay.getText().toString().trim());
                    // setResult and onFinish hand the Bundle back and close the screen; the break
                    // below is reached only after that.
                    setResult(Activity.RESULT_OK,args);
                    onFinish();

               break;
        }
    }

    /**
     * Writes the unit to both labels, so whichever mode is shown already has it.
     */
    @Override
    public void setPriceUnit(String priceUnit) {
        tv_unit_one.setText(priceUnit);
        tvUnit.setText(priceUnit);
    }

    /**
     * Shows the minimum order quantity in the norms-mode input box.
     */
    @Override
    public void setMinNum(int minNum) {
        editNum.setText(""+minNum);
    }

    @Override
    public void setProductSkuItems(String  Data_Inventory_Set) {
     // Restores a saved norms quote from edit JSON. Color props are split from all others, and the
     // i-th color and i-th other prop are paired with the i-th SKU. So each SKU is expected to
     // carry exactly one color prop and one other prop, in that order across SKUs. Both JSON
     // fields are set here, which is what the norms tab's stored-data path and saveProductSkuItems
     // read.
     if(TextUtils.isNotEmpty(Data_Inventory_Set)) {
         mData_Inventory_Set = Data_Inventory_Set;
         mStoredSkuData = Data_Inventory_Set;
         GoodsEditDetail detail = JsonUtil.fromJson(Data_Inventory_Set, GoodsEditDetail.class);
         List<PropductSku> propductSkus = detail.getProductSkuItems();
         // Only a non-empty SKU list switches to norms mode; otherwise the screen and its label
         // stay as they were.
         if (detail.getProductSkuItems()!=null&&detail.getProductSkuItems().size()>0){
             tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_norms));
             strDatas.clear();
             List<Prop> colorPropsList = new ArrayList<>();
             List<Prop> sizePropsList = new ArrayList<>();
             // Props are split by the property name "颜色"; every other property name counts as the
             // size side.
             for (PropductSku propductSku : propductSkus) {
                 for (Prop prop : propductSku.getProps()) {
                     if ("颜色".equals(prop.getPropertyName()))
                         colorPropsList.add(prop);
                     else sizePropsList.add(prop);
                 }
             }
             Logger.d("colorPropsList",""+colorPropsList.toString());
             Logger.d("sizePropsList",""+sizePropsList.toString());

             // Price and stock come from each SKU, so the price and stock lists open pre-filled.
             // For two SKUs the list gets two rows with their own color, size, price and stock.
             for (int i = 0; i < propductSkus.size(); i++) {
                 MyValues   myValues = new MyValues();
                 myValues.setColorKeyId(colorPropsList.get(i).getKeyId());
                 myValues.setColorName(colorPropsList.get(i).getKeyName());
                 myValues.setSizeKeyId(sizePropsList.get(i).getKeyId());
                 myValues.setSizeName(sizePropsList.get(i).getKeyName());
                 myValues.setProductPrice(propductSkus.get(i).getProductPrice());
                 myValues.setProductStock(propductSkus.get(i).getProductStock());
                 strDatas.add(myValues);
             }
             priceSetAdapter.UpDateDatas(strDatas);
             availableNumAdapter.UpDateDatas(strDatas);
             // strDatas is a field that is never null, so the size check alone picks the layout.
             // The mode label is reset to match the layout shown.
             if (strDatas != null && strDatas.size() != 0) {
                 choice_unit_llayout.setVisibility(View.GONE);
                 llNum.setVisibility(View.GONE);
                 llNorms.setVisibility(View.VISIBLE);
                 priceSetAdapter.notifyDataSetChanged();
                 availableNumAdapter.notifyDataSetChanged();
                 tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_norms));
             } else {
                 choice_unit_llayout.setVisibility(View.VISIBLE);
                 llNum.setVisibility(View.VISIBLE);
                 llNorms.setVisibility(View.GONE);
                 tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_num));
             }
             // Syncs the icons and unit picker with the label set above.
             if (ResUtile.X2RString(R.string.according_product_num).equals(tvOfferWay.getText().toString())) {
                 setIconState(2);
             } else if (ResUtile.X2RString(R.string.according_product_norms).equals(tvOfferWay.getText().toString())) {
                 setIconState(1);
             }
         }
     }
    }

    @Override
    public void setWholesaleItems(List<Wholesale> wholesaleItems) {
        // Only a list of 1 to 3 tiers replaces the tier adapter. A null, empty or longer list
        // leaves the tiers on screen unchanged.
        if (wholesaleItems != null) {
            switch (wholesaleItems.size()) {
                case 1:
                case 2:
                case 3:
                    Logger.d("setWholesaleItems",""+wholesaleItems.size());
                    priceInventoryAdapter = new PriceInventoryAdapter(context, unitList, wholesaleItems);
                    lvQuote.setAdapter(priceInventoryAdapter);
                    break;
            }
        }

    }

    @Override
    public void set_total_inventory_tv(String stocks) {
        total_inventory_tv.setText(stocks);
    }

    /**
     * Each call adds the unit names to unitList and one more empty tier to datas, so calling it
     * twice gives two blank tiers and repeated unit names.
     */
    @Override
    public void setPriceInventAdapter(List<Unit> units) {
        RestructureUnit(units);
        datas.add(new Wholesale());
        priceInventoryAdapter = new PriceInventoryAdapter(context, unitList, datas);
        lvQuote.setAdapter(priceInventoryAdapter);
    }

    /**
     * Appends unit names in the order given; nothing is cleared first, and duplicates are kept.
     */
    @Override
    public void RestructureUnit(List<Unit> units) {
        for (Unit unit : units) {
            String unitName = unit.getUnitName();
            unitList.add(unitName);
        }
    }

    /**
     * 设置ProductSkus数据
     */
    @Override
    public List<PropductSku> saveProductSkuItems(HashMap<Integer, String> prices, HashMap<Integer, String> avaNum) {
        // Builds one SKU per row of strDatas, row i taking prices.get(i) and avaNum.get(i). A
        // missing or empty entry leaves that field unset: with prices {0: "9.5"} and two rows, row
        // 0 gets 9.5 and row 1 gets no price. All rows take the unit label shown in tvUnit.
        List<PropductSku> PropductSkus = new ArrayList<>();
        List<PropductSku> productSkuItems = new ArrayList<>();
        // Stored edit SKUs are parsed again on every call; they are only used when no norms result
        // has arrived.
        if( TextUtils.isNotEmpty(mStoredSkuData)){
            GoodsEditDetail detail = JsonUtil.fromJson(mStoredSkuData, GoodsEditDetail.class);
            productSkuItems = detail.getProductSkuItems();
        }
        for (int i = 0; i < strDatas.size(); i++) {
            PropductSku propductSku = new PropductSku();
            if (prices != null && TextUtils.isNotEmpty(prices.get(i))) {
                propductSku.setProductPrice(Double.valueOf(prices.get(i)));
            }
            propductSku.setProductUnit(tvUnit.getText().toString().trim());
            if (avaNum != null && TextUtils.isNotEmpty(avaNum.get(i))) {
                propductSku.setProductStock(Integer.valueOf(avaNum.get(i)));
            }
            List<Prop> props = new ArrayList<>();
          // If propertySets is null, no norms screen result was received this session. Props are
          // then reused by index from the stored edit detail, which assumes mStoredSkuData is
          // present and has at least strDatas.size() items.
          if (propertySets==null){
              props = productSkuItems.get(i).getProps();
          }else {
              // After a norms result, each property set becomes one prop. The color set takes this
              // row's color id and name, and every other set takes its size id and name.
              for (PropertySet propertySet : propertySets) {
                  Prop prop = new Prop();
                  if ("颜色".equals(propertySet.getPropertyName())) {
                      prop.setPropertyName(propertySet.getPropertyName());
                      prop.setPropertyId(propertySet.getPropertyId());
                      prop.setKeyId(strDatas.get(i).getColorKeyId());
                      prop.setKeyName(strDatas.get(i).getColorName());
                  } else {
                      prop.setPropertyName(propertySet.getPropertyName());
                      prop.setPropertyId(propertySet.getPropertyId());
                      prop.setKeyId(strDatas.get(i).getSizeKeyId());
                      prop.setKeyName(strDatas.get(i).getSizeName());
                  }
                  props.add(prop);
              }
          }

            propductSku.setProps(props);
            PropductSkus.add(propductSku);
        }
        return PropductSkus;
    }

    /**
     * Always returns a new empty list; quantity tiers are read from the adapter in onClick
     * instead.
     */
    @Override
    public List<Wholesale> saveWholesaleItems() {
        List<Wholesale> wholesales = new ArrayList<>();

        return wholesales;

    }



    /**
     * Refreshes only the price list, and only when asked to.
     */
    @Override
    public void isHide(boolean isNotifyDataChange) {
        if (isNotifyDataChange)
            priceSetAdapter.notifyDataSetChanged();
    }

    /**
     * Either popup sets both unit labels, so quantity and norms mode always show the same unit;
     * the position argument is not used.
     */
    @Override
    public void onMenuClick(String unit, int position) {
        tvUnit.setText(unit);
        tv_unit_one.setText(unit);
    }
    /**
     * Set only when NormsSetActivity returns a selection, and cleared by reset. It makes the norms
     * tab rebuild SKUs from the current rows instead of the stored edit data.
     */
    boolean hasNums=false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request 303, the norms screen, are handled; any other code
        // or a cancel changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 303:
                    Logger.d("onActivityResult","");

                    if (data!=null) {
                        // The norms screen marks "nothing chosen" with an extra keyed "null" whose
                        // value is also "null". That sends the screen back to quantity mode and
                        // leaves the rows as they are.
                        String str = data.getStringExtra("null");
                        if ("null".equals(str)){
                            tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_num));
                        }else{
                            hasNums = true;
                            tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_norms));
                            List<Value> colorVaiues = JsonUtil.fromJsonList(data.getStringExtra("select.color"), Value.class);
                            List<Value> sizeVaiues = JsonUtil.fromJsonList(data.getStringExtra("select.size"), Value.class);
                            propertySets = JsonUtil.fromJsonList(data.getStringExtra("color.size.prop"), PropertySet.class);
                            strDatas.clear();
                            // Rows are the cross product of the chosen colors and sizes, colors
                            // outer: 2 colors and 3 sizes give 6 rows, each color with every size.
                            // Prices and stocks start empty and are filled in through the
                            // adapters.
                            for (Value color : colorVaiues) {
                                for (Value size : sizeVaiues) {
                                    MyValues   myValues = new MyValues();
                                    myValues.setColorKeyId(color.getKeyId());
                                    myValues.setColorName(color.getKeyName());
                                    myValues.setSizeKeyId(size.getKeyId());
                                    myValues.setSizeName(size.getKeyName());
                                    strDatas.add(myValues);
                                }
                            }

                            priceSetAdapter.UpDateDatas(strDatas);
                            availableNumAdapter.UpDateDatas(strDatas);
                            if (strDatas != null && strDatas.size() != 0) {
                                choice_unit_llayout.setVisibility(View.GONE);
                                llNum.setVisibility(View.GONE);
                                llNorms.setVisibility(View.VISIBLE);
                                priceSetAdapter.notifyDataSetChanged();
                                availableNumAdapter.notifyDataSetChanged();
                                tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_norms));
                            } else {
                                choice_unit_llayout.setVisibility(View.VISIBLE);
                                llNum.setVisibility(View.VISIBLE);
                                llNorms.setVisibility(View.GONE);
                                tvOfferWay.setText(ResUtile.X2RString(R.string.according_product_num));
                            }
                        }
                        // Icon and picker state always follow the label, whichever branch above
                        // set it.
                        if (ResUtile.X2RString(R.string.according_product_num).equals(tvOfferWay.getText().toString())) {
                            setIconState(2);
                        } else if (ResUtile.X2RString(R.string.according_product_norms).equals(tvOfferWay.getText().toString())) {
                            setIconState(1);
                        }
                    }else{
                        // An OK result with no Intent falls back to quantity-mode icons without
                        // changing the label or the rows.
                        setIconState(2);
                    }
                    break;
            }
        }
    }


    @Override
    public void initBroadReceiver() {
        // On CHANGE_ALL_SAME, each ticked "all same" box is unticked and linlayout_all_same is
        // enabled again, undoing the lock set by the stock toggle. Boxes that are already unticked
        // are left alone.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAvaNumSelect) {
                    linlayout_all_same.setEnabled(true);
                    isAvaNumSelect = false;
                    imgAvaNumAll.setImageResource(R.mipmap.ic_uncheck);
                }
                if (isPriceSelect) {
                    linlayout_all_same.setEnabled(true);
                    isPriceSelect = false;
                    imgPriceSetAll.setImageResource(R.mipmap.ic_uncheck);
                }
            }
        }, HLAction.CHANGE_ALL_SAME);
    }

    /**
     * Opens its popup anchored to the given icon, shifted 10 dp left and 12 dp down. The same
     * offset is used for both anchors.
     */
    class ClickListener implements View.OnClickListener {
        private PopupMenuForAdapter popupMenu;
        private View view;
        public ClickListener(PopupMenuForAdapter popupMenu,View view){
            this.popupMenu = popupMenu;
            this.view = view;
        }
        @Override
        public void onClick(View v) {
            // Reacts only to the two unit containers it is attached to; any other id does nothing.
            switch (v.getId()){
                case R.id.lyt:
                    popupMenu.showAsDropDown(view,-DipUtil.dip2px(context,10f),DipUtil.dip2px(context,12f));
                    break;
                case R.id.choice_unit_llayout:
                    popupMenu.showAsDropDown(view,-DipUtil.dip2px(context,10f),DipUtil.dip2px(context,12f));
                    break;
            }
        }
    }
}
