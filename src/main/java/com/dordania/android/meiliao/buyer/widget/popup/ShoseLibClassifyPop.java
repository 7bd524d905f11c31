/*
 * Shows a popup where the buyer picks a goods category and property values to narrow a search,
 * then passes the chosen category back to the owning fragment. It also acts as the
 * ICategoryGoodsView of a CategoryGoodsPresenter. The presenter pushes the group and child
 * category lists in through setCategory and the property panel through setCategoryItem, and the
 * click handlers call back into the presenter to change the selection. Selection lives as isSelect
 * flags on the Category objects that the adapters also hold, so each change is followed by an
 * adapter refresh. After each change the header text is rebuilt from the category name plus the
 * selected child names or property values, each joined with "、".
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.presenter.stock.CategoryGoodsPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.CategoryGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.MyBaseAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.stock.PropertyGoodsAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ShoseLibFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryGoodsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown as a full-screen popup whose content panel is sized in init, and driven by the presenter
 * created in initData.
 */
public class ShoseLibClassifyPop extends PopupWindow implements View.OnClickListener, ICategoryGoodsView {

    private Context context;
    /**
     * Top-level categories; setCategory replaces this list with the presenter's list, and most
     * handlers index it, with entry 0 as the default selection.
     */
    private List<Category> group = new ArrayList<>();
    /**
     * Child category lists handed with group to CategoryGoodsAdapter; setCategory replaces them,
     * and selected entries feed the header text.
     */
    private List<List<Category>> child = new ArrayList<>();
    /**
     * Only ever cleared, when a group is clicked.
     */
    private List<CategoryItem> childGoods = new ArrayList<>();
    /**
     * Children of the first group listed in main_business_lsv; these are the same objects held in
     * child, so a flag changed through one is seen by the other.
     */
    private List<Category> data = new ArrayList<>();

    private TextView category_wrong;
    private Button btn_reset;
    private Button btnCommit;
    private TextView select_main_business_tv;
    private ExpandableListView lstCategory;
    private LinearLayout lytParams;
    private LinearLayout lytLoading;
    /**
     * Passed to the presenter; the header refresh also notifies categoryAdapter only when this is
     * 2.
     */
    private int type = 1;
    private CategoryGoodsAdapter categoryAdapter;
    private MyBaseAdapter myBaseAdapter;
    private ListView main_business_lsv;

    private String mainBusinessStr02 ;

    /**
     * Name and id of the group currently treated as chosen, kept in step by getCurrentGroupId,
     * group clicks and reset.
     */
    private String mainBusinessStr01 ;
    private int mainBusinessIdStr01;

    private CategoryGoodsPresenter presenter;
    /**
     * Fragment that receives the final category through CategoryFinish.
     */
    private ShoseLibFragment view;

    public ShoseLibClassifyPop(Context context, ShoseLibFragment view) {
        this.context = context;
        this.view  =view;
        init(context);
    }

    private void init(Context context){
        // Inflated with no parent, so the size of the inner panel is set by hand below instead of
        // by the root's layout params.
        View main = LayoutInflater.from(context).inflate(R.layout.lib_classify_layout, null);
        setContentView(main);

        category_wrong = (TextView) main.findViewById(R.id.category_wrong);
        select_main_business_tv = (TextView)main.findViewById(R.id.select_main_business_tv);
        btn_reset = (Button)main.findViewById(R.id.btn_reset);
        btnCommit = (Button)main.findViewById(R.id.btn_commit);
        main_business_lsv = (ListView)main.findViewById(R.id.main_business_lsv);
        lstCategory = (ExpandableListView)main.findViewById(R.id.lst_category);
        lytParams = (LinearLayout)main.findViewById(R.id.lyt_params);
        lytLoading = (LinearLayout)main.findViewById(R.id.lyt_loading);
        LinearLayout linearLayout = (LinearLayout) main.findViewById(R.id.lyt_classify_pop);

        // initView runs before initData creates the presenter; this works because the listeners
        // only read presenter when a click happens.
        initView();
        initData();

        // The inner panel is as wide as the screen and 400 dp tall, while the popup itself matches
        // its parent, so the translucent background covers the rest of the screen.
        linearLayout.getLayoutParams().width = DipUtil.getWidth(context);
        linearLayout.getLayoutParams().height = DipUtil.dip2px(context,400);

        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_bg));
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, such as back to dismiss it.
        setFocusable(true);

    }
     /**
      * Actions that an ItemSelectListener can be told about.
      */
     public   enum Item{
         CLEAR,
         SURE
     }

    public interface ItemSelectListener{
        void onItemClick(Item item);
    }

    private void initView() {
        category_wrong.setOnClickListener(this);
        btn_reset.setOnClickListener(this);


        main_business_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                presenter.mainBusinessSelectChild(getCurrentGroupId(),data.get(position).getCategoryId());
                myBaseAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01 + getMainBusinessStr02());
            }
        });

        // A group click clears every flag, lets the presenter mark the new group, records its name
        // and id, and reloads that category's properties for the current user.
        lstCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                clearSelect();
                presenter.selectGroup(group.get(groupPosition).getCategoryId());
                categoryAdapter.notifyDataSetChanged();
                mainBusinessStr01 = group.get(groupPosition).getCategoryName();
                mainBusinessIdStr01 = group.get(groupPosition).getCategoryId();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01);
                childGoods.clear();
                presenter.getPropertyByUserId(group.get(groupPosition).getCategoryId(), HLApplication.getInstance().userId(), true);
                // Returning true consumes the click, so the ExpandableListView does not expand or
                // collapse the group.
                return true;
            }
        });
        lstCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
        btnCommit.setOnClickListener(this);
    }

    /**
     * Returns the id of the first group flagged selected, or 0 when none is. As a side effect it
     * also stores that group's name and id; for example, with groups A(id 3) and B(id 7, selected)
     * it returns 7 and sets mainBusinessStr01 to B's name.
     */
    int getCurrentGroupId(){
        int catrgoryId = 0;
        for (int i = 0; i < group.size(); i++) {
            if(group.get(i).isSelect()){
                mainBusinessStr01 = group.get(i).getCategoryName();
                mainBusinessIdStr01 = group.get(i).getCategoryId();
                catrgoryId =group.get(i).getCategoryId();
                break;

            }
        }
        return catrgoryId;
    }

    /**
     * Resets the flag on every group and every child in every list. Callers must run it before
     * flagging a new choice, because selection exists only as these flags.
     */
    void clearSelect(){
        for (int i = 0; i < group.size(); i++) {
            group.get(i).setIsSelect(false);
        }
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j <child.get(i).size() ; j++) {
                child.get(i).get(j).setIsSelect(false);

            }
        }
    }

    /**
     * Joins the names of all selected children across all child lists, in list order, each
     * prefixed with "、", so the result appends straight onto the group name. For example, selected
     * children X and Y give "、X、Y"; with none selected it returns "".
     */
    public String getMainBusinessStr02(){
        String mainBusinessStr02 = "";
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {

                if (child.get(i).get(j).isSelect()) {

                    mainBusinessStr02 += "、" + child.get(i).get(j).getCategoryName();
                }

            }
        }
        return mainBusinessStr02;
    }


    private void initData() {
        // The presenter is given this popup as its view, an empty string and type.
        presenter = new CategoryGoodsPresenter(context, this, "", type);
        // Loads properties for the first group at start-up; group.get(0) needs group to hold at
        // least one entry by this point.
        presenter.getPropertyByUserId(group.get(0).getCategoryId(), HLApplication.getInstance().userId() , true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Asks the presenter to run the search and closes the popup; the chosen category
                // reaches the fragment through finishToSearch when the presenter calls it.
                presenter.jumpToSearch();
                dismiss();
                break;
            case R.id.btn_reset:
                // Unlike getCurrentGroupId this loop does not break, so it picks the last selected
                // group, or 0 if none is. It must run before clearSelect wipes the flags it reads.
                int catrgoryId = 0;
                for (int i = 0; i < group.size(); i++) {
                    if(group.get(i).isSelect()){
                        catrgoryId =group.get(i).getCategoryId();

                    }
                }
                clearSelect();
                // Reset returns to the defaults: the first group is selected, the presenter's
                // goods selection for the old category is cleared, and the first group's
                // properties are reloaded.
                group.get(0).setIsSelect(true);

                presenter.clearSelectGoods(catrgoryId);
                presenter.getPropertyByUserId(group.get(0).getCategoryId(),  HLApplication.getInstance().userId(), true);
                mainBusinessStr01 = group.get(0).getCategoryName();
                mainBusinessIdStr01 = group.get(0).getCategoryId();

                categoryAdapter.notifyDataSetChanged();
                select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01);
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty(boolean isShow) {

    }

    @Override
    public void setCategory(List<Category> group, List<List<Category>> child) {
        this.group = group;
        this.child = child;
        clearSelect();
        group.get(0).setIsSelect(true);
        select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category));
        for (int i = 0; i < group.size(); i++) {
        }
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
            }
        }
        categoryAdapter = new CategoryGoodsAdapter(context, group, child);
        lstCategory.setAdapter(categoryAdapter);

        // data is rebuilt from scratch. Children from any child list whose parent id equals the
        // first group's id are kept, so the side list always shows the first group's children
        // whichever group is selected later.
        data.clear();
        //找到类目parentId  与  群的第一个位置 的id相同的集合  设为子条目数据
        for (int i = 0; i < child.size(); i++) {
            for (int j = 0; j < child.get(i).size(); j++) {
                if(child.get(i).get(j).getCategoryParentId()  == group.get(0).getCategoryId()){
                    data.add(child.get(i).get(j));
                }
            }
        }
        //默认清除第一个主营类别的选中状态
        if (!data.isEmpty()) {
            data.get(0).setIsSelect(false);
        }
        myBaseAdapter = new MyBaseAdapter(context, data);
        main_business_lsv.setAdapter(myBaseAdapter);

        if(CollectsUtil.isNotEmpty(group)){
            for( int i = 0; i < group.size(); i++){
            }
        }
    }

    /**
     * Rebuilds the property panel, one row per property, each holding a name and a tag flow of its
     * values. A null item or an item with no properties leaves the panel empty.
     */
    @Override
    public void setCategoryItem(CategoryItem categoryItem) {
        Logger.d("setCategoryItem-->",""+categoryItem);
        lytParams.removeAllViews();
        if (categoryItem != null && CollectsUtil.isNotEmpty(categoryItem.getProps())) {
            for (final Property e : categoryItem.getProps()) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_property_container_goods, null);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TagFlowLayout fl = (TagFlowLayout) v.findViewById(R.id.fl_property);
                tvName.setText(e.getPropertyName());
                final PropertyGoodsAdapter propertyAdapter = new PropertyGoodsAdapter(context, e.getValues());
                fl.setAdapter(propertyAdapter);
                propertyAdapter.setOnEditListener(new PropertyGoodsAdapter.OnEditListener() {
                    @Override
                    public void OnLongClick(int position) {
                    }

                    @Override
                    public void OnShortClick(int position) {
                        // Each branch below passes category, property and value ids to
                        // presenter.selectValue, refreshes the tags and rebuilds the header. The
                        // outer test checks whether the first current entry's props list prints as
                        // "[]", which is how an empty list prints. A property with a null type
                        // gets no action on that path.
                        Values values = (Values) propertyAdapter.getItem(position);
                        String mainBusinessStr01 = "";
                        String mainBusinessStr02 = "";
                        int ValuesListSize = 0;
                        String ValuesName="";
                        if(!(presenter.getCurrents().get(0).getProps().toString()+"").equals("[]")) {
                            if (e.getPropertyType() != null) {

                                String key = values.getKeyName();


                                // Finds this property among the first current entry's props; the
                                // value count it records is written to the log.
                                for (int k = 0; k < presenter.getCurrents().get(0).getProps().size(); k++) {
                                    if (presenter.getCurrents().get(0).getProps().get(k).getPropertyId() == e.getPropertyId()) {
                                        ValuesListSize = presenter.getCurrents().get(0).getProps().get(k).getValues().size();
                                        ValuesName = presenter.getCurrents().get(0).getProps().get(k).getValues().get(0).getKeyName();
                                    }
                                }
                                Logger.d("e.toString()-->","size:"+ValuesListSize);
                                // Type "1" and other types take the same steps here.
                                if (e.getPropertyType().equals("1")) {
                                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), values.getKeyId());
                                    propertyAdapter.notifyDataChanged();
                                    // The loop runs only for index 0, so only the first current
                                    // entry is used. Its category name becomes the prefix. Each
                                    // property's value names are joined with "+", and each
                                    // property is prefixed with "、"; for example, props {red,
                                    // blue} and {38} give "、red+blue、38". Properties with null
                                    // values are skipped.
                                    for (int j = 0; j < 1; j++) {
                                        mainBusinessStr01 = presenter.getCurrents().get(j).getCategoryName();
                                        if(presenter.getCurrents().get(j).getProps() != null){
                                            for (int i = 0; i < presenter.getCurrents().get(j).getProps().size(); i++) {
                                                String e01= "";
                                                if(presenter.getCurrents().get(j).getProps().get(i).getValues() != null){
                                                    for (int k = 0; k < presenter.getCurrents().get(j).getProps().get(i).getValues().size(); k++) {
                                                        if ((k+1) == presenter.getCurrents().get(j).getProps().get(i).getValues().size()) {
                                                            e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName();
                                                        } else {
                                                            e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName() + "+";
                                                        }
                                                    }
                                                    mainBusinessStr02 +="、" + e01;
                                                }

                                            }


                                        }
                                    }

                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01 + mainBusinessStr02);
                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), values.getKeyId());
                                    propertyAdapter.notifyDataChanged();

                                    // Same header rebuild as for type "1".
                                    for (int j = 0; j < 1; j++) {
                                        mainBusinessStr01 = presenter.getCurrents().get(j).getCategoryName();
                                        if(presenter.getCurrents().get(j).getProps() != null){
                                            for (int i = 0; i < presenter.getCurrents().get(j).getProps().size(); i++) {
                                                String e01= "";
                                                if(presenter.getCurrents().get(j).getProps().get(i).getValues() != null){
                                                    for (int k = 0; k < presenter.getCurrents().get(j).getProps().get(i).getValues().size(); k++) {
                                                        if ((k+1) == presenter.getCurrents().get(j).getProps().get(i).getValues().size()) {
                                                            e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName();
                                                        } else {
                                                            e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName() + "+";
                                                        }
                                                    }
                                                    mainBusinessStr02 +="、" + e01;
                                                }

                                            }


                                        }
                                    }

                                    select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01 + mainBusinessStr02);
                                    if (type == 2) {
                                        categoryAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }else{
                            // When the first current entry has no props yet, the value is still
                            // selected and the header rebuilt the same way.
                            presenter.selectValue(categoryItem.getCategoryId(), e.getPropertyId(), values.getKeyId());
                            propertyAdapter.notifyDataChanged();

                            for (int j = 0; j < 1; j++) {
                                mainBusinessStr01 = presenter.getCurrents().get(j).getCategoryName();
                                if(presenter.getCurrents().get(j).getProps() != null){
                                    for (int i = 0; i < presenter.getCurrents().get(j).getProps().size(); i++) {
                                        String e01= "";
                                        if(presenter.getCurrents().get(j).getProps().get(i).getValues() != null){
                                            for (int k = 0; k < presenter.getCurrents().get(j).getProps().get(i).getValues().size(); k++) {
                                                if ((k+1) == presenter.getCurrents().get(j).getProps().get(i).getValues().size()) {
                                                    e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName();
                                                } else {
                                                    e01 += presenter.getCurrents().get(j).getProps().get(i).getValues().get(k).getKeyName() + "+";
                                                }
                                            }
                                            mainBusinessStr02 +="、" + e01;
                                        }

                                    }


                                }
                            }

                            select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01 + mainBusinessStr02);
                            if (type == 2) {
                                categoryAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                });

                // Sets the header from the presenter's current selection each time a property row
                // is added. Unlike the click path, this does not check props or values for null.
                String mainBusinessStr01 = "";
                String mainBusinessStr02 = "";
                for (int i = 0; i < 1; i++) {
                    mainBusinessStr01 = presenter.getCurrents().get(i).getCategoryName();
                    for (int j = 0; j < presenter.getCurrents().get(i).getProps().size(); j++) {

                        String valuesString= "";
                        for (int k = 0; k < presenter.getCurrents().get(i).getProps().get(j).getValues().size(); k++) {
                            if ((k+1) == presenter.getCurrents().get(i).getProps().get(j).getValues().size()) {
                                valuesString+= presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName();
                            } else {
                                valuesString+= presenter.getCurrents().get(i).getProps().get(j).getValues().get(k).getKeyName() + "+";
                            }

                        }
                        mainBusinessStr02+= "、"+valuesString;

                    }
                }


                 select_main_business_tv.setText(ResUtile.X2RString(R.string.select_goods_category) + mainBusinessStr01 + mainBusinessStr02);
                // Rows are added in the order the properties arrive.
                lytParams.addView(v);
            }
        }
    }

    @Override
    public void jumpToGoodsPublish(CategoryItem categoryItem) {

    }

    /**
     * Only the first CategoryItem is sent on, serialized to JSON with JsonUtil, to the fragment's
     * CategoryFinish, so the list must hold at least one item.
     */
    @Override
    public void finishToSearch(List<CategoryItem> categoryItem) {
        Logger.d("finishToSearch-->categoryItem-size()->",""+categoryItem.size());
        Logger.d("finishToSearch-->",""+categoryItem.get(0).toString());
        CategoryItem categorys = categoryItem.get(0);
        view.CategoryFinish(JsonUtil.toJson(categorys));
    }

    @Override
    public void finishToSearch(CategoryItem categoryItem, String keyWord) {

    }

    @Override
    public void finishToShopInfo(List<CategoryItem> categoryItem, List<Category> group, List<List<Category>> child) {

    }

    @Override
    public void finishToCameraSearch(String imgPath, CategoryItem categoryItem) {

    }

    @Override
    public void showMessage(String message) {

    }


}
