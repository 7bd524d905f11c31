/*
 * A city record, tied to its province by province_id and extending DBFlow's BaseModel.
 */
package com.dordania.android.meiliao.buyer.jdcity.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class City extends BaseModel {
	public int province_id;
	public String name;
	public int id;
}
