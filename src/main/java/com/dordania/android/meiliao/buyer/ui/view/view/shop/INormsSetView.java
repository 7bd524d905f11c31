/*
 * Extends IBaseView for editing colour and size norms. Colour and size each have a custom-add
 * method, a PropertySet setter and a Value-list setter. addPropertySuccess reports the id, key and
 * value of a newly created property.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Value;

import java.util.List;

public interface INormsSetView extends IBaseView {

    void addCustomizeColor(String customizeName);

    void addCustomizeSize(String customizeName);

    void setaddColorProperty(PropertySet set);

    void setaddSizeProperty(PropertySet set);

    void addPropertySuccess(Integer id, String key, String value);

    void setNormSetSize(List<Value> values);

    void setNormSetColor(List<Value> values);
}
