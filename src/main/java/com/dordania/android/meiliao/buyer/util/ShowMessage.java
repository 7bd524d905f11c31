/*
 * Shows the given text as a long-duration Toast in the given context.
 */
package com.dordania.android.meiliao.buyer.util;

import android.content.Context;
import android.widget.Toast;

public class ShowMessage {
	public static void showMessage(Context mContext, String kString) {
		Toast.makeText(mContext, kString, Toast.LENGTH_LONG).show();
	}
}
