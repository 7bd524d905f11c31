/*
 * Runs a two-level category picker in which tapping a group in the expandable list fills a second
 * list with that group's children, and all picks live as isSelect flags on the shared Category
 * objects in group and child. The presenter loads the categories and hands them back through
 * setCategory, and it later calls one of the finish or jump methods to leave the screen. initView
 * must run before initData, because initView reads the type argument that initData hands to the
 * presenter. On commit the selected ids are joined into idStr and passed on, and finishToShopInfo
 * later returns idStr as a result.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.stock;

import android.app.Activity;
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
 * 主营类目
 */
public class CategoryMainBusinessFragment extends BaseFragment implements ICategoryMainBusinessView {

  /**
   * Argument keys filled by newInstance and read back through getArguments; EXTRA_OUT is instead
   * used as a key in the result bundles this fragment sends back.
   */
  public static final String EXTRA_ITEM = "CategoryMainBusinessFragment.item";
  public static final String EXTRA_TYPE = "CategoryMainBusinessFragment.goods_type";
  public static final String EXTRA_PIC = "CategoryMainBusinessFragment.pic";
  public static final String EXTRA_OUT = "categoryFragment.out";
  public static final String EXTRA_SEARCH_TYPE = "CategoryMainBusinessFragment.search_type";

  @InjectView(id = R.id.lyt_loading)
  private LinearLayout lytLoading;
  @InjectView(id = R.id.lyt_params)
  private LinearLayout lytParams;
  @InjectView(id = R.id.lst_category)
  private ExpandableListView lstCategory;
  @InjectView(id = R.id.btn_commit)
  private Button btnCommit;
  private CategoryMainBusinessAdapter categoryAdapter;
  private CategoryMainBusinessPresenter presenter;
  /**
   * Mode flag that chooses the button texts, how saved picks are restored and where finishToSearch
   * sends its result; it stays 0 until initView reads EXTRA_TYPE, which falls back to 1 when
   * absent.
   */
  private int type = 0;
  /**
   * Built on commit as pairs like "5:11|5:12" and read again in finishToShopInfo, so it only holds
   * a value after a commit.
   */
  String idStr = "";
  String tvStr = "";

  /**
   * Group i's rows are expected in child.get(i), but filtering for the right-hand list uses
   * getCategoryParentId, not the index; setCategory replaces both lists.
   */
  List<Category> group = new ArrayList<Category>();
  List<List<Category>> child = new ArrayList<List<Category>>();
  /**
   * Children of the group shown in the right-hand list; it is cleared and refilled whenever the
   * shown group changes.
   */
  List<Category> data = new ArrayList<Category>();
  @InjectView(id = R.id.main_business_lsv)
  private ListView main_business_lsv;
  @InjectView(id = R.id.select_main_business_tv)
  private TextView select_main_business_tv;
  @InjectView(id = R.id.tv_bar_action)
  private TextView tv_bar_action;
  @InjectView(id = R.id.btn_reset)
  private Button btn_reset;
  /**
   * Name and id of the selected group; they are the prefix of the summary text and of every pair
   * in idStr.
   */
  String mainBusinessStr01;
  String mainBusinessStr02;
  MyBaseAdapter myBaseAdapter;
  int mainBusinessIdStr01;

  /**
   * Packs the raw category JSON, picture JSON, mode and search type into the arguments; the
   * category JSON goes to the presenter and, in mode 2, is parsed again in setCategory.
   */
  public static CategoryMainBusinessFragment newInstance(String jsonCategory, String jsonPic, int type, int searchType) {
    Bundle args = new Bundle();
    args.putString(EXTRA_ITEM, jsonCategory);
    args.putInt(EXTRA_TYPE, type);
    args.putString(EXTRA_PIC, jsonPic);
    args.putInt(EXTRA_SEARCH_TYPE, searchType);
    CategoryMainBusinessFragment fragment = new CategoryMainBusinessFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.stock_category_main_business;
  }

  @Override
  public String getTvBarTitle() {
    return ResUtile.X2RString(R.string.chose_business_main);
  }

  /**
   * The toolbar action is labelled "clear" in initView, and it routes through the presenter rather
   * than the local clearSelect.
   */
  @Override
  protected void onAction() {
    presenter.clearSelect();
  }

  //清除所有选中状态
  void clearSelect() {
    // Resets flags on every group and child but does not refresh any adapter, so callers must
    // notify the lists themselves.
    for (int i = 0; i < group.size(); i++) {
      group.get(i).setIsSelect(false);
    }
    for (int i = 0; i < child.size(); i++) {
      for (int j = 0; j < child.get(i).size(); j++) {
        child.get(i).get(j).setIsSelect(false);
      }
    }
  }

  //获取当前选中分组的类目ID
  int getCurrentGroupId() {
    // Returns the id of the first group whose flag is set, or 0 when none is set; as a side effect
    // it also copies that group's name and id into the two mainBusiness fields.
    int position = 0;
    for (int i = 0; i < group.size(); i++) {
      if (group.get(i).isSelect()) {
        mainBusinessStr01 = group.get(i).getCategoryName();
        mainBusinessIdStr01 = group.get(i).getCategoryId();
        position = group.get(i).getCategoryId();
        break;
      }
    }
    return position;
  }

  /**
   * Each selected child adds "、" plus its name, so the result can be appended straight to the
   * group name, e.g. group "Food" with "Tea" and "Rice" selected gives "Food、Tea、Rice"; with
   * nothing selected it is empty.
   */
  public String getMainBusinessStr02() {
    String tvStr = "";
    for (int i = 0; i < child.size(); i++) {
      for (int j = 0; j < child.get(i).size(); j++) {
        if (child.get(i).get(j).isSelect()) {
          tvStr += "、" + child.get(i).get(j).getCategoryName();
        }
      }
    }
    return tvStr;
  }

  /**
   * Walks the lists in the same order as getMainBusinessStr02, so ids and names line up; an empty
   * list is what blocks the commit.
   */
  public ArrayList<Integer> getMainBusinessIdStr02() {
    ArrayList<Integer> idStr = new ArrayList<>();
    for (int i = 0; i < child.size(); i++) {
      for (int j = 0; j < child.get(i).size(); j++) {
        if (child.get(i).get(j).isSelect()) {
          idStr.add(child.get(i).get(j).getCategoryId());
        }
      }
    }
    return idStr;
  }

  @Override
  public void initView() {
    // This hides the injected tv_bar_action view, while the toolbar action set up below uses the
    // base class's lytAction and tvBarAction.
    tv_bar_action.setVisibility(View.GONE);
    btn_reset.setOnClickListener(this);

    main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getCurrentGroupId is evaluated first, which also refreshes mainBusinessStr01, so the
        // summary text built two lines later names the group that is selected now.
        presenter.mainBusinessSelectChild(getCurrentGroupId(), data.get(position).getCategoryId());
        myBaseAdapter.notifyDataSetChanged();
        select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01 + getMainBusinessStr02());
      }
    });

    // A group tap clears every pick, selects only that group, and rebuilds the right-hand list
    // with a new MyBaseAdapter over that group's children.
    lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        clearSelect();
        presenter.selectGroup(group.get(groupPosition).getCategoryId());
        categoryAdapter.notifyDataSetChanged();
        mainBusinessStr01 = group.get(groupPosition).getCategoryName();
        mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
        select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);

        data.clear();
        for (int i = 0; i < child.size(); i++) {
          for (int j = 0; j < child.get(i).size(); j++) {
            // Children are matched by parent id across every child list, so a child is listed
            // under its parent group whichever list index holds it.
            if (child.get(i).get(j).getCategoryParentId() == group.get(groupPosition).getCategoryId()) {
              data.add(child.get(i).get(j));
            }
          }
        }
        // data is empty when the tapped group has no children, so get(0) is only called when it
        // holds at least one child.
        if (!data.isEmpty()) {
          data.get(0).setIsSelect(false);
        }
        myBaseAdapter = new MyBaseAdapter(context, data);
        main_business_lsv.setAdapter(myBaseAdapter);
        // Returning true marks the click as handled, so ExpandableListView does not expand or
        // collapse the group itself; children are shown only in the separate list.
        return true;
      }
    });

    // Row picks inside an expanded group go to the presenter with the group's id; returning false
    // leaves default child-click handling in place.
    lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Category groupCategory = (Category) categoryAdapter.getGroup(groupPosition);
        Category childCategory = (Category) categoryAdapter.getChild(groupPosition, childPosition);
        presenter.selectCategory(groupCategory.getCategoryId(), childCategory);
        categoryAdapter.notifyDataSetChanged();
        return false;
      }
    });

    btnCommit.setOnClickListener(this);
    lytAction.setVisibility(View.GONE);
    // Mode 6 shows "next step"; every other mode shows "sure", and the clear action appears only
    // when the mode is neither 8 nor 2.
    type = getArguments().getInt(EXTRA_TYPE, 1);
    if (type == 6) {
      btnCommit.setText(ResUtile.X2RString(R.string.next_step_btn));
    }else{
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
    // Reads type, so it depends on initView having set it already; the presenter receives the raw
    // category JSON and later calls setCategory.
    presenter = new CategoryMainBusinessPresenter(context, this, getArguments().getString(EXTRA_ITEM), type);
  }

  @Override
  public void initBroadReceiver() {
    // Closes this screen when the app broadcasts that a goods item was published.
    this.putBroadcastReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        CategoryMainBusinessFragment.this.onFinish();
      }
    }, HLAction.PUBLISH_GOODS_SUCCESS);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_reset:
        // Reset goes back to the first group, which assumes group is not empty and that
        // setCategory has already created myBaseAdapter.
        clearSelect();
        group.get(0).setIsSelect(true);
        mainBusinessStr01 = group.get(0).getCategoryName();
        mainBusinessIdStr01 = group.get(0).getCategoryId();
        data.clear();
        for (int i = 0; i < child.size(); i++) {
          for (int j = 0; j < child.get(i).size(); j++) {
            // Rebuilds the right-hand list for group 0; unlike a group tap, no child is left
            // selected because clearSelect ran first.
            if (child.get(i).get(j).getCategoryParentId() == group.get(0).getCategoryId()) {
              data.add(child.get(i).get(j));
            }
          }
        }
        categoryAdapter.notifyDataSetChanged();
        myBaseAdapter.notifyDataSetChanged();
        select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);
        break;

      case R.id.btn_commit:
        ArrayList<Integer> mainBusinessIdStr02Arr = getMainBusinessIdStr02();
        // Commit needs at least one selected child; otherwise only a hint message is shown.
        if (mainBusinessIdStr02Arr.size() > 0) {
          idStr = "";
          for (int i = 0; i < mainBusinessIdStr02Arr.size(); i++) {
            // Each selected child gives "groupId:childId|"; with group 5 and children 11 and 12
            // this yields "5:11|5:12|", and the next step trims the trailing bar.
            idStr += mainBusinessIdStr01 + ":" + String.valueOf(mainBusinessIdStr02Arr.get(i)) + "|";
          }
          if (idStr.length() > 0) {
            idStr = idStr.substring(0, idStr.length() - 1);
          }
          // Mode 10 goes through the presenter's search path and does not pass idStr; every other
          // mode sends idStr and the category lists to the presenter's shop-info path.
          if (type == 10) {
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.setCategoryId(mainBusinessIdStr01);
            presenter.jumpToSearch();
          } else {
            presenter.jumpToShopInfo(idStr,group,child);
          }
        } else {
          showMessage(ResUtile.X2RString(R.string.main_least_point_msg));
        }
        break;
    }
  }

  /**
   * When empty, the property rows are removed and the toolbar action is disabled; in both cases
   * the loading view is hidden.
   */
  @Override
  public void showEmpty(boolean visiable) {
    if (visiable) {
      lytParams.removeAllViews();
      lytLoading.setVisibility(View.GONE);
      lytAction.setEnabled(false);
    } else {
      lytLoading.setVisibility(View.GONE);
      lytAction.setEnabled(true);
    }
  }

  /**
   * Builds one row per property, each with its values as tags; a null item leaves the parameter
   * area empty.
   */
  @Override
  public void setCategoryItem(final CategoryItem categoryItem) {
    lytParams.removeAllViews();
    if (categoryItem == null) {
      return;
    }
    if (CollectsUtil.isNotEmpty(categoryItem.getProps())) {
      for (final Property e : categoryItem.getProps()) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_property_container, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.fl_property);
        tvName.setText(e.getPropertyName());
        final PropertyMainBusinessAdapter propertyAdapter = new PropertyMainBusinessAdapter(context, e.getValues());
        flowLayout.setAdapter(propertyAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
          @Override
          public boolean onTagClick(View view, int position, FlowLayout parent) {
            Values v = (Values) propertyAdapter.getItem(position);
            // The presenter records the pick by category, property and value id, and this fragment
            // redraws the tag row afterwards.
            presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), v.getKeyId());

            propertyAdapter.notifyDataChanged();
            // Only in mode 2 can a value pick affect the category list, so only then is it redrawn
            // too.
            if (type == 2) {
              categoryAdapter.notifyDataSetChanged();
            }
            return false;
          }
        });
        lytParams.addView(view);
      }
    }
  }

  /**
   * Takes over the presenter's lists and clears every flag; mode 2 then restores the picks marked
   * multi-select, and other modes select the first group and the first child.
   */
  @Override
  public void setCategory(List<Category> group_from, List<List<Category>> child_from) {
    group = group_from;
    child = child_from;
    clearSelect();
    Logger.d("type---->", type + "");
    if (type == 2) {
      Logger.d("CategoryMainBusinessPresenter-jsonCategory->", JsonUtil.fromJsonList(getArguments().getString(EXTRA_ITEM), CategoryItem.class).toString() + "");
      List<CategoryItem> categoryItemList = JsonUtil.fromJsonList(getArguments().getString(EXTRA_ITEM), CategoryItem.class);
      int position = 0;
      if (categoryItemList.size() > 0) {
        // No break here, so if several groups are marked multi-select, each is flagged selected
        // and position ends up as the id of the last one.
        for (int i = 0; i < group.size(); i++) {
          Logger.d("group---->", group.get(i).toString());
          if (group.get(i).isMultiSelect()) {
            position = group.get(i).getCategoryId();
            group.get(i).setIsSelect(true);
            mainBusinessStr01 = group.get(i).getCategoryName();
            select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01);
          }
        }
        for (int i = 0; i < child.size(); i++) {
          for (int j = 0; j < child.get(i).size(); j++) {
            Logger.d("child---->", child.get(i).get(j).toString());
            if (child.get(i).get(j).isMultiSelect()) {
              // This log line calls getCurrentGroupId, which also sets mainBusinessIdStr01 from
              // the first selected group; in mode 2 that is the only place in this method where
              // the id is set, and only when a child is marked.
              Logger.d("getCurrentGroupId()---->", getCurrentGroupId() + "");
              Logger.d("child.get(i).get(j).getCategoryId()---->", child.get(i).get(j).getCategoryId() + "");
              child.get(i).get(j).setIsSelect(true);
            }
          }
        }
        select_main_business_tv.setText(ResUtile.X2RString(R.string.chosed_business_main) + "：" + mainBusinessStr01 + getMainBusinessStr02());
      }
      categoryAdapter = new CategoryMainBusinessAdapter(context, group, child);
      lstCategory.setAdapter(categoryAdapter);

      data.clear();
      for (int i = 0; i < child.size(); i++) {
        for (int j = 0; j < child.get(i).size(); j++) {
          // position stays 0 when no group was marked, and then only children with parent id 0 are
          // shown.
          if (child.get(i).get(j).getCategoryParentId() == position) {
            data.add(child.get(i).get(j));
          }
        }
      }
      myBaseAdapter = new MyBaseAdapter(context, data);
      main_business_lsv.setAdapter(myBaseAdapter);

    } else {
      // Assumes at least one group and a non-empty first child list; child.get(0).get(0) is picked
      // by list index, while the right-hand list below is filtered by group 0's id.
      group.get(0).setIsSelect(true);
      mainBusinessStr01 = group.get(0).getCategoryName();
      mainBusinessIdStr01 = group.get(0).getCategoryId();
      child.get(0).get(0).setIsSelect(true);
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

  /**
   * Opens the publish screen with the chosen category as JSON and passes the picture JSON from the
   * arguments through unchanged.
   */
  @Override
  public void jumpToGoodsPublish(CategoryItem categoryItem) {
    Bundle b = new Bundle();
    b.putString("goodsPublishFragment.category", JsonUtil.toJson(categoryItem));
    b.putString("goodsPublishFragment.pic", getArguments().getString(EXTRA_PIC));
    jumpToAct(GoodsPublishActivity.class, b);
  }

  /**
   * The first chain picks the bundle keys for each mode, and the second chain decides whether to
   * return a result or open a results screen; for modes such as 2, 6 or 8 the bundle is built but
   * nothing is sent.
   */
  @Override
  public void finishToSearch(CategoryItem categoryItem) {
    Bundle b = new Bundle();
    if (type == 1 || type == 4) {//搜索货物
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

    // These modes return the bundle to the caller as an OK result; modes 4 and 3 open a new
    // results screen and then close this one.
    if (type == 0 || type == 1 ||
        type == 5 || type == 10) {
      setResult(Activity.RESULT_OK, b);
      onFinish();
    } else if (type == 4) {
      jumpToAct(GoodsResultActivity.class, b);
      onFinish();
    } else if (type == 3) {
      jumpToAct(StockResultActivity.class, b);
      onFinish();
    }
  }

  /**
   * Returns the selected items as JSON under EXTRA_OUT, together with idStr from the last commit
   * and a summary such as "Food、Tea" built from the current flags.
   */
  @Override
  public void finishToShopInfo(List<CategoryItem> categoryItems,List<Category> group,List<List<Category>> child) {
    Bundle out = new Bundle();
    out.putString(EXTRA_OUT, JsonUtil.toJson(categoryItems));
    out.putString("idStr", idStr);
    out.putString("selectStr", mainBusinessStr01 + getMainBusinessStr02());
    setResult(Activity.RESULT_OK, out);
    onFinish();
  }

  /**
   * A non-empty url means a picture search, so the camera search screen opens; otherwise the goods
   * results screen opens in mode 4, and a null item is sent as an empty string.
   */
  @Override
  public void finishToCameraSearch(String url, CategoryItem item) {
    Bundle b = new Bundle();
    if (TextUtils.isNotEmpty(url)) {//传图片
      b.putString("cameraSearchFragment.url", url);
      b.putString("cameraSearchFragment.category", item == null ? "" : JsonUtil.toJson(item));
      jumpToAct(CameraSearchActivity.class, b);
    } else {
      b.putString(GoodsResultFragment.EXTRA_CATEGORY, item == null ? "" : JsonUtil.toJson(item));
      b.putInt(GoodsResultFragment.EXTRA_TYPE, 4);
      jumpToAct(GoodsResultActivity.class, b);
    }
  }


}
