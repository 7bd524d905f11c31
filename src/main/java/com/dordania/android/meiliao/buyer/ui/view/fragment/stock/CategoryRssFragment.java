/*
 * Lets the user choose a top-level category, second-level categories and property values, then
 * passes the chosen CategoryItem to another screen or back to the caller, depending on the type
 * argument. Top-level categories sit in an ExpandableListView built over group and child. The
 * second-level entries of the selected group are copied into data for a plain ListView, and each
 * property of the current CategoryItem becomes a row of value tags in lytParams. The fragment
 * implements ICategoryAddGoodsView: it receives category lists, property data and navigation
 * requests through setCategory, setCategoryItem, showEmpty and the jump and finish methods, while
 * its own clicks call into CategoryAddGoodsPresenter. initView must run before onStart, and
 * setCategory must fill group and create categoryAdapter before onStart's follow-up calls use
 * them.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryAddGoodsPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogCategoryActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.DialogDeleteActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopBuLiaoPicEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopPicEditActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FeedBackActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.CategoryGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.MyBaseAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.PropertyGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryAddGoodsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface, so each public callback below is an entry point that can replace
 * lists, adapters or the summary text at any time after the presenter exists.
 */
public class CategoryRssFragment extends BaseFragment implements ICategoryAddGoodsView {

    /**
     * Key names for the arguments and the result. EXTRA_OUT is only written into result bundles;
     * every other key is only read back from getArguments().
     */
    public static final String EXTRA_ITEM = "CategoryRssFragment.item";

    public static final String EXTRA_OUT = "CategoryRssFragment.out";

    public static final String EXTRA_TYPE = "CategoryRssFragment.goods_type";

    public static final String EXTRA_DATA = "CategoryRssFragment.data";

    public static final String EXTRA_PIC = "CategoryRssFragment.pic";

    public static final String EXTRA_ID = "CategoryRssFragment.goods_id";

    public static final String EXTRA_SEARCH_TYPE = "CategoryRssFragment.search_type";

    public static final String EXTRA_FROM_ADD = "CategoryRssFragment.goods_add";

    /**
     * Mode read from EXTRA_TYPE in initView, defaulting to 1 when absent. It picks the commit
     * button text, the commit route in onClick, when the category list is refreshed after a value
     * tap, and the destination in finishToSearch.
     */
    private int type = 0;

    /**
     * Set only in jumpToShopPicEdit, to whether mainBusinessStr01 equals the shoe_sole string; it
     * decides which picture editor opens in the add flow.
     */
    private boolean isXiedi;

    String idStr = "";

    String tvStr = "";

    /**
     * Created once in onStart, then replaced by delSuccess and addSuccess. Listeners always read
     * this field, so after a replacement they talk to the new instance.
     */
    private CategoryAddGoodsPresenter presenter;

    /**
     * Holds one inflated row per property; setCategoryItem rebuilds it and showEmpty(true) empties
     * it.
     */
    @InjectView(id = R.id.lyt_params)
    private LinearLayout lytParams;

    @InjectView(id = R.id.lyt_loading)
    private LinearLayout lytLoading;

    /**
     * First-level category list; its adapter is created in setCategory, so it shows nothing until
     * that call.
     */
    @InjectView(id = R.id.lst_category)
    private ExpandableListView lstCategory;

    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    @InjectView(id = R.id.btn_reset)
    private Button btn_reset;

    @InjectView(id = R.id.category_wrong)
    private TextView category_wrong;

    /**
     * Top-level categories. At most one is meant to be selected: every path that selects one calls
     * clearSelect first.
     */
    List<Category> group = new ArrayList<Category>();

    /**
     * Second-level categories. Lookups match getCategoryParentId against a group's id rather than
     * using the group's index into this outer list.
     */
    List<List<Category>> child = new ArrayList<List<Category>>();

    List<CategoryItem> childGoods = new ArrayList<CategoryItem>();

    /**
     * Null until setCategory runs, so onStart's edit branch and every listener depend on
     * setCategory having been called first.
     */
    private CategoryGoodsAdapter categoryAdapter;

    @InjectView(id = R.id.select_main_business_tv)
    private TextView select_main_business_tv;

    /**
     * Second-level entries of the current group, holding the same Category objects as child. The
     * list instance is never reassigned and is the one given to MyBaseAdapter, so clearing and
     * refilling it and then calling notifyDataSetChanged updates the right-hand list.
     */
    List<Category> data = new ArrayList<Category>();

    @InjectView(id = R.id.main_business_lsv)
    private ListView main_business_lsv;

    MyBaseAdapter myBaseAdapter;

    /**
     * Name of the chosen top-level category. It heads the summary text, is sent as "select.type",
     * and is compared with the shoe_sole string.
     */
    String mainBusinessStr01;

    /**
     * Walks every child list and adds "、" plus the name of each selected entry, in child order.
     * For selected entries A and B the result is "、A、B"; with nothing selected it is "". The
     * leading separator lets callers append it straight after mainBusinessStr01.
     */
    public String getMainBusinessStr02() {
        String st = "";
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).isSelect()) {
                    st += "、" + child.get(i).get(j).getCategoryName();
                }
            }
        }
        return st;
    }

    String mainBusinessStr02;

    int mainBusinessIdStr01;

    /**
     * Uses the same traversal as getMainBusinessStr02, so position n here is the id of the nth
     * name in that string. With nothing selected the list is empty.
     */
    public ArrayList<Integer> getMainBusinessIdStr02() {
        ArrayList<Integer> mainBusinessIdStr02Arr = new ArrayList<Integer>();
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).isSelect()) {
                    mainBusinessIdStr02Arr.add(child.get(i).get(j).getCategoryId());
                }
            }
        }
        return mainBusinessIdStr02Arr;
    }

    /**
     * goodsID must be non-null: Bundle.putInt takes an int, and unboxing a null Integer throws
     * NullPointerException.
     */
    public static CategoryRssFragment newInstance(String jsonCategory, String jsonPic, int type, int searchType, String data,
                                                  boolean goodsAdd, Integer goodsID) {
        Bundle b = new Bundle();
        b.putString(EXTRA_DATA, data);
        b.putBoolean(EXTRA_FROM_ADD, goodsAdd);
        b.putInt(EXTRA_ID, goodsID);
        b.putString(EXTRA_ITEM, jsonCategory);
        b.putInt(EXTRA_TYPE, type);
        b.putString(EXTRA_PIC, jsonPic);
        b.putInt(EXTRA_SEARCH_TYPE, searchType);
        CategoryRssFragment frg = new CategoryRssFragment();
        frg.setArguments(b);
        return frg;
    }

    /**
     * Resets the flag on every group and child. Because data holds the same child objects, the
     * right-hand list is cleared too.
     */
    void clearSelect() {
        for (int i = 0; i < group.size(); i++) {
            group.get(i).setIsSelect(false);
        }
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                child.get(i).get(j).setIsSelect(false);
            }
        }
    }

    /**
     * Returns the id of the first selected group, or 0 if none is selected. As a side effect it
     * copies that group's name and id into mainBusinessStr01 and mainBusinessIdStr01, which the
     * summary text relies on.
     */
    int getCurrentGroupId() {
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).isSelect()) {
                mainBusinessStr01 = group.get(i).getCategoryName();
                mainBusinessIdStr01 = group.get(i).getCategoryId();
                return group.get(i).getCategoryId();
            }
        }
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_category_goods;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.subscription_management);
    }

    /**
     * Delegates to the presenter. initView shows this action, labelled with clear_btn, only when
     * type is not 6, 8 or 2.
     */
    @Override
    protected void onAction() {
        presenter.clearSelect();
    }

    @Override
    public void initView() {
        category_wrong.setOnClickListener(this);
        tvBarAction.setVisibility(View.GONE);
        btn_reset.setOnClickListener(this);
        // A second-level tap sends the current group id and the tapped entry's id to the
        // presenter. getCurrentGroupId runs first, refreshing mainBusinessStr01 as a side effect,
        // so the summary built afterwards is current.
        main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 调用选中的事件
                presenter.mainBusinessSelectChild(getCurrentGroupId(), data.get(position).getCategoryId());
                // 刷新适配器
                myBaseAdapter.notifyDataSetChanged();

                // Summary is the selected_categorys text, "：", the group name and then the
                // selected child names. With group G and children C1 and C2 selected it reads
                // "…：G、C1、C2".
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01
                        + getMainBusinessStr02());

            }

        });

        // Tapping a group makes it the only selection, sets the summary to just its name, swaps
        // the right-hand list to its children and asks the presenter for its properties.
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Runs before selectGroup so flags left on the previous group and its children do
                // not survive the switch.
                clearSelect();
                presenter.selectGroup(group.get(groupPosition).getCategoryId());
                categoryAdapter.notifyDataSetChanged();
                mainBusinessStr01 = group.get(groupPosition).getCategoryName();
                mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);
                // Refills data in place by parent id. For a group with id 5, every child whose
                // categoryParentId is 5 is copied, whatever outer list it sits in.
                data.clear();
                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        if (child.get(i).get(j).getCategoryParentId() == group.get(groupPosition).getCategoryId()) {
                            data.add(child.get(i).get(j));
                        }
                    }
                }
                myBaseAdapter.notifyDataSetChanged();
                // 调用分类属性展示方法
                presenter.getPropertyByUserId(group.get(groupPosition).getCategoryId(), HLApplication.getInstance().userId(),
                        true, false);
                // Returning true marks the click as handled, so ExpandableListView skips its
                // default expand or collapse.
                return true;
            }
        });

        lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning false leaves child clicks unhandled; no selection happens here.
                return false;
            }

        });
        btnCommit.setOnClickListener(this);
        lytAction.setVisibility(View.GONE);
        type = getArguments().getInt(EXTRA_TYPE, 1);

        // Type 6 gets the next-step label. Every other type gets the sure label, and the clear
        // action is shown only when type is also neither 8 nor 2.
        if (type == 6) {
            btnCommit.setText(ResUtile.X2RString(R.string.next_step_btn));
        } else {
            btnCommit.setText(ResUtile.X2RString(R.string.sure));
            if (type != 8 && type != 2) {
                lytAction.setVisibility(View.VISIBLE);
                tvBarAction.setText(ResUtile.X2RString(R.string.clear_btn));
                tvBarAction.setTextColor(getResources().getColor(R.color.text_normal));
                lytAction.setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is created on the first start, not in initView, from EXTRA_ITEM and the
        // type read in initView; later starts keep it and its selection. Listeners set up earlier
        // reach it only through this field.
        if (presenter != null) {
            return;
        }
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        // Add flow: loads the properties of the first group, so group must already hold an entry
        // at this point.
        if (getArguments().getBoolean(EXTRA_FROM_ADD, false)) {
            presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true, false);
        } else {
            Logger.d("CategoryAddGoodsFragment--getArguments().getString(EXTRA_DATA)->", "" + getArguments().getString(EXTRA_DATA));

            CategoryItem categoryItem = null;
            // Edit flow: type 12 parses EXTRA_DATA as a CategoryItem, and type 13 parses it as a
            // GoodsEditDetail and takes its CategoryItem. The calls that follow dereference the
            // item, so this branch expects one of those two types.
            if (type == 12) {

                categoryItem = JsonUtil.fromJson(getArguments().getString(EXTRA_DATA), CategoryItem.class);
            } else if (type == 13) {
                GoodsEditDetail detail = JsonUtil.fromJson(getArguments().getString(EXTRA_DATA), GoodsEditDetail.class);
                categoryItem = detail.getCategoryItem();
            }

            Logger.d("CategoryAddGoodsFragment--categoryItem->", "" + categoryItem.toString());
            // 先清除掉原先选择的属性
            clearSelect();
            // Selects the edited item's category as the group. categoryAdapter must already exist,
            // so setCategory has to have run during presenter creation.
            presenter.selectGroup(categoryItem.getCategoryId());
            categoryAdapter.notifyDataSetChanged();
            mainBusinessStr01 = categoryItem.getCategoryName();
            mainBusinessIdStr01 = categoryItem.getCategoryId();
            Logger.d("CategoryAddGoodsFragment--detail.getCategoryItem()->", "" + categoryItem.toString());
            // Passes the edited item to the presenter after the group selection, so that selection
            // is already in place.
            presenter.setEditCategory(categoryItem);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initBroadReceiver() {
        // Closes this screen when the PUBLISH_GOODS_SUCCESS broadcast arrives.
        putBroadcastReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Types 7, 12, 6 and 13 commit through the presenter's jumppublishStock; all other
                // types go through jumpToShopPicEdit.
                if (type == 7
                        || type == 12
                        || type == 6 || type == 13) {
                    presenter.jumppublishStock();
                } else {
                    presenter.jumpToShopPicEdit();
                }
                break;
            case R.id.category_wrong:
                jumpToAct(FeedBackActivity.class, null);
                break;
            case R.id.btn_reset:
                // The loop does not break, so if more than one group were flagged, the last one's
                // id would be used. With none flagged the id stays 0.
                int catrgoryId = 0;
                // 获取当前选中大类的id
                for (int i = 0; i < group.size(); i++) {
                    if (group.get(i).isSelect()) {
                        catrgoryId = group.get(i).getCategoryId();
                    }
                }
                // The id is read before clearSelect, because clearSelect wipes the flags it is
                // read from. The first group then becomes the selection again, and its properties
                // are reloaded.
                clearSelect();
                // 给之前的第一条设置选中
                group.get(0).setIsSelect(true);
                // 清除掉该大类下的所有子类属性
                presenter.clearSelectGoods(catrgoryId);
                // 调用分类属性展示方法
                presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true, false);
                mainBusinessStr01 = group.get(0).getCategoryName();
                mainBusinessIdStr01 = group.get(0).getCategoryId();
                categoryAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);
                break;

        }
    }

    /**
     * Request codes that let onActivityResult tell the delete dialog's result from the add
     * dialog's result.
     */
    private static final int REQUEST_DEL = 555;

    private static final int REQUEST_ADD = 666;

    /**
     * Both branches hide the loading view. Only the empty case removes the property rows, and it
     * disables the bar action until a non-empty result re-enables it.
     */
    @Override
    public void showEmpty(boolean show) {
        if (show) {
            lytParams.removeAllViews();
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(false);
        } else {
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(true);
        }
    }

    /**
     * Rebuilds lytParams from scratch, one row per Property. A null item or an empty props list
     * leaves it empty. Each row binds a TagFlowLayout to a PropertyGoodsAdapter over that
     * property's values list, and listeners index into that same list.
     */
    @Override
    public void setCategoryItem(final CategoryItem categoryItem) {
        lytParams.removeAllViews();
        if (categoryItem != null && CollectsUtil.isNotEmpty(categoryItem.getProps())) {
            for (final Property e : categoryItem.getProps()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_property_container_goods, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                final TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.fl_property);
                tvName.setText(e.getPropertyName());
                final List<Values> valuesArr = e.getValues();
                for (int i = 0; i < e.getValues().size(); i++) {
                    if (valuesArr.get(i).getKeyName().equals(ResUtile.X2RString(R.string.category_customize))) {
                    }

                }
                final PropertyGoodsAdapter propertyAdapter = new PropertyGoodsAdapter(context, valuesArr);
                flowLayout.setAdapter(propertyAdapter);

                propertyAdapter.setOnEditListener(new PropertyGoodsAdapter.OnEditListener() {
                    // A long press opens DialogDeleteActivity with the category, key and property
                    // ids. Its OK result comes back as REQUEST_DEL.
                    public void OnLongClick(int position) {
                        Values v = valuesArr.get(position);
                        Bundle args = new Bundle();
                        args.putString("key", "CategoryAddGoodsFragment");
                        args.putInt("categoryId", categoryItem.getCategoryId());
                        args.putInt("keyId", v.getKeyId());
                        args.putString("KeyName", v.getKeyName());
                        args.putInt("propertyId", e.getPropertyId());
                        Intent intent = new Intent(activity, DialogDeleteActivity.class);
                        intent.putExtras(args);
                        startActivityForResult(intent, REQUEST_DEL);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void OnShortClick(int position) {

                        Values v = valuesArr.get(position);
                        // A value whose key name equals category_customize does not select
                        // anything. It opens DialogCategoryActivity, and that result comes back as
                        // REQUEST_ADD for presenter.addProperty.
                        if (v.getKeyName().equals(ResUtile.X2RString(R.string.category_customize))) {
                            Bundle args = new Bundle();
                            args.putString("key", "CategoryAddGoodsFragment");
                            args.putInt("categoryId", categoryItem.getCategoryId());
                            args.putInt("propertyId", e.getPropertyId());
                            args.putString("propertyName", e.getPropertyName());
                            args.putInt("userId", HLApplication.getInstance().userId());
                            Intent intent = new Intent(activity, DialogCategoryActivity.class);
                            intent.putExtras(args);
                            startActivityForResult(intent, REQUEST_ADD);
                        } else {
                            // 当前已有选中的属性
                            if (presenter.getCurrents().size() != 0
                                    && !presenter.getCurrents().get(0).getProps().toString().equals("[]")) {
                                String name = v.getKeyName();

                                // 如果是单选
                                if (e.getPropertyType().equals("1")) {
                                    // Property type "1" is single choice. For the matching
                                    // property in the first current item, its first value (so that
                                    // values list must not be empty) is passed to selectValue
                                    // before the tapped value, so the earlier pick reaches the
                                    // presenter first.
                                    for (int n = 0; n < presenter.getCurrents().get(0).getProps().size(); n++) {
                                        if (presenter.getCurrents().get(0).getProps().get(n).getPropertyId() == e
                                                .getPropertyId()) {
                                            int value1Size = presenter.getCurrents().get(0).getProps().get(n).getValues().size();
                                            String nameOther = presenter.getCurrents().get(0).getProps().get(n).getValues()
                                                    .get(0).getKeyName();
                                            presenter.selectValue(categoryItem.getCategoryId(), presenter.getCurrents().get(0)
                                                    .getProps().get(n).getPropertyId(), presenter.getCurrents().get(0).getProps()
                                                    .get(n).getValues().get(0).getKeyId());
                                            propertyAdapter.notifyDataChanged();

                                        }
                                    }
                                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                    propertyAdapter.notifyDataChanged();
                                    Logger.d("presenter.getCurrent().size()-->", "" + presenter.getCurrents().size());
                                    // st01 ends as the name of the last current item. Each
                                    // property contributes "、" plus its value names joined by "+",
                                    // with no "+" after the last value. Values a and b under one
                                    // property and c under another give "、a+b、c".
                                    String st01 = "";
                                    String st02 = "";
                                    for (int i = 0; i < presenter.getCurrents().size(); i++) {
                                        st01 = presenter.getCurrents().get(i).getCategoryName();
                                        if (presenter.getCurrents().get(i).getProps() != null) {
                                            for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                                if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                    String st03 = "";
                                                    for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j)
                                                            .getValues().size(); k++) {
                                                        if ((k + 1) == presenter.getCurrents().get(i).getProps().get(j)
                                                                .getValues().size()) {
                                                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                    .get(k).getKeyName();
                                                        } else {
                                                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                    .get(k).getKeyName()
                                                                    + "+";
                                                        }
                                                    }
                                                    st02 += "、" + st03;
                                                }
                                            }
                                        }
                                    }
                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "："
                                            + st01 + st02);
                                    // Only type 2 redraws the category list after a value tap.
                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // 如果是多选的话

                                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                    // Multiple choice: only the tapped value goes to selectValue,
                                    // with no earlier pick passed first. The summary is then
                                    // rebuilt exactly as in the single-choice path.
                                    propertyAdapter.notifyDataChanged();
                                    String st01 = "";
                                    String st02 = "";
                                    for (int i = 0; i < presenter.getCurrents().size(); i++) {
                                        st01 = presenter.getCurrents().get(i).getCategoryName();
                                        if (presenter.getCurrents().get(i).getProps() != null) {
                                            for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                                if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                    String st03 = "";
                                                    for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j)
                                                            .getValues().size(); k++) {
                                                        if ((k + 1) == presenter.getCurrents().get(i).getProps().get(j)
                                                                .getValues().size()) {
                                                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                    .get(k).getKeyName();
                                                        } else {
                                                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                    .get(k).getKeyName()
                                                                    + "+";
                                                        }
                                                    }
                                                    st02 += "、" + st03;
                                                }
                                            }
                                        }
                                    }
                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "："
                                            + st01 + st02);
                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // 没有已选中的属性
                            else {
                                // Reached when the presenter has no current item, or its first
                                // item's props print as "[]". The tapped value is selected
                                // directly and the summary is rebuilt the same way.
                                presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                propertyAdapter.notifyDataChanged();
                                String st01 = "";
                                String st02 = "";
                                for (int i = 0; i < presenter.getCurrents().size(); i++) {
                                    st01 = presenter.getCurrents().get(i).getCategoryName();
                                    if (presenter.getCurrents().get(i).getProps() != null) {
                                        for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                            if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                String st03 = "";
                                                for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                        .size(); k++) {
                                                    if ((k + 1) == presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                            .size()) {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                .get(k).getKeyName();
                                                    } else {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues()
                                                                .get(k).getKeyName()
                                                                + "+";
                                                    }
                                                }
                                                st02 += "、" + st03;
                                            }
                                        }
                                    }
                                }
                                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "："
                                        + st01 + st02);
                                if (type == 2) {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

                // 用第一个当前分类拼接已选文字
                String st01 = "";
                String st02 = "";
                // Runs once per property row and uses only the first current item. Unlike the
                // listener, it has no null checks, so that item, its props and their values must
                // all be present.
                for (int i = 0; i < 1; i++) {
                    st01 = presenter.getCurrents().get(i).getCategoryName();
                    for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                        String st03 = "";
                        for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                            if ((k + 1) == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                            } else {
                                st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                            }
                        }
                        st02 += "、" + st03;
                    }
                }
                // Keeps mainBusinessStr01 in step with the first current item's name, so
                // "select.type" and the shoe_sole check use it.
                mainBusinessStr01 = st01;
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);

                lytParams.addView(view);
            }
        }
    }

    /**
     * Builds a new presenter from the same arguments as onStart, then reloads properties for the
     * category whose value was deleted.
     */
    @Override
    public void delSuccess(int categoryId) {
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        presenter.getPropertyByUserId(categoryId, HLApplication.getInstance().userId(), true, false);
    }

    @Override
    public void addSuccess(int categoryId) {
        // Same rebuild as delSuccess, for the category that just gained a value.
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        presenter.getPropertyByUserId(categoryId, HLApplication.getInstance().userId(), true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs are ignored. A missing int extra reads as 0 and a missing string as
        // null, and these are passed to the presenter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DEL:
                    int categoryId_del = data.getIntExtra("categoryId", 0);
                    int keyId_del = data.getIntExtra("keyId", 0);
                    int propertyId_del = data.getIntExtra("propertyId", 0);
                    presenter.delPropertyByUserId(context, categoryId_del, keyId_del, propertyId_del,
                            HLApplication.getInstance().userId());
                    break;
                case REQUEST_ADD:
                    int categoryId = data.getIntExtra("categoryId", 0);
                    String keyName = data.getStringExtra("keyName");
                    int propertyId = data.getIntExtra("propertyId", 0);
                    String propertyName = data.getStringExtra("propertyName");
                    int userId = data.getIntExtra("userId", 0);
                    presenter.addProperty(context, categoryId, keyName, propertyId, propertyName, userId);
                    break;
            }
        }
    }

    /**
     * Replaces group and child with the given lists and selects the first group, so group must not
     * be empty. The summary restarts at the bare prefix. Both adapters are then recreated over the
     * new lists.
     */
    @Override
    public void setCategory(List<Category> group, List<List<Category>> child) {
        this.group = group;
        this.child = child;
        clearSelect();
        // 给第一条设置默认选中
        group.get(0).setIsSelect(true);
        select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：");

        for (int i = 0; i < group.size(); i++) {
        }

        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
            }
        }

        categoryAdapter = new CategoryGoodsAdapter(context, group, child);

        lstCategory.setAdapter(categoryAdapter);

        // Shows the first group's children on the right, picked by parent id just as in
        // onGroupClick.
        data.clear();
        // 把第一个大类对应的二级分类显示在右侧
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
                    data.add(child.get(i).get(j));
                }
            }
        }
        // 二级分类默认不选中第一项
        if (!data.isEmpty()) {
            // Forces the first right-hand entry off so no second-level category starts selected.
            data.get(0).setIsSelect(false);
        }

        myBaseAdapter = new MyBaseAdapter(context, data);
        main_business_lsv.setAdapter(myBaseAdapter);

        if (CollectsUtil.isNotEmpty(group)) {
            for (int i = 0; i < group.size(); i++) {
            }

        }
    }

    /**
     * Add flow: if mainBusinessStr01 equals the shoe_sole string, ShopPicEditActivity opens with
     * shopPicEditFragment keys; otherwise ShopBuLiaoPicEditActivity opens. Edit flow always opens
     * ShopBuLiaoPicEditActivity with the goods id (default HLConstant._ID) and the original
     * EXTRA_DATA.
     */
    @Override
    public void jumpToShopPicEdit(final CategoryItem categoryItem) {
        Bundle args = new Bundle();
        if (getArguments().getBoolean(EXTRA_FROM_ADD, false)) {
            isXiedi = ResUtile.X2RString(R.string.shoe_sole).equals(mainBusinessStr01) ? true : false;
            if (isXiedi) {
                args.putString("select.type", mainBusinessStr01);
                args.putString("shopPicEditFragment.category", JsonUtil.toJson(categoryItem));
                args.putString("shopPicEditFragment.data", "");
                args.putBoolean("shopPicEditFragment.goods_add", true);
                jumpToAct(ShopPicEditActivity.class, args);
            } else {
                args.putString("select.type", mainBusinessStr01);
                args.putString("ShopBuLiaoPicEditFragment.category", JsonUtil.toJson(categoryItem));
                args.putString("ShopBuLiaoPicEditFragment.data", "");
                args.putBoolean("ShopBuLiaoPicEditFragment.goods_add", true);
                jumpToAct(ShopBuLiaoPicEditActivity.class, args);
            }
        } else {
            args.putInt("ShopBuLiaoPicEditFragment.goods_id",
                    getArguments().getInt(EXTRA_ID, HLConstant._ID.intValue()));
            args.putString("ShopBuLiaoPicEditFragment.data", getArguments().getString(EXTRA_DATA));
            args.putString("ShopBuLiaoPicEditFragment.category", JsonUtil.toJson(categoryItem));
            args.putBoolean("ShopBuLiaoPicEditFragment.goods_add", false);
            jumpToAct(ShopBuLiaoPicEditActivity.class, args);
        }
    }

    /**
     * Returns the category as JSON under EXTRA_OUT, plus the top-level name under "select.type",
     * to the caller and closes.
     */
    @Override
    public void jumppublishStock(CategoryItem categoryItem) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OUT, JsonUtil.toJson(categoryItem));
        bundle.putString("select.type", mainBusinessStr01);
        setResult(RESULT_OK, bundle);
        onFinish();
    }

    /**
     * Forwards the EXTRA_PIC argument unchanged, alongside the chosen category as JSON.
     */
    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {

        Bundle args = new Bundle();
        args.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
        args.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));
        jumpToAct(GoodsPublishActivity.class, args);
    }

    /**
     * Uses only the first item, so the list must not be empty. Types 1 and 4 fill
     * GoodsResultFragment keys; types 0 and 3 fill StockResultFragment keys plus the search type;
     * any other type fills only the cameraSearchFragment key. Types 0, 1 and 5 return the bundle
     * and close; 4 and 3 open a result screen and then close; any other type builds the bundle and
     * stops.
     */
    @Override
    public void finishToSearch(List<CategoryItem> categoryItemArr) {
        CategoryItem categoryItem = categoryItemArr.get(0);

        Bundle args = new Bundle();
        if (type == 1 || type == 4) {
            args.putString(GoodsResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            args.putInt(GoodsResultFragment.EXTRA_TYPE, type);
        } else if (type == 0 || type == 3) {
            args.putString(StockResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            args.putInt(StockResultFragment.EXTRA_TYPE, type);
            args.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(EXTRA_SEARCH_TYPE, 0));

        } else {
            args.putString("cameraSearchFragment.category", JsonUtil.toJson(categoryItem));
        }

        if (type == 0 || type == 1
                || type == 5) {
            setResult(RESULT_OK, args);
            onFinish();
        } else if (type == 4) {
            jumpToAct(GoodsResultActivity.class, args);
            onFinish();
        } else if (type == 3) {
            jumpToAct(StockResultActivity.class, args);
            onFinish();
        }

    }

    /**
     * Returns the whole list as one JSON string under EXTRA_OUT and closes.
     */
    @Override
    public void finishToShopInfo(List<CategoryItem> categoryItems) {
        Bundle b = new Bundle();
        b.putString(EXTRA_OUT, JsonUtil.toJson(categoryItems));
        setResult(RESULT_OK, b);
        onFinish();
    }

    /**
     * A non-empty url opens CameraSearchActivity; otherwise GoodsResultActivity opens with type 4.
     * A null category is sent as "". This screen stays open in both cases.
     */
    @Override
    public void finishToCameraSearch(String url, CategoryItem categoryItem) {
        Bundle args = new Bundle();
        if (TextUtils.isNotEmpty(url)) {
            args.putString("cameraSearchFragment.url", url);
            args.putString("cameraSearchFragment.category", null == categoryItem ? "" : JsonUtil
                    .toJson(categoryItem));
            jumpToAct(CameraSearchActivity.class, args);
        } else {
            args.putString(GoodsResultFragment.EXTRA_CATEGORY, null == categoryItem ? "" : JsonUtil
                    .toJson(categoryItem));
            args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
            jumpToAct(GoodsResultActivity.class, args);
        }
    }

}
