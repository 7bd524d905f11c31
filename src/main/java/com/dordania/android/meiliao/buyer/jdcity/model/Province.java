/*
 * A province record with only a name and an id, extending DBFlow's BaseModel.
 */
package com.dordania.android.meiliao.buyer.jdcity.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Province  extends BaseModel {
	public String name;
	public int id;
}
