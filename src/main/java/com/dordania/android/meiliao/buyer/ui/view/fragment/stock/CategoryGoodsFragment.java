/*
 * Lets the user narrow a goods or stock search by choosing a top-level category, sub-categories
 * under it and property values, then returns or forwards that choice according to an integer mode.
 * CategoryGoodsPresenter holds the selection; it fills this view through setCategory and
 * setCategoryItem and exits through finishToSearch, finishToShopInfo, jumpToGoodsPublish or
 * finishToCameraSearch. The group and child lists and the isSelect flags on their Category objects
 * are shared between the list adapters, the click handlers and the summary text. initView must run
 * before onStart, because onStart passes the mode it reads to the presenter. Right after building
 * the presenter, onStart reads group.get(0) and categoryAdapter, so setCategory must have filled
 * them by then.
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
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryGoodsPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FeedBackActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.CategoryGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.MyBaseAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.PropertyGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryGoodsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryGoodsFragment extends BaseFragment implements ICategoryGoodsView {

    /**
     * Argument keys written by newInstance and read back from getArguments(). EXTRA_OUT is also
     * the result key that carries the chosen categories back for type 9 and for finishToShopInfo.
     */
    public static final String EXTRA_TYPE = "CategoryGoodsFragment.goods_type";
    public static final String EXTRA_ITEM = "CategoryGoodsFragment.item";
    public static final String EXTRA_PIC = "CategoryGoodsFragment.pic";
    public static final String EXTRA_SEARCH_TYPE = "CategoryGoodsFragment.search_type";
    public static final String EXTRA_OUT = "CategoryGoodsFragment.out";
    @InjectView(id = R.id.lyt_params)
    private LinearLayout lytParams;
    @InjectView(id = R.id.lyt_loading)
    private LinearLayout lytLoading;
    @InjectView(id = R.id.lst_category)
    private ExpandableListView lstCategory;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.select_main_business_tv)
    private TextView select_main_business_tv;
    @InjectView(id = R.id.main_business_lsv)
    private ListView main_business_lsv;
    @InjectView(id = R.id.btn_reset)
    private Button btn_reset;
    @InjectView(id = R.id.category_wrong)
    private TextView category_wrong;
    private CategoryGoodsPresenter presenter;
    private CategoryGoodsAdapter categoryAdapter;
    /**
     * Mode that selects button text, toolbar visibility and the exit path. It stays 0 until
     * initView reads the argument, which defaults to 1 when absent.
     */
    private int type = 0;
    /**
     * Name of the selected top-level category, the first part of the summary shown in
     * select_main_business_tv and returned by finishToShopInfo.
     */
    String mainBusinessStr01;
    String mainBusinessStr02;
    String idStr = "";
    String tvStr = "";
    int mainBusinessIdStr01;
    /**
     * Top-level categories. The isSelect flag marks the chosen one, and setCategory and reset
     * force index 0 on.
     */
    List<Category> group = new ArrayList<>();
    /**
     * Sub-category lists. They are matched to a group by getCategoryParentId, not by list index,
     * so every lookup scans all inner lists.
     */
    List<List<Category>> child = new ArrayList<>();
    MyBaseAdapter myBaseAdapter;
    List<CategoryItem> childGoods = new ArrayList<>();
    /**
     * Children of the currently selected group, shown in main_business_lsv. It holds the same
     * Category objects as child, so flags set through it are seen by getMainBusinessStr02 and
     * getMainBusinessIdStr02.
     */
    List<Category> data = new ArrayList<>();

    /**
     * Packs the category JSON, picture value, mode and search type into the arguments, which
     * initView, onStart, setCategoryItem, jumpToGoodsPublish and finishToSearch read later.
     */
    public static CategoryGoodsFragment newInstance(String categoryItem, String pic, int type, int searchType) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ITEM, categoryItem);
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putString(EXTRA_PIC, pic);
        bundle.putInt(EXTRA_SEARCH_TYPE, searchType);
        CategoryGoodsFragment fragment = new CategoryGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_category_goods;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.filter);
    }

    /**
     * The toolbar action, shown only for modes other than 2, 6 and 8, hands clearing to the
     * presenter rather than to the local clearSelect.
     */
    @Override
    protected void onAction() {
        presenter.clearSelect();
    }

    /**
     * Resets every isSelect flag in group and in all child lists. Callers run it before marking a
     * new group, so at most one group stays flagged.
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
     * Returns the id of the first flagged group, or 0 when none is flagged. As a side effect it
     * refreshes mainBusinessStr01 and mainBusinessIdStr01, which the child click handler relies on
     * before building its summary.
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
     * Joins the names of all flagged children, each prefixed with "、". With "Red" and "Blue"
     * selected it returns "、Red、Blue", so the caller can append it straight after the group name.
     * It returns an empty string when nothing is flagged.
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

    /**
     * Ids of all flagged children, in the same scan order as getMainBusinessIdStr02's name
     * counterpart above. The list is empty when none are selected.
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

    /**
     * Wires the click listeners and sets button and toolbar state from the mode argument, which is
     * read here and then used by onStart.
     */
    @Override
    public void initView() {

        category_wrong.setOnClickListener(this);
        tvBarAction.setVisibility(View.GONE);
        btn_reset.setOnClickListener(this);

        main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position ,long id) {
                // The position indexes data, which holds only the current group's children. The
                // presenter gets the group id from getCurrentGroupId, and that call also refreshes
                // mainBusinessStr01 for the summary line below.
                presenter.mainBusinessSelectChild(getCurrentGroupId(), data.get(position).getCategoryId());
                myBaseAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01 + getMainBusinessStr02());
            }
        });
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clearing first keeps the tapped group as the only selected one.
                clearSelect();
                presenter.selectGroup(group.get(groupPosition).getCategoryId());
                categoryAdapter.notifyDataSetChanged();
                mainBusinessStr01 = group.get(groupPosition).getCategoryName();
                mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);
                // Rebuilds data from every child list, keeping the entries whose parent id equals
                // the tapped group's id.
                childGoods.clear();
                data.clear();
                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        if (child.get(i).get(j).getCategoryParentId() == group.get(groupPosition).getCategoryId()) {
                            data.add(child.get(i).get(j));
                        }
                    }
                }
                myBaseAdapter.notifyDataSetChanged();
                // Requests the property list for the tapped group, which replaces the property
                // rows.
                presenter.getPropertyByUserId(group.get(groupPosition).getCategoryId(), HLApplication.getInstance().userId(), true);
                // Returning true marks the click as handled, so ExpandableListView does not expand
                // or collapse the group; sub-categories are shown in main_business_lsv instead.
                return true;
            }
        });
        lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        btnCommit.setOnClickListener(this);

        lytAction.setVisibility(View.GONE);

        // Modes: 6 turns the button into "next step". Every other mode shows "sure" and, except
        // for 2 and 8, makes the toolbar clear action visible.
        type = getArguments().getInt(EXTRA_TYPE, 1);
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is built on the first start, using the type read in initView; later starts
        // keep it and its selection.
        if (presenter != null) {
            return;
        }
        // The presenter receives the raw item JSON and the mode read in initView.
        presenter = new CategoryGoodsPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
        // With no preset item, properties of the first group load; this needs group to be
        // non-empty.
        if (TextUtils.isEmpty(getArguments().getString(EXTRA_ITEM))) {
            presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true);
        } else {
            Logger.d("CategoryGoodsFragment--getArguments().getString(EXTRA_ITEM)->", "" + getArguments().getString(EXTRA_ITEM));
            // With a preset item, its category is preselected as the group and its properties
            // load, while the summary name and id are taken from the item itself.
            CategoryItem categoryItem = JsonUtil.fromJson(getArguments().getString(EXTRA_ITEM), CategoryItem.class);
            clearSelect();
            presenter.selectGroup(categoryItem.getCategoryId());
            categoryAdapter.notifyDataSetChanged();
            mainBusinessStr01 = categoryItem.getCategoryName();
            mainBusinessIdStr01 = categoryItem.getCategoryId();
            presenter.getPropertyByUserId(categoryItem.getCategoryId(), HLApplication.getInstance().userId(), true);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initBroadReceiver() {
        // Closes this screen when a publish-success broadcast arrives.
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
                // Mode 9 hands the full group and child lists to the presenter for the shop-info
                // path, and every other mode goes through the search path.
                if (9 == type) {
                    presenter.jumpToShopInfo(idStr, group, child);
                } else {
                    presenter.jumpToSearch();
                }
                break;
            case R.id.category_wrong:
                jumpToAct(FeedBackActivity.class, null);
                break;
            case R.id.btn_reset:
                // Takes the last flagged group, since the loop does not stop at the first match,
                // so the presenter can clear goods selections under it. The id stays 0 if no group
                // is flagged.
                int catrgoryId = 0;
                for (int i = 0; i < group.size(); i++) {
                    if (group.get(i).isSelect()) {
                        catrgoryId = group.get(i).getCategoryId();
                    }
                }
                clearSelect();
                // Reset always falls back to the first group, reloads its properties and shows
                // only its name in the summary.
                group.get(0).setIsSelect(true);
                presenter.clearSelectGoods(catrgoryId);
                presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId(), true);
                mainBusinessStr01 = group.get(0).getCategoryName();
                mainBusinessIdStr01 = group.get(0).getCategoryId();
                categoryAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + mainBusinessStr01);

                break;
        }
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // The loading view is hidden either way. An empty result also drops all property rows and
        // disables the toolbar action.
        if (isEmpty) {
            lytParams.removeAllViews();
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(false);
        } else {
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(true);
        }
    }

    /**
     * Rebuilds one row per property, each with a name and a tag flow of its values, then refreshes
     * the summary text.
     */
    @Override
    public void setCategoryItem(CategoryItem categoryItem) {
        Logger.d("setCategoryItem-->", "" + categoryItem);
        lytParams.removeAllViews();
        // A null item or one without properties leaves the rows empty, since they were removed
        // just above.
        if (categoryItem == null || !CollectsUtil.isNotEmpty(categoryItem.getProps())) {
            return;
        }
        CategoryItem categoryItem2 = null;
        if (TextUtils.isNotEmpty(getArguments().getString(EXTRA_ITEM))) {
            categoryItem2 = JsonUtil.fromJson(getArguments().getString(EXTRA_ITEM), CategoryItem.class);
        }
        for (final Property e : categoryItem.getProps()) {
            // Each row gets its own adapter over that property's values, and the tap handler below
            // captures the row's property e and that adapter.
            View view = LayoutInflater.from(context).inflate(R.layout.item_property_container_goods, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            final TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.fl_property);
            tvName.setText(e.getPropertyName());
            final PropertyGoodsAdapter propertyAdapter = new PropertyGoodsAdapter(context, e.getValues());
            flowLayout.setAdapter(propertyAdapter);
            propertyAdapter.setOnEditListener(new PropertyGoodsAdapter.OnEditListener() {
                @Override
                public void OnShortClick(int position) {
                    // The tapped value. Its key id, together with the category and property ids,
                    // is what the presenter uses to change the selection.
                    final Values v = (Values) propertyAdapter.getItem(position);

                    // The comparison with "[]" checks whether the first current item's property
                    // list is empty. When it is not, a tap on a property with a null type is
                    // ignored.
                    if(!presenter.getCurrents().get(0).getProps().toString().equals("[]")) {
                        if (e.getPropertyType() != null) {
                            int size = 0;
                            String e_name = "";
                            String v_name = "";
                            v_name = v.getKeyName();
                            // Finds this property's entry in the current selection. The count it
                            // records is only logged.
                            for (int i = 0; i < presenter.getCurrents().get(0).getProps().size(); i++) {
                                if (presenter.getCurrents().get(0).getProps().get(i).getPropertyId() == e.getPropertyId()) {
                                    size = presenter.getCurrents().get(0).getProps().get(i).getValues().size();
                                    e_name = presenter.getCurrents().get(0).getProps().get(i).getValues().get(0).getKeyName();
                                }
                            }
                            Logger.d("e.toString()-->", "size:" + size);
                            // Property type "1" and every other non-null type go through identical
                            // steps: update the selection, redraw the tags and rebuild the
                            // summary.
                            if (e.getPropertyType().equals("1")) {
                                presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                propertyAdapter.notifyDataChanged();
                                // Summary text: category name followed by the selected values of each property
                                String st01 = "";
                                String st02 = "";
                                // The loop runs once, so only the first current item is
                                // summarised. For category "Shoes" with Color = Red, Blue and Size
                                // = 40, the text becomes "Shoes、Red+Blue、40".
                                for (int i = 0; i < 1; i++) {
                                    st01 = presenter.getCurrents().get(i).getCategoryName();
                                    if (presenter.getCurrents().get(i).getProps() != null) {
                                        for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                            if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                String st03 = "";
                                                for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                                    if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                                    } else {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                                    }
                                                }
                                                st02 += "、" + st03;
                                            }
                                        }
                                    }
                                }
                                select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);
                                // In mode 2 the category list is also redrawn, presumably so it
                                // reflects the changed selection.
                                if (type == 2) {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                                propertyAdapter.notifyDataChanged();
                                String st01 = "";
                                String st02 = "";
                                for (int i = 0; i < 1; i++) {
                                    st01 = presenter.getCurrents().get(i).getCategoryName();
                                    if (presenter.getCurrents().get(i).getProps() != null) {
                                        for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                            if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                                String st03 = "";
                                                for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                                    if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                                    } else {
                                                        st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                                    }
                                                }
                                                st02 += "、" + st03;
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
                    } else {
                        // With no current properties, the tap is applied without checking the
                        // property type.
                        presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());
                        propertyAdapter.notifyDataChanged();
                        String st01 = "";
                        String st02 = "";
                        for (int i = 0; i < 1; i++) {
                            st01 = presenter.getCurrents().get(i).getCategoryName();
                            if (presenter.getCurrents().get(i).getProps() != null) {
                                for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {
                                    if (presenter.getCurrents().get(i).getProps().get(j).getValues() != null) {
                                        String st03 = "";
                                        for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                                            if (k + 1 == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                                st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                                            } else {
                                                st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                                            }
                                        }
                                        st02 += "、" + st03;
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

                @Override
                public void OnLongClick(final int position) {
                }
            });
            // The summary is rebuilt once per inflated row, with the same result each time. Unlike
            // the tap handlers, this copy reads props and values without null checks, so both must
            // be non-null here.
            String st01 = "";
            String st02 = "";
            for (int i = 0; i < 1; i++) {
                st01 = presenter.getCurrents().get(i).getCategoryName();
                for (int j = 0; j < (presenter.getCurrents().get(i).getProps()).size(); j++) {
                    String st03 = "";
                    for (int k = 0; k < (presenter.getCurrents().get(i).getProps().get(j).getValues()).size(); k++) {
                        if (k + 1 == (presenter.getCurrents().get(i).getProps().get(j).getValues()).size()) {
                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                        } else {
                            st03 += presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                        }
                    }
                    st02 +=  "、" + st03;
                }
            }
            select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：" + st01 + st02);
            // The row is attached only after its listener and the summary are set.
            lytParams.addView(view);
        }
    }

    @Override
    public void setCategory(List<Category> group, List<List<Category>> child) {
        // Replaces the shared lists, so the adapters built below and all later handlers work on
        // the presenter's lists. group must be non-empty because index 0 is selected.
        this.group = group;
        this.child = child;
        clearSelect();
        group.get(0).setIsSelect(true);
        // Only the label is shown until a property list arrives and fills in the names.
        select_main_business_tv.setText(ResUtile.X2RString(R.string.selected_categorys) + "：");
        for (int i = 0; i < group.size(); i++) {
        }
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
            }
        }
        // The adapter is created anew for each new list pair, which is why categoryAdapter is null
        // until this method has run.
        categoryAdapter = new CategoryGoodsAdapter(context, group, child);
        lstCategory.setAdapter(categoryAdapter);


        // Fills data with the first group's children, matched by parent id, to match the default
        // selection of group 0.
        data.clear();

        // Children belonging to the first group
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
                        data.add(child.get(i).get(j));
                }
            }
        }
        // The first child's flag is cleared only when the first group has children.
        if (!data.isEmpty()) {
            data.get(0).setIsSelect(false);
        }
        // main_business_lsv shows data. Later group clicks refill the same list and refresh this
        // adapter.
        myBaseAdapter = new MyBaseAdapter(context, data);
        main_business_lsv.setAdapter(myBaseAdapter);

        if (CollectsUtil.isNotEmpty(group)) {
            for (int i = 0; i < group.size(); i++) {
            }
        }
    }

    /**
     * Opens the publish screen with the chosen category as JSON and the picture value passed in
     * through newInstance.
     */
    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
        bundle.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));
        jumpToAct(GoodsPublishActivity.class, bundle);
    }

    /**
     * Requires a non-empty list, since only the first item is used, except in mode 9, where the
     * whole list's toString is returned. Modes 1 and 4 fill goods-result keys, 0 and 3 fill
     * stock-result keys, and the rest use a camera-search key. Modes 0, 1, 4, 5 and 9 return the
     * result and close, while mode 3 opens the stock results and closes.
     */
    @Override
    public void finishToSearch(List<CategoryItem> categoryItemArr) {
        Logger.d("finishToSearch-->categoryItem-size()->", "" + categoryItemArr.size());
        Logger.d("finishToSearch-->", "" + categoryItemArr.get(0).toString());
        CategoryItem categoryItem = categoryItemArr.get(0);
        Bundle bundle = new Bundle();
        if (type == 1 || type == 4) {
            bundle.putString(GoodsResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            bundle.putInt(GoodsResultFragment.EXTRA_TYPE, type);
        } else if (type == 0 || type == 3) {
            bundle.putString(StockResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            bundle.putInt(StockResultFragment.EXTRA_TYPE, type);
            bundle.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(EXTRA_SEARCH_TYPE, 0));
        } else if (type == 9) {
            bundle.putString(EXTRA_OUT, categoryItemArr.toString());
        } else {
            bundle.putString("cameraSearchFragment.category", JsonUtil.toJson(categoryItem));
        }
        if (type == 0 || type == 1 || type == 5 || type == 9) {
            setResult(RESULT_OK, bundle);
            this.onFinish();
        } else if (type == 4) {
            setResult(RESULT_OK, bundle);
            this.onFinish();
        } else if (type == 3) {
            jumpToAct(StockResultActivity.class, bundle);
            this.onFinish();
        }
    }

    @Override
    public void finishToSearch(CategoryItem category, String propsJson) {
    }

    /**
     * Returns the chosen items as JSON with idStr and the summary text, which is the group name
     * followed by "、"-prefixed selected child names, then closes.
     */
    @Override
    public void finishToShopInfo(List<CategoryItem> categoryItems, List<Category> group, List<List<Category>> child) {
        Logger.d("finishToShopInfo--JsonUtil.toJson(categoryItems)->", JsonUtil.toJson(categoryItems));
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OUT, JsonUtil.toJson(categoryItems));
        bundle.putString("idStr", idStr);
        bundle.putString("selectStr", mainBusinessStr01 + getMainBusinessStr02());
        setResult(RESULT_OK, bundle);
        this.onFinish();
    }

    /**
     * A non-empty url opens camera search with the url and category. Otherwise it opens goods
     * results in mode 4. A null category is sent as an empty string in both cases.
     */
    @Override
    public void finishToCameraSearch(String url, CategoryItem categoryItem) {
        Bundle bundle = new Bundle();
        if (TextUtils.isNotEmpty(url)) {
            bundle.putString("cameraSearchFragment.url", url);
            bundle.putString("cameraSearchFragment.category", categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            jumpToAct(CameraSearchActivity.class, bundle);
        } else {
            bundle.putString(GoodsResultFragment.EXTRA_CATEGORY, categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            bundle.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
            jumpToAct(GoodsResultActivity.class, bundle);
        }
    }
}
