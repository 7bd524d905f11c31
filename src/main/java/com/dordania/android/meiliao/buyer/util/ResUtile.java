/*
 * Keeps a static Context set by init so that X2RString can look up string resources; init must be
 * called first.
 */
package com.dordania.android.meiliao.buyer.util;

import android.content.Context;

public class ResUtile {
	private static Context context;

	public static void init(Context context) {
		ResUtile.context = context;
	}
	public static String X2RString(int resId) {
		return context.getResources().getString(resId);
	}
}
