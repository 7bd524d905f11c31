/*
 * A county record, tied to its parent city by city_id and extending DBFlow's BaseModel.
 */
package com.dordania.android.meiliao.buyer.jdcity.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class County extends BaseModel{
	public int id;
	public int city_id;
	public String name;
}
