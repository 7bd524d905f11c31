/*
 * A street record, tied to its parent county by county_id and extending DBFlow's BaseModel.
 */
package com.dordania.android.meiliao.buyer.jdcity.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Street extends BaseModel {
	public String name;
	public int id;
	public int county_id;
}
