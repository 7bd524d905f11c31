/*
 * Lets the user pick colour and size spec values for a category and returns the choice as JSON.
 * initView reads categoryId and attaches two multi-choice grids with empty adapters. initData
 * creates the presenter, starts its load with categoryId, and rebuilds the previously chosen props
 * from the arguments into colorPropsList and sizePropsList. The presenter's callbacks supply the
 * value lists, which are passed to the adapters together with those earlier props. They also
 * supply the colour and size property sets and confirm custom values added through setAddProperty.
 * On confirm, the selections and both property sets go back in the result bundle.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Value;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.NormsSetPresenter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.NormsColorAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.NormsSizeAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.INormsSetView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 通过类目ID规格项
 */
public class NormsSetFragment extends BaseFragment implements INormsSetView {

    @InjectView(id = R.id.list_color)
    private MyGridView listColor;
    @InjectView(id = R.id.list_size)
    private MyGridView listSize;
    @InjectView(id = R.id.lyt_action)
    private LinearLayout lytAction;
    @InjectView(id = R.id.btn_sure)
    private TextView btnSure;
    @InjectView(id = R.id.lyt_back)
    private LinearLayout lyt_back;

    private NormsColorAdapter colorAdapter;
    private NormsSizeAdapter sizeAdapter;

    private NormsSetPresenter presenter;
    private int categoryId;
    /**
     * Set only by the presenter through setaddColorProperty and setaddSizeProperty, and null until
     * then. addCustomizeColor, addCustomizeSize and the result bundle read these fields.
     */
    public PropertySet colorProp;
    public PropertySet sizeProp;
    /**
     * Props that were already chosen, split by property name. They are handed to the adapters with
     * each value list in setNormSetColor and setNormSetSize.
     */
    List<Prop> colorPropsList = new ArrayList<>();
    List<Prop> sizePropsList = new ArrayList<>();

    /**
     * "Data.Inventory.Set" holds GoodsEditDetail JSON and "norme.color.size" holds a PropductSku
     * list as JSON. The category id is stored under "price.inventory.set".
     */
    public static NormsSetFragment newInstance(int categoryId, String Data_Inventory_Set,String NORME_COLOR_SIZE) {
        Bundle args = new Bundle();
        args.putString("Data.Inventory.Set", Data_Inventory_Set);
        args.putString("norme.color.size", NORME_COLOR_SIZE);
        args.putInt("price.inventory.set", categoryId);
        NormsSetFragment fragment = new NormsSetFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public NormsSetFragment() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_norms_set;
    }
    @Override
    protected int getImgRightResId() {
        return R.mipmap.imag_to_cross;
    }
    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.norms_set);
    }

    @Override
    public void initView() {
        lytAction.setOnClickListener(this);
        lyt_back.setOnClickListener(this);
        // categoryId has to be read here, because initData passes it to the presenter.
        categoryId = getArguments().getInt("price.inventory.set");
        btnSure.setOnClickListener(this);
        listColor.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listSize.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        // The adapters start with no data and are filled later by the presenter callbacks. This
        // fragment is passed in as their callback target.
        colorAdapter = new NormsColorAdapter(context, null, this);
        listColor.setAdapter(colorAdapter);

        sizeAdapter = new NormsSizeAdapter(context, null, this);
        listSize.setAdapter(sizeAdapter);
    }

    @Override
    public void initData() {
        presenter = new NormsSetPresenter(context, this);
        presenter.NormsColor(categoryId);

        // Runs only when at least one of the two JSON arguments is non-empty.
        if(TextUtils.isNotEmpty(getArguments().getString("Data.Inventory.Set"))||TextUtils.isNotEmpty(getArguments().getString("norme.color.size"))){
            List<PropductSku> productSkuItems = new ArrayList<>();
            if(TextUtils.isNotEmpty(getArguments().getString("Data.Inventory.Set")))
            {
                GoodsEditDetail editDetail = JsonUtil.fromJson(getArguments().getString("Data.Inventory.Set"), GoodsEditDetail.class);
                productSkuItems = editDetail.getProductSkuItems();
                for (PropductSku propductSku:productSkuItems) {
                    List<Prop> props = propductSku.getProps();//得到每一个propductSku中对应item的规格项
                    for(Prop p:props){
                        // A prop whose name equals the colour property name goes to the colour
                        // list. Every other prop, whatever its name, goes to the size list.
                        if("颜色".equals(p.getPropertyName())){
                            colorPropsList.add(p);
                        }else{
                            sizePropsList.add(p);
                        }
                    }
                }
            }
            // When both arguments are present, this list replaces the props parsed from the edit
            // detail. For example, 3 colour props from the edit detail plus 1 from here leaves
            // only 1.
            if(TextUtils.isNotEmpty(getArguments().getString("norme.color.size"))){
                productSkuItems = JsonUtil.fromJsonList(getArguments().getString("norme.color.size"),PropductSku.class);
                colorPropsList.clear();
                sizePropsList.clear();
                for (PropductSku propductSku:productSkuItems) {
                    List<Prop> props = propductSku.getProps();//得到每一个propductSku中对应item的规格项
                    for(Prop p:props){
                        if("颜色".equals(p.getPropertyName())){
                            colorPropsList.add(p);
                        }else{
                            sizePropsList.add(p);
                        }
                    }
                }
            }



        }
    }

    @Override
    public void onClick(View v) {
        // The list and bundle are built on every click but are filled only by the lyt_action,
        // lyt_back and btn_sure cases.
        List<PropertySet> propertySets = new ArrayList<>();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_action:
            case R.id.lyt_back:
                //跳转到填写规则的界面
                if (TextUtils.isNotEmpty(getArguments().getString("Data.Inventory.Set"))){
                    propertySets.add(colorProp);
                    propertySets.add(sizeProp);
                    bundle.putString("select.color", JsonUtil.toJson(colorAdapter.getSelectColor()));
                    bundle.putString("select.size", JsonUtil.toJson(sizeAdapter.getSelectSize()));
                    bundle.putString("color.size.prop", JsonUtil.toJson(propertySets));
                    setResult(RESULT_OK, bundle);
                    onFinish();
                }else{
                    bundle.putString("null", "null");
                    setResult(RESULT_OK, bundle);
                    onFinish();
                }
                break;
            case R.id.btn_sure:
                //跳转到填写规则的界面
                propertySets.add(colorProp);
                propertySets.add(sizeProp);
                bundle.putString("select.color", JsonUtil.toJson(colorAdapter.getSelectColor()));
                bundle.putString("select.size", JsonUtil.toJson(sizeAdapter.getSelectSize()));
                bundle.putString("color.size.prop", JsonUtil.toJson(propertySets));
                setResult(RESULT_OK, bundle);
                onFinish();
                break;
        }
    }

    @Override
    public void setNormSetColor(List<Value> colors) {
        // Replaces the adapter's values and preselected props together, then redraws the grid.
        colorAdapter.setDatas(colors,colorPropsList);
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNormSetSize(List<Value> sizes) {
        sizeAdapter.setDatas(sizes,sizePropsList);
        sizeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setaddColorProperty(PropertySet property) {
        this.colorProp = property;
    }

    @Override
    public void setaddSizeProperty(PropertySet property) {
        this.sizeProp = property;

    }

    @Override
    public void addCustomizeColor(String keyName) {
        // Adds a custom value under the colour property's id and name, so colorProp must already
        // be set.
        presenter.setAddProperty(categoryId, keyName, colorProp.getPropertyId(), colorProp.getPropertyName());
    }

    @Override
    public void addCustomizeSize(String keyName) {
        presenter.setAddProperty(categoryId, keyName, sizeProp.getPropertyId(), sizeProp.getPropertyName());
    }

    @Override
    public void addPropertySuccess(Integer keyId,String propertyName,String keyName) {
        // The added value goes to the colour adapter when propertyName is the colour name, and to
        // the size adapter for any other name.
        if("颜色".equals(propertyName)){
            colorAdapter.addCustomizeColor(keyId,keyName);
        }else {
            sizeAdapter.addCustomizeSize(keyId,keyName);
        }
    }
}
