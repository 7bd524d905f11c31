/*
 * Shows a two-level main-business picker and hands the result back to the caller or opens another
 * screen. The left list holds top-level categories. The right list holds the child categories
 * whose parent id matches the selected one. The presenter is built from the EXTRA_ITEM JSON and
 * the type, and it returns the lists through setCategory. Selection lives in the isSelect flags of
 * the shared group and child Category objects, which both adapters and the summary text read. On
 * commit the selected child ids are paired with the group id, and the type number decides whether
 * finishToSearch or the presenter's jumpToShopInfo takes over and which result bundle or screen
 * follows.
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
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryMainBusinessPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CameraSearchActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsPublishActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockResultActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FeedBackActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.CategoryMainBusinessAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.MyBaseAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.PropertyMainBusinessAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.shop.GoodsResultFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryMainBusinessView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the view the presenter calls back into: setCategory, setCategoryItem, showEmpty
 * and the jump and finish methods below.
 */
public class CategoryMainBusinessShopFragment extends BaseFragment implements ICategoryMainBusinessView {

    /**
     * Argument keys. EXTRA_ITEM carries the category JSON given to the presenter, and setCategory
     * parses it again for type 2. EXTRA_TYPE carries the mode number, and EXTRA_PIC a picture
     * string passed on to the goods-publish screen.
     */
    public static final String EXTRA_ITEM = "CategoryMainBusinessFragment.item";
    public static final String EXTRA_TYPE = "CategoryMainBusinessFragment.goods_type";
    public static final String EXTRA_PIC = "CategoryMainBusinessFragment.pic";
    /**
     * 搜索类型
     */
    public static final String EXTRA_SEARCH_TYPE = "CategoryMainBusinessFragment.search_type";

    @InjectView(id = R.id.lyt_params)
    private LinearLayout lytParams;

    /**
     * 加载中
     */
    @InjectView(id = R.id.lyt_loading)
    private LinearLayout lytLoading;

    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    @InjectView(id = R.id.category_wrong)
    private TextView category_wrong;

    @InjectView(id = R.id.lyt_action)
    private LinearLayout lyt_action;

    private CategoryMainBusinessPresenter presenter;
    private CategoryMainBusinessAdapter categoryAdapter;

    @InjectView(id = R.id.btn_reset)
    private Button btn_reset;

    @InjectView(id = R.id.select_main_business_tv)
    private TextView select_main_business_tv;

    @InjectView(id = R.id.lst_category)
    private ExpandableListView lstCategory;

    @InjectView(id = R.id.main_business_lsv)
    private ListView main_business_lsv;
    /**
     * Name and id of the chosen top-level category, set by group clicks, reset, getCurrentGroupId
     * and setCategory. The name starts the summary text, and the id is the left half of every pair
     * in idStr.
     */
    String mainBusinessStr01;
    int mainBusinessIdStr01;

    String mainBusinessStr02;

    /**
     * Mode number from EXTRA_TYPE. It picks the commit button label, whether setCategory restores
     * earlier choices (type 2), and where finishToSearch sends the result.
     */
    private int type = 0;

    /**
     * Adapter for the right-hand child list. It is replaced on every group click and in
     * setCategory, so it stays null until setCategory has run.
     */
    MyBaseAdapter myBaseAdapter;

    /**
     * Pair string that commit appends to, in the form groupId:childId|groupId:childId, and that
     * finishToShopInfo returns under the key "idStr".
     */
    String idStr = "";

    String tvStr = "";


    /**
     * 过滤选项
     *
     * @param jsonCategory 选项
     * @param type         类型
     * @return Fragment
     */
    public static CategoryMainBusinessShopFragment newInstance(String jsonCategory, String jsonPic, int type, int searchType) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ITEM, jsonCategory);
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_PIC, jsonPic);
        args.putInt(EXTRA_SEARCH_TYPE, searchType);
        CategoryMainBusinessShopFragment fragment = new CategoryMainBusinessShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.stock_category_main_business_shop;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.filter);
    }

    /**
     * Result key for the chosen category JSON. It is used by finishToSearch for type 10 and by
     * finishToShopInfo for the list the presenter passes in.
     */
    public static final String EXTRA_OUT = "categoryFragment.out";

    @Override
    protected void onAction() {
        // Delegates to the presenter's clearSelect, not to the fragment's own clearSelect below,
        // which only resets the local flags.
        presenter.clearSelect();
    }

    /**
     * Resets isSelect on every group and every child. The group click handler, reset and
     * setCategory call it before marking a new selection.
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
     * copies that group's name and id into mainBusinessStr01 and mainBusinessIdStr01. Callers such
     * as the child-row click rely on this refresh before they build the summary text.
     */
    int getCurrentGroupId() {
        int id = 0;
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).isSelect()) {
                id = group.get(i).getCategoryId();
                mainBusinessStr01 = group.get(i).getCategoryName();
                mainBusinessIdStr01 = group.get(i).getCategoryId();
                break;
            }
        }
        return id;
    }

    /**
     * group holds the top-level categories and child holds lists of children. Children are matched
     * to a group by getCategoryParentId, not by list index. data is the filtered child list shown
     * on the right.
     */
    List<Category> group = new ArrayList<>();
    List<List<Category>> child = new ArrayList<>();
    List<Category> data = new ArrayList<>();


    /**
     * Joins the names of all selected children, each preceded by "、". For example, selected
     * children A and B give "、A、B", and no selection gives "". Appending this to the group name
     * yields "Group、A、B", and commit strips the first character when it needs the names alone.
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
     * Ids of all selected children, in the order of the child lists. Commit uses an empty result
     * to refuse submission.
     */
    public ArrayList<Integer> getMainBusinessIdStr02() {
        ArrayList<Integer> idStr02Arr = new ArrayList<>();
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if (child.get(i).get(j).isSelect()) {
                    idStr02Arr.add(child.get(i).get(j).getCategoryId());
                }
            }
        }
        return idStr02Arr;
    }

    @Override
    public void initView() {
        category_wrong.setOnClickListener(this);
        lyt_action.setVisibility(View.GONE);
        btn_reset.setOnClickListener(this);
        main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data, the current group's children. getCurrentGroupId runs
                // first as an argument, so mainBusinessStr01 is already refreshed when the summary
                // is rebuilt below.
                presenter.mainBusinessSelectChild(getCurrentGroupId(), data.get(position).getCategoryId());
                myBaseAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01 + getMainBusinessStr02());

            }
        });
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Wipes every flag, including children picked under another group, so a new group
                // always starts with no child chosen.
                clearSelect();

                presenter.selectGroup(group.get(groupPosition).getCategoryId());
                categoryAdapter.notifyDataSetChanged();
                mainBusinessStr01 = group.get(groupPosition).getCategoryName();
                mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);
                data.clear();
                // Scans every child list for entries whose parent id equals the clicked group's
                // id, rather than taking child.get(groupPosition).
                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        if (child.get(i).get(j).getCategoryParentId() == group.get(groupPosition).getCategoryId()) {
                            data.add(child.get(i).get(j));
                        }
                    }
                }
                // Clears the first child's flag when the clicked group has any children.
                if (!data.isEmpty()) {
                    data.get(0).setIsSelect(false);
                }
                // A new adapter is created each time around the freshly filled data list.
                myBaseAdapter = new MyBaseAdapter(context, data);
                main_business_lsv.setAdapter(myBaseAdapter);
                // Returning true marks the click as handled, so the ExpandableListView does not
                // expand or collapse the group.
                return true;
            }

        });
        lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child are read back from the adapter by position. The presenter
                // records the child under that group's id.
                Category _group = (Category) categoryAdapter.getGroup(groupPosition);
                Category _child = (Category) categoryAdapter.getChild(groupPosition, childPosition);
                presenter.selectCategory(_group.getCategoryId(), _child);
                categoryAdapter.notifyDataSetChanged();
                return false;
            }
        });
        btnCommit.setOnClickListener(this);
        lytAction.setVisibility(View.GONE);
        // Falls back to 1 when the argument is missing. Type 6 gets the "next step" label and
        // every other type gets "sure".
        type = getArguments().getInt(EXTRA_TYPE, 1);
        if (type == 6) {
            btnCommit.setText(ResUtile.X2RString(R.string.next_step_btn));
        } else {
            btnCommit.setText(ResUtile.X2RString(R.string.sure));
            // Types 8 and 2 keep the default bar action. Other types set a "clear" label, text
            // colour and white background, while lytAction itself stays GONE.
            if (type == 8 || type == 2) {
            } else {
                lytAction.setVisibility(View.GONE);
                tvBarAction.setText(ResUtile.X2RString(R.string.clear_btn));
                tvBarAction.setTextColor(getResources().getColor(R.color.text_normal));
                lytAction.setBackgroundResource(R.color.white);
            }
        }
    }

    @Override
    public void initData() {
        // Passes the raw category JSON and the current type. The presenter is expected to answer
        // through setCategory, which fills group and child.
        presenter = new CategoryMainBusinessPresenter(context, this,
                getArguments().getString(EXTRA_ITEM), type);


    }

    @Override
    public void initBroadReceiver() {
        //动态注册广播
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Closes this screen when a PUBLISH_GOODS_SUCCESS broadcast arrives.
                onFinish();
            }
        }, HLAction.PUBLISH_GOODS_SUCCESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:




                // Selected child ids. At least one is required, otherwise only a message is shown.
                ArrayList<Integer> TempArr = getMainBusinessIdStr02();
                if (TempArr.size() > 0) {
                    // builds "groupId:childId|groupId:childId" for the selected children
                    for (int i = 0;i<TempArr.size();i++){
                        idStr = idStr + mainBusinessIdStr01 + ":" + String.valueOf(TempArr.get(i)) + "|";
                    }
                    // Drops the trailing separator. For example, group 5 with children 12 and 13
                    // gives "5:12|5:13|", which becomes "5:12|5:13".
                    if (idStr.length() > 0) {
                        idStr = idStr.substring(0, idStr.length() - 1);
                    }

                    // Type 10 skips the presenter and returns a CategoryItem straight away. Its id
                    // is the group id and its name lists the chosen children.
                    if (type == 10) {
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.setCategoryId(mainBusinessIdStr01);
                        String selectStr = getMainBusinessStr02();
                        if(TextUtils.isNotEmpty(selectStr)){
                            // Removes the leading "、" that getMainBusinessStr02 puts before every
                            // name, so "、A、B" becomes "A、B".
                            categoryItem.setCategoryName(selectStr.substring(1,selectStr.length()));
                        }
                        finishToSearch(categoryItem);
                    } else {
                        // Every other type hands idStr and both lists to the presenter.
                        presenter.jumpToShopInfo(idStr, group, child);
                    }
                } else {
                    showMessage(ResUtile.X2RString(R.string.main_least_point_msg));
                }
                break;
            case R.id.category_wrong:
                jumpToAct(FeedBackActivity.class, null);
                break;

            case R.id.btn_reset:
                // Restores the start state: no child selected and the first group chosen. This
                // assumes group is non-empty and that setCategory has already created
                // myBaseAdapter.
                clearSelect();
                group.get(0).setIsSelect(true);
                mainBusinessStr01 = group.get(0).getCategoryName();
                mainBusinessIdStr01 = group.get(0).getCategoryId();
                // data is cleared and refilled in place. It is the list last given to
                // MyBaseAdapter, so notifying that adapter is enough, with no new adapter.
                data.clear();
                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
                            data.add(child.get(i).get(j));
                        }
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                myBaseAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);
                break;
        }
    }

    @Override
    public void showEmpty(boolean is_empty) {
        // The loading row is hidden in both cases. An empty result also removes all parameter
        // views and disables the action area.
        if (is_empty) {
            lytParams.removeAllViews();
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(false);
        } else {
            lytLoading.setVisibility(View.GONE);
            lytAction.setEnabled(true);
        }
    }

    @Override
    public void setCategoryItem(final CategoryItem categoryItem) {
        // Old property rows are removed before the early return, so a null item or one with no
        // properties leaves the area empty.
        lytParams.removeAllViews();

        if (categoryItem == null || !CollectsUtil.isNotEmpty(categoryItem.getProps())) {
            return;
        }

        // One inflated row per property, holding its name and a TagFlowLayout of its values.
        for (final Property e : categoryItem.getProps()) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_property_container, null);
            TextView tvName = (TextView) v.findViewById(R.id.tv_name);
            TagFlowLayout flPropertyName = (TagFlowLayout) v.findViewById(R.id.fl_property);
            tvName.setText(e.getPropertyName());
            final PropertyMainBusinessAdapter propertyAdapter = new PropertyMainBusinessAdapter(context, e.getValues());
            flPropertyName.setAdapter(propertyAdapter);
            flPropertyName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Values values = (Values) propertyAdapter.getItem(position);
                    // Each tag click sends the category id, the property id and the clicked
                    // value's key id to the presenter, then redraws the tags.
                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), values.getKeyId());
                    propertyAdapter.notifyDataChanged();

                    // Type 2 also redraws the category list, since the category list is refreshed
                    // after the value is selected.
                    if (type == 2) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    return false;
                }
            });
            lytParams.addView(v);
        }
    }

    @Override

    public void setCategory(List<Category> group, List<List<Category>> child) {
        // The fields are replaced before clearSelect, so the reset acts on the new lists.
        this.group = group;
        this.child = child;
        clearSelect();
        int groupId = 0;
        Logger.d("type---->", "" + type);
        // Type 2 restores a previous choice when the EXTRA_ITEM JSON parses to a non-empty
        // CategoryItem list. Otherwise groupId stays 0, and only children with parent id 0 end up
        // in data.
        if (type == 2) {
            Logger.d("CategoryMainBusinessPresenter-jsonCategory->", ""+JsonUtil.fromJsonList(getArguments().getString(EXTRA_ITEM), CategoryItem.class).toString());
            if (JsonUtil.fromJsonList(getArguments().getString(EXTRA_ITEM), CategoryItem.class).size() > 0) {

                for (int i = 0; i < group.size(); i++) {
                    Logger.d("group---->", "" + group.get(i).toString());
                    // Every group flagged isMultiSelect is marked selected. If several are
                    // flagged, the last one decides groupId and the summary name.
                    if (group.get(i).isMultiSelect()) {
                        groupId = group.get(i).getCategoryId();
                        group.get(i).setIsSelect(true);
                        mainBusinessStr01 = group.get(i).getCategoryName();
                        select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);
                    }
                }

                for (int i = 0; i < child.size(); i++) {
                    for (int j = 0; j < child.get(i).size(); j++) {
                        Logger.d("child---->", "" + child.get(i).get(j).toString());
                        if (child.get(i).get(j).isMultiSelect()) {
                            // This log call runs getCurrentGroupId, whose side effect sets
                            // mainBusinessIdStr01. Without it that id is not set on this path.
                            Logger.d("getCurrentGroupId()---->", "" + getCurrentGroupId());
                            Logger.d("child.get(i).get(j).getCategoryId()---->", "" + child.get(i).get(j).getCategoryId());
                            child.get(i).get(j).setIsSelect(true);
                        }
                    }
                }
                select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01 + getMainBusinessStr02());
            }
            // The adapters are built after the flags are restored, so the first drawing already
            // shows the previous choice.
            categoryAdapter = new CategoryMainBusinessAdapter(context, group, child);
            lstCategory.setAdapter(categoryAdapter);
            data.clear();
            for (int i = 0; i < child.size(); i++) {
                for (int j = 0; j < child.get(i).size(); j++) {
                    if (child.get(i).get(j).getCategoryParentId() == groupId) {
                        data.add(child.get(i).get(j));
                    }
                }
            }
            myBaseAdapter = new MyBaseAdapter(context, data);
            main_business_lsv.setAdapter(myBaseAdapter);
        } else {
            // Without type 2 the first group is chosen by default. This needs group and
            // child.get(0) to be non-empty, or the get calls throw.
            group.get(0).setIsSelect(true);
            mainBusinessStr01 = group.get(0).getCategoryName();
            child.get(0).get(0).setIsSelect(false);
            select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01 + getMainBusinessStr02());
            categoryAdapter = new CategoryMainBusinessAdapter(context, group, child);
            lstCategory.setAdapter(categoryAdapter);
            data.clear();
            for (int i = 0; i < child.size(); i++) {
                for (int j = 0; j < child.get(i).size(); j++) {
                    if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
                        data.add(child.get(i).get(j));
                    }
                }
            }
            myBaseAdapter = new MyBaseAdapter(context, data);
            main_business_lsv.setAdapter(myBaseAdapter);
        }
    }

    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {
        // The category is sent as JSON together with the picture string received in EXTRA_PIC.
        Bundle b = new Bundle();
        b.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
        b.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));
        jumpToAct(GoodsPublishActivity.class, b);
    }

    @Override
    public void finishToSearch(CategoryItem categoryItem) {
        Bundle b = new Bundle();

        // First step: the bundle keys depend on type. Types 1 and 4 use the goods-result keys, 0
        // and 3 the stock-result keys plus the search type (default 0), and 10 uses EXTRA_OUT. Any
        // other type uses the camera-search category key.
        if (type == 1 || type == 4) {
            b.putString(GoodsResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            b.putInt(GoodsResultFragment.EXTRA_TYPE, type);
        } else if (type == 0 || type == 3) {
            b.putString(StockResultFragment.EXTRA_CATEGORY, JsonUtil.toJson(categoryItem));
            b.putInt(StockResultFragment.EXTRA_TYPE, type);
            b.putInt(StockResultFragment.EXTRA_SEARCH_TYPE, getArguments().getInt(EXTRA_SEARCH_TYPE, 0));
        } else if (type == 10) {
            b.putString(EXTRA_OUT, JsonUtil.toJson(categoryItem));
        } else {
            b.putString("cameraSearchFragment.category", JsonUtil.toJson(categoryItem));
        }

        // Second step: types 1, 0, 10 and 5 return the bundle as the result and close. Type 4
        // opens the goods results and type 3 the stock results, both closing afterwards. Other
        // types, such as 2, 6 or 8, build the bundle and go nowhere.
        if (type == 1 || type == 0 || type == 10 || type == 5) {
            setResult(RESULT_OK, b);
            onFinish();
        } else if (type == 4) {
            jumpToAct(GoodsResultActivity.class, b);
            onFinish();
        } else if (type == 3) {
            jumpToAct(StockResultActivity.class, b);
            onFinish();
        }
    }

    @Override
    public void finishToShopInfo(List<CategoryItem> lst, List<Category> group, List<List<Category>> child) {
        Bundle b = new Bundle();
        // The group and child parameters are ignored. The result carries the presenter's list,
        // idStr, and a summary such as "Group、A、B".
        b.putString(EXTRA_OUT, JsonUtil.toJson(lst));
        b.putString("idStr", idStr);
        b.putString("selectStr", mainBusinessStr01 + getMainBusinessStr02());
        setResult(RESULT_OK, b);
        onFinish();
    }

    @Override
    public void finishToCameraSearch(String url, CategoryItem categoryItem) {
        Bundle bCameraSearch = new Bundle();
        // A non-empty url opens the camera search with that url. Otherwise the goods results open
        // with type fixed at 4. A null category becomes "" in both cases, and this screen stays
        // open.
        if (TextUtils.isNotEmpty(url)) {
            bCameraSearch.putString("cameraSearchFragment.url", url);
            bCameraSearch.putString("cameraSearchFragment.category", categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            jumpToAct(CameraSearchActivity.class, bCameraSearch);
        } else {
            bCameraSearch.putString(GoodsResultFragment.EXTRA_CATEGORY, categoryItem == null ? "" : JsonUtil.toJson(categoryItem));
            bCameraSearch.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
            jumpToAct(GoodsResultActivity.class, bCameraSearch);
        }
    }
}
