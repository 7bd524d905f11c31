/*
 * Callback BottomDialog calls with its current picks. It can fire more than once while the dialog
 * stays open.
 */
package com.dordania.android.meiliao.buyer.jdcity;

import com.dordania.android.meiliao.buyer.jdcity.model.City;
import com.dordania.android.meiliao.buyer.jdcity.model.County;
import com.dordania.android.meiliao.buyer.jdcity.model.Province;
import com.dordania.android.meiliao.buyer.jdcity.model.Street;

/**
 * 地址选择完成；没有选到的级别为 null
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
