/*
 * Two constants: the database name "area" and its schema version 1.
 */
package com.dordania.android.meiliao.buyer.jdcity.global;

public class Database{

	public static final String NAME = "area";
	public static final int VERSION = 1;
}
