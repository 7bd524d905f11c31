/*
 * Lets the user pick a category, its sub-categories and property values for a goods or stock item,
 * then returns that choice or opens the next screen. Top-level categories fill an
 * ExpandableListView, and the sub-categories of the selected one fill a ListView. Property rows
 * are rebuilt from a CategoryItem, and the values the user picks are kept by
 * CategoryAddGoodsPresenter and read back through getCurrents(). The int `type`, read from the
 * arguments in initView, decides what the commit button does and where the search callbacks send
 * the result. Selection flags live on the Category objects in `group` and `child`, which this
 * fragment and its adapters share.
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
 * View side of CategoryAddGoodsPresenter. Clicks change selection flags here or in the presenter,
 * and the presenter's callbacks (setCategory, setCategoryItem, the finish/jump methods) redraw the
 * lists or leave the screen.
 */
public class CategoryAddGoodsFragment extends BaseFragment implements ICategoryAddGoodsView {

    @InjectView(id = R.id.lst_category)
    private ExpandableListView lstCategory;

    @InjectView(id = R.id.lyt_loading)
    private LinearLayout lytLoading;
    @InjectView(id = R.id.lyt_params)
    private LinearLayout lytParams;

    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;


    /**
     * Tapping this view opens FeedBackActivity with no extras (see onClick).
     */
    @InjectView(id = R.id.category_wrong)
    private TextView category_wrong;
    /**
     * 额外的数据
     */
    public static final String EXTRA_DATA = "CategoryAddGoodsFragment.data";
    /**
     * Key for the result bundle. jumppublishStock puts one CategoryItem under it as JSON, and
     * finishToShopInfo puts a whole list.
     */
    public static final String EXTRA_OUT = "CategoryAddGoodsFragment.out";
    /**
     * 图片路径
     */
    public static final String EXTRA_PIC = "CategoryAddGoodsFragment.pic";
    /**
     * 跳转来的页面id
     */
    public static final String EXTRA_TYPE = "CategoryAddGoodsFragment.goods_type";
    /**
     * Stays 0 until initView reads EXTRA_TYPE, with 1 as the default when the argument is missing.
     * Types 6, 7, 12 and 13 make commit return the chosen stock item. Types 2 and 8 keep the clear
     * action hidden. Types 0 to 5 choose the route in finishToSearch.
     */
    private int type = 0;
    /**
     * 品类搜索还是关键字搜索
     */
    public static final String EXTRA_SEARCH_TYPE = "CategoryAddGoodsFragment.search_type";
    /**
     * 上一个链接跳转来的品类
     */
    public static final String EXTRA_ITEM = "CategoryAddGoodsFragment.item";
    /**
     * True when a new goods item is being added: onStart then loads properties for the first
     * group. False means editing, and EXTRA_DATA is parsed according to type.
     */
    public static final String EXTRA_FROM_ADD = "CategoryAddGoodsFragment.goods_add";

    public static final String EXTRA_ID = "CategoryAddGoodsFragment.goods_id";

    /**
     * Shows the selected-category line: the selected_categorys label, a colon, the group name,
     * then sub-category or property value names, each after a "、". Several handlers rebuild it
     * after each selection change.
     */
    @InjectView(id = R.id.select_main_business_tv)
    private TextView select_main_business_tv;

    private CategoryGoodsAdapter categoryAdapter;
    private CategoryAddGoodsPresenter presenter;

    String idStr = "";
    String tvStr = "";
    /**
     * Top-level categories. setCategory replaces this reference with the presenter's list, so any
     * adapter built after that shares the same objects and their isSelect flags.
     */
    List<Category> group = new ArrayList<Category>();
    /**
     * Sub-category lists. Each Category carries its parent id, and the group click filters on that
     * id rather than on the list's position.
     */
    List<List<Category>> child = new ArrayList<List<Category>>();
    List<CategoryItem> childGoods = new ArrayList<CategoryItem>();
    /**
     * Sub-categories of the currently chosen group, shown by myBaseAdapter. It is only cleared and
     * refilled, never replaced, so the adapter built in setCategory keeps seeing the current
     * contents after notifyDataSetChanged.
     */
    List<Category> data = new ArrayList<Category>();

    @InjectView(id = R.id.btn_reset)
    private Button btn_reset;

    @InjectView(id = R.id.main_business_lsv)
    private ListView main_business_lsv;

    MyBaseAdapter myBaseAdapter;

    /**
     * goodsId is unboxed for Bundle.putInt, so it must not be null. jsonCategory goes to the
     * presenter in onStart, jsonPic is forwarded by jumpToGoodsPublish, and json is the edit
     * payload that onStart parses.
     */
    public static CategoryAddGoodsFragment newInstance(String jsonCategory, String jsonPic, int type, int searchType,
                                                       String json, boolean addGoods, Integer goodsId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, json);
        args.putBoolean(EXTRA_FROM_ADD, addGoods);
        args.putInt(EXTRA_ID, goodsId);
        args.putString(EXTRA_ITEM, jsonCategory);
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_PIC, jsonPic);
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        CategoryAddGoodsFragment fragment = new CategoryAddGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_category_goods;
    }

    /**
     * The title-bar action is labelled as a clear button in initView. It clears the presenter's
     * selection and leaves the local clearSelect unused here, so group and child flags stay as
     * they are.
     */
    @Override
    protected void onAction() {
        presenter.clearSelect();
    }

    /**
     * Resets isSelect on every group and every sub-category. Property value choices are not
     * touched, because the presenter holds them.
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
     * Name of the chosen group. It is set by a group click, by reset, by the edit path in onStart
     * and by getCurrentGroupId. setCategoryItem overwrites it with the current item's category
     * name. It is later sent as "select.type" and compared against the shoe_sole string.
     */
    String mainBusinessStr01;
    String mainBusinessStr02;
    int mainBusinessIdStr01;

    /**
     * Returns the id of the first group whose flag is set and, as a side effect, caches that
     * group's name and id in the two fields above. It returns 0 when no group is selected, and the
     * cached fields then keep their old values.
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

    /**
     * Joins the names of all selected sub-categories, in tree order, each with a "、" in front.
     * With "Cotton" and "Silk" selected the result is "、Cotton、Silk", ready to append right after
     * the group name. It returns "" when nothing is selected.
     */
    public String getMainBusinessStr02() {
        String st = "";
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).isSelect()) {
                    st = st + "、" + child.get(i).get(j).getCategoryName();
                }
            }
        }
        return st;
    }

    /**
     * Ids of the selected sub-categories, in the same order that getMainBusinessStr02 uses for the
     * names.
     */
    public ArrayList<Integer> getMainBusinessIdStr02() {
        ArrayList<Integer> mainBusinessIdStr02Arr = new ArrayList<>();
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).isSelect()) {
                    mainBusinessIdStr02Arr.add(child.get(i).get(j).getCategoryId());
                }
            }
        }
        return mainBusinessIdStr02Arr;
    }

    @Override
    public void initView() {

        category_wrong.setOnClickListener(this);
        tvBarAction.setVisibility(View.GONE);

        btn_reset.setOnClickListener(this);

        // position indexes `data`, the filtered list behind myBaseAdapter. getCurrentGroupId is
        // evaluated first, which also refreshes mainBusinessStr01 before the summary text is built
        // from it.
        main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.mainBusinessSelectChild(getCurrentGroupId(), data.get(position).getCategoryId());
                myBaseAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01 + getMainBusinessStr02());

            }
        });

        // Choosing a group clears every flag, lets the presenter mark the group, rebuilds `data`
        // from the sub-categories whose parent id matches, and asks the presenter to load that
        // category's properties.
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                clearSelect();
                presenter.selectGroup(group.get(groupPosition).getCategoryId());
                categoryAdapter.notifyDataSetChanged();
                mainBusinessStr01 = group.get(groupPosition).getCategoryName();
                mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);
                data.clear();
                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        if (child.get(i).get(j).getCategoryParentId() == group.get(groupPosition).getCategoryId()) {
                            data.add(child.get(i).get(j));
                        }
                    }
                }
                myBaseAdapter.notifyDataSetChanged();

                presenter.getPropertyByUserId(group.get(groupPosition).getCategoryId(), HLApplication.getInstance().userId(), true, false);

                // Returning true tells ExpandableListView the click is handled, so the group is
                // not expanded or collapsed. The selection lists are shown in the separate
                // ListView.
                return true;
            }
        });

        lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Returning false leaves child clicks to the ExpandableListView's default
                // handling.
                return false;
            }
        });

        btnCommit.setOnClickListener(this);

        lytAction.setVisibility(View.GONE);

        // Both branches give the commit button the same label. Only the clear action's visibility
        // depends on type: it is shown for every type except 6, 8 and 2.
        type = getArguments().getInt(EXTRA_TYPE, 1);
        if (type == 6) {
            btnCommit.setText(ResUtile.X2RString(R.string.sure));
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
    public void initData() {

    }

    @Override
    public void initBroadReceiver() {
        // Closes this screen once another part of the app broadcasts PUBLISH_GOODS_SUCCESS.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Types 7, 12, 6 and 13 ask the presenter for the stock path, and every other type
                // asks for the picture-edit path. The presenter then calls the matching view
                // method, such as jumppublishStock or jumpToShopPicEdit.
                if (type == 7 || type == 12 || type == 6 || type == 13) {
                    presenter.jumppublishStock();
                } else {
                    presenter.jumpToShopPicEdit();
                }
                break;
            case R.id.category_wrong:
                jumpToAct(FeedBackActivity.class, null);
                break;
            case R.id.btn_reset:
                // The loop does not stop at the first match, so if several groups were flagged,
                // the id of the last one is the one passed to clearSelectGoods.
                int catrgoryId = 0;
                for (int i = 0; i < group.size(); i++) {
                    if (group.get(i).isSelect()) {
                        catrgoryId = group.get(i).getCategoryId();
                    }
                }

                // Reset moves the selection back to the first group and reloads its properties, so
                // `group` must hold at least one entry. categoryAdapter is notified, but `data` is
                // not refilled here.
                clearSelect();
                group.get(0).setIsSelect(true);
                presenter.clearSelectGoods(catrgoryId);
                presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true, false);
                mainBusinessStr01 = group.get(0).getCategoryName();
                mainBusinessIdStr01 = group.get(0).getCategoryId();
                categoryAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);

                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The presenter is created on the first start with the type read in initView; later starts
        // keep it and its selection. If initView has not run yet, type is still 0.
        if (presenter != null) {
            return;
        }
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);

        // The add path loads properties for the first group, so `group` must already be filled
        // through setCategory at this point.
        if (getArguments().getBoolean(EXTRA_FROM_ADD, false)) {

            presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true, false);

        } else {

            Logger.d("CategoryAddGoodsFragment--getArguments().getString(EXTRA_DATA)->", getArguments().getString(EXTRA_DATA) + "");

            // For type 12 EXTRA_DATA is a CategoryItem in JSON. For type 13 it is a
            // GoodsEditDetail whose embedded CategoryItem is used.
            CategoryItem categoryItem = null;
            if (type == 12) {
                categoryItem = JsonUtil.fromJson(getArguments().getString(EXTRA_DATA), CategoryItem.class);
            } else if (type == 13) {
                GoodsEditDetail detail = JsonUtil.fromJson(getArguments().getString(EXTRA_DATA), GoodsEditDetail.class);
                categoryItem = detail.getCategoryItem();
            }

            Logger.d("CategoryAddGoodsFragment--categoryItem->", categoryItem.toString() + "");

            // Follows the same order as a group click: clear the flags, let the presenter flag the
            // edited item's category, then redraw. Afterwards the item itself goes to the
            // presenter through setEditCategory.
            clearSelect();
            presenter.selectGroup(categoryItem.getCategoryId());
            categoryAdapter.notifyDataSetChanged();
            mainBusinessStr01 = categoryItem.getCategoryName();
            mainBusinessIdStr01 = categoryItem.getCategoryId();

            Logger.d("CategoryAddGoodsFragment--detail.getCategoryItem()->", categoryItem.toString() + "");

            presenter.setEditCategory(categoryItem);


        }

    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.select_categorys);
    }

    /**
     * Both branches hide the loading view. An empty result also removes the property rows and
     * disables the title-bar action, and a non-empty one enables it again.
     */
    @Override
    public void showEmpty(boolean empty) {
        if (empty) {
            lytParams.removeAllViews();
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(false);
        } else {
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(true);
        }
    }

    /**
     * Request code for DialogDeleteActivity, opened by a long press on a property value.
     * onActivityResult handles its result.
     */
    final static private int REQUEST_DEL = 555;

    /**
     * Request code for DialogCategoryActivity, opened by tapping a property's customize entry.
     */
    final static private int REQUEST_ADD = 666;

    /**
     * Replaces all property rows with one inflated row per property of categoryItem. Each row has
     * the property name and a TagFlowLayout of its values. Nothing is added when the item is null
     * or has no properties, but the old rows are still removed first.
     */
    @Override
    public void setCategoryItem(final CategoryItem categoryItem) {
        lytParams.removeAllViews();

        if (categoryItem != null && CollectsUtil.isNotEmpty(categoryItem.getProps())) {
            for (final Property e : categoryItem.getProps()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_property_container_goods, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.fl_property);
                tvName.setText(e.getPropertyName());

                boolean isHave = false;
                final List<Values> valuesArr = e.getValues();
                // Looks for an existing entry labelled with the category_customize string. The
                // loop does not stop at a match, and any match sets the flag.
                for (int i = 0; i < e.getValues().size(); i++) {
                    if (valuesArr.get(i).getKeyName().equals(ResUtile.X2RString(R.string.category_customize))) {
                        isHave = true;
                    }
                }

                // Appends a customize entry with keyId 0 to the list returned by getValues when
                // none exists. Tapping that entry lets the user add a new value instead of
                // selecting one.
                if (!isHave) {
                    Values values = new Values();
                    values.setKeyId(0);
                    values.setKeyName(ResUtile.X2RString(R.string.category_customize));
                    values.setSelect(false);
                    valuesArr.add(values);
                }

                final PropertyGoodsAdapter propertyAdapter = new PropertyGoodsAdapter(context, valuesArr);

                flowLayout.setAdapter(propertyAdapter);

                // A long press on a real value opens the delete dialog with the category, key and
                // property ids. A long press on the customize entry does nothing.
                propertyAdapter.setOnEditListener(new PropertyGoodsAdapter.OnEditListener() {
                    @Override
                    public void OnLongClick(int position) {

                        // 删除已输入

                        final Values v = valuesArr.get(position);

                        if (!ResUtile.X2RString(R.string.category_customize).equals(v.getKeyName())) {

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

                    }

                    @Override
                    public void OnShortClick(int position) {

                        final Values v = valuesArr.get(position);

                        // Tapping the customize entry opens DialogCategoryActivity with the
                        // category, property and user ids. The new value is then added in
                        // onActivityResult under REQUEST_ADD.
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
                            // This branch needs a current item with properties. An empty props
                            // list has the string form "[]", so the check passes only when the
                            // first current item has at least one property.
                            if (presenter.getCurrents().size() != 0 && !presenter.getCurrents().get(0).getProps().toString().equals("[]")) {

                                String keyname = v.getKeyName();

                                // For properties whose type string is "1", selectValue is first
                                // called for each matching property of the current item with the
                                // keyId of the first value held there, and only then for the
                                // tapped value. Other property types get just the single call
                                // below.
                                if (e.getPropertyType().equals("1")) {

                                    for (int j = 0; j < presenter.getCurrents().get(0).getProps().size(); j++) {
                                        if (presenter.getCurrents().get(0).getProps().get(j).getPropertyId() == e.getPropertyId()) {
                                            int x = presenter.getCurrents().get(0).getProps().get(j).getValues().size();
                                            String keyName = presenter.getCurrents().get(0).getProps().get(j).getValues().get(0).getKeyName();

                                            presenter.selectValue(categoryItem.getCategoryId(), presenter.getCurrents().get(0).getProps().get(j).getPropertyId(), presenter.getCurrents().get(0).getProps().get(j).getValues().get(0).getKeyId());
                                            propertyAdapter.notifyDataChanged();
                                        }

                                    }

                                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                    propertyAdapter.notifyDataChanged();

                                    // Rebuilds the summary from every current item: st01 keeps the
                                    // last item's name, each property's values are joined with
                                    // "+", and each joined group gets a "、" in front. For example,
                                    // Shoes with Colour [Red, Black] and Size [40] gives
                                    // "Shoes、Red+Black、40".
                                    String st01 = "";
                                    String st02 = "";
                                    Logger.d("presenter.getCurrent().size()-->", presenter.getCurrents().size() + "");
                                    for (int i = 0; i < presenter.getCurrents().size(); i++) {
                                        st01 = presenter.getCurrents().get(i).getCategoryName();
                                        if (presenter.getCurrents().get(i).getProps() != null) {
                                            for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                                if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                    String st03 = "";
                                                    for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                                        // The last value (k + 1 == size) gets no trailing
                                                        // "+". With [Red, Black], k=0 adds "Red+" and k=1
                                                        // adds "Black".
                                                        if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                            st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                                        } else {
                                                            st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                                        }

                                                    }
                                                    st02 = st02 + "、" + st03;
                                                }
                                            }
                                        }
                                    }

                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);
                                    // For type 2 the category tree is redrawn as well, after a
                                    // value choice.
                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }

                                } else {

                                    // Other property types: select the tapped value once, then
                                    // rebuild the same summary text as the branch above.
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
                                                    for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                                        if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                            st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                                        } else {
                                                            st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                                        }

                                                    }
                                                    st02 = st02 + "、" + st03;
                                                }
                                            }
                                        }
                                    }

                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);

                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                }


                            } else {


                                // The presenter has no current item, or its first item has no
                                // properties. The tapped value is still passed to selectValue and
                                // the summary is rebuilt.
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
                                                for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                                    if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                        st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                                    } else {
                                                        st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                                    }

                                                }
                                                st02 = st02 + "、" + st03;
                                            }
                                        }
                                    }
                                }

                                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);
                                if (type == 2) {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }


                        }
                    }
                });

                // Runs as each row is built, not on a click. It reads only the first current item
                // (i < 1) and has no null checks, so getCurrents() must hold an item whose props
                // and values are non-null. With more than one property the same text is set once
                // per row, and the last call wins.
                String st01 = "";
                String st02 = "";
                for (int i = 0; i < 1; i++) {
                    st01 = presenter.getCurrents().get(i).getCategoryName();
                    for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                        String st03 = "";
                        for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                            if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                            } else {
                                st03 = st03 + presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                            }

                        }
                        st02 = st02 + "、" + st03;
                    }
                }

                // mainBusinessStr01 now becomes the current item's category name, which
                // jumpToShopPicEdit later compares with the shoe_sole string.
                mainBusinessStr01 = st01;
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);

                // The row is added only after its adapter and listeners are set.
                lytParams.addView(view);
            }
        }
    }

    @Override
    public void delSuccess(int categoryId) {
        // A fresh presenter is built from the same arguments and type, and it then reloads the
        // category's properties. Selections held by the previous presenter are no longer read by
        // this fragment.
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        //重新刷新信息
        presenter.getPropertyByUserId(categoryId, HLApplication.getInstance().userId(), true, false);
    }

    @Override
    public void addSuccess(int categoryId) {
        // Same refresh as delSuccess, after a custom value was added.
        presenter = new CategoryAddGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        //重新刷新信息
        presenter.getPropertyByUserId(categoryId, HLApplication.getInstance().userId(), true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Missing int extras fall back to 0, so the presenter
        // call still runs with id 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_DEL:
                    int categoryId_del = data.getIntExtra("categoryId", 0);
                    int keyId_del = data.getIntExtra("keyId", 0);
                    int propertyId_del = data.getIntExtra("propertyId", 0);

                    presenter.delPropertyByUserId(context, categoryId_del, keyId_del, propertyId_del, HLApplication.getInstance().userId());
                    break;
                case REQUEST_ADD:
                    int categoryId = data.getIntExtra("categoryId", 0);
                    String keyName = data.getStringExtra("keyName");
                    int propertyId = data.getIntExtra("propertyId", 0);
                    String propertyName = data.getStringExtra("propertyName");
                    int userId = data.getIntExtra("userId", 0);

                    // keyName is the value typed in DialogCategoryActivity. The other extras are
                    // read back from the result intent and not from local state.
                    presenter.addProperty(context, categoryId, keyName, propertyId, propertyName, userId);
                    break;
            }
        }
    }

    @Override
    public void setCategory(List<Category> group, List<List<Category>> child) {

        this.group = group;
        this.child = child;

        clearSelect();
        group.get(0).setIsSelect(true);
        // The summary starts as only the label and colon. Later selections append names to it.
        select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：");

        for (int i = 0; i < group.size(); i++) {
        }

        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
            }
        }

        categoryAdapter = new CategoryGoodsAdapter(context, group, child);
        lstCategory.setAdapter(categoryAdapter);

        // data holds only the sub-categories whose parent is the first group. It may end up
        // empty, so its first entry is read only when present.
        data.clear();

        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
                    data.add(child.get(i).get(j));
                }
            }
        }
        if (!data.isEmpty()) {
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
     * When adding goods, a group name equal to the shoe_sole string opens ShopPicEditActivity and
     * any other name opens ShopBuLiaoPicEditActivity. Each uses its own key prefix, with empty
     * data and goods_add true. isXiedi keeps the result of that test.
     */
    @Override
    public void jumpToShopPicEdit(CategoryItem categoryItem) {
        Bundle args = new Bundle();

        if (getArguments().getBoolean(EXTRA_FROM_ADD, false)) {
            isXiedi = ResUtile.X2RString(R.string.shoe_sole).equals(mainBusinessStr01);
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

            // The edit path always opens ShopBuLiaoPicEditActivity and forwards the goods id
            // (HLConstant._ID when the argument is missing) and the original EXTRA_DATA unchanged.
            args.putInt("ShopBuLiaoPicEditFragment.goods_id", getArguments().getInt(CategoryAddGoodsFragment.EXTRA_ID, HLConstant._ID));
            args.putString("ShopBuLiaoPicEditFragment.data", getArguments().getString(EXTRA_DATA));
            args.putString("ShopBuLiaoPicEditFragment.category", JsonUtil.toJson(categoryItem));
            args.putBoolean("ShopBuLiaoPicEditFragment.goods_add", false);

            jumpToAct(ShopBuLiaoPicEditActivity.class, args);

        }
    }

    @Override
    public void jumppublishStock(CategoryItem categoryItem) {

        Bundle bundle = new Bundle();

        bundle.putString(EXTRA_OUT, JsonUtil.toJson(categoryItem));
        bundle.putString("select.type", mainBusinessStr01);
        setResult(RESULT_OK, bundle);
        onFinish();
    }

    private boolean isXiedi;

    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {

        Bundle args = new Bundle();
        args.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
        args.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));


        jumpToAct(GoodsPublishActivity.class, args);
    }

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
            args.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(CategoryAddGoodsFragment.EXTRA_SEARCH_TYPE, 0));
        } else {
            args.putString("cameraSearchFragment.category", JsonUtil.toJson(categoryItem));
        }
        // Types 0, 1 and 5 return the bundle and close. Type 4 opens GoodsResultActivity and type
        // 3 opens StockResultActivity, each then closing this screen. For any other type the
        // bundle is built but the method neither returns it nor opens a screen.
        if (type == 0 || type == 1 || type == 5) {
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

    @Override
    public void finishToShopInfo(List<CategoryItem> categoryItems) {
        Bundle args = new Bundle();
        args.putString(EXTRA_OUT, JsonUtil.toJson(categoryItems));
        setResult(RESULT_OK, args);
        onFinish();
    }

    @Override
    public void finishToCameraSearch(String url, CategoryItem categoryItem) {
        Bundle args = new Bundle();
        if (TextUtils.isNotEmpty(url)) {
            args.putString("cameraSearchFragment.url", url);
            args.putString("cameraSearchFragment.category", categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            jumpToAct(CameraSearchActivity.class, args);

        } else {
            args.putString(GoodsResultFragment.EXTRA_CATEGORY, categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            args.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
            jumpToAct(GoodsResultActivity.class, args);
        }
    }
}
