/*
 * Base broadcast receiver for JPush intents. Every broadcast first sends an internal notice
 * broadcast and increments a stored message counter. A custom message is only counted. An opened
 * notification has its extra JSON parsed into a NoticeMsg, and its module picks the activity to
 * launch, with businessId giving the target id, JSON or URL. Concrete subclasses must supply
 * onReceiveMessage.
 */
package com.dordania.android.meiliao.buyer.util.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SalerOrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopViewActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.stock.StockDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.receiver.NoticeMsg;
import com.dordania.android.meiliao.buyer.util.Logger;

import org.json.JSONObject;

/**
 * 
 * 自定义接收器
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushMessageReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Sent before the action is checked, so listeners hear about every JPush broadcast this
		// receiver gets, whatever its type.
		Intent intentNotice = HLIntent.onReceivedIM();
		context.sendBroadcast(intentNotice);

		String action = intent.getAction();
		
		//聊天计数器
		SharedPreferences noticeSP = context.getSharedPreferences("notice.count", context.MODE_PRIVATE);
		// The counter grows on each broadcast, not only chat messages: a stored 3 becomes 4.
		// commit writes synchronously before the routing below runs.
		int count = noticeSP.getInt(HLConstant.SAVE_MESSAGECOUNT_KEY, 0);
		noticeSP.edit().putInt(HLConstant.SAVE_MESSAGECOUNT_KEY, count + 1).commit();

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// 推送消息仅计数

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The extra payload is JSON that maps onto NoticeMsg; its module field selects the
			// screen and businessId carries the id or URL.
			Bundle bd = intent.getExtras();
			bd.getString(JPushInterface.EXTRA_MESSAGE);
			String body = bd.getString(JPushInterface.EXTRA_EXTRA);
			NoticeMsg msgBean = JsonUtil.fromJson(body, NoticeMsg.class);
			Intent it = null;
			// A missing or empty module opens MainActivity. A module that no case matches leaves
			// it null, so nothing is launched.
			if (TextUtils.isNotEmpty(msgBean.getModule())) {
				Bundle args = new Bundle();
				switch (msgBean.getModule()) {
					case "shopList":
						args.putInt("shopViewFragment.id", HLApplication.getInstance().shopId());
						it = new Intent(context, ShopViewActivity.class);
						it.putExtras(args);
						break;
					case "shopView":
						it = new Intent(context, MainActivity.class);
						break;
					case "productList":
						it = new Intent(context, GoodsManageActivity.class);
						break;
					case "productView":
						args = new Bundle();
						// businessId must be a decimal integer string here, e.g. "42" gives goods
						// detail id 42.
						args.putInt("goodsDetailFragment.id", Integer.valueOf(msgBean.getBusinessId()));
						it = new Intent(context, GoodsDetailActivity.class);
						it.putExtras(args);
						break;
	
					case "requireList":
						it = new Intent(context, MainActivity.class);
						break;
					case "requireView":
						args = new Bundle();
						args.putInt("stockDetailFragment.id", Integer.valueOf(msgBean.getBusinessId()));
						it = new Intent(context, StockDetailActivity.class);
						it.putExtras(args);
						break;
	
					case "eventView":
						it = new Intent(context, MainActivity.class);
						break;
	
					case "orderView":
						Logger.d("orderView", msgBean.getBusinessId() + "");
						try {
							// For orders, businessId is itself JSON text with string fields, e.g.
							// {"orderId":"12","shopId":"5"} puts 12 and 5 as ints. Any parse error
							// is caught and ignored, so the activity still opens with whatever
							// extras were set before the failure.
							JSONObject jsonObject = new JSONObject(msgBean.getBusinessId() + "");
							
							args.putInt("saler.order.detail", Integer.valueOf(jsonObject.optString("orderId")));
							args.putInt("saler.order.detail.userid", HLApplication.getInstance().userId());
							args.putInt("saler.order.detail.shopid", Integer.valueOf(jsonObject.optString("shopId")));
							
						} catch (Exception e) {
						}
						it = new Intent(context, SalerOrderDetailActivity.class);
						it.putExtras(args);
						break;

					case "webUrl":
						// Only http or https URLs with a host open a browser view. Anything else
						// leaves it null and nothing starts.
						Uri uri = Uri.parse(msgBean.getBusinessId());
						if (isWebUri(uri)) {
							it = new Intent(Intent.ACTION_VIEW); 
							it.addCategory(Intent.CATEGORY_BROWSABLE);
							it.setData(uri);
						}
						break;
	
					default:
						break;
				}
			} else {
				it = new Intent(context, MainActivity.class);
			}
			// 未知模块不跳转
			if (it != null) {
				// NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
				// closes activities above an existing instance of the target.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		}
	}

	private static boolean isWebUri(Uri uri) {
		String scheme = uri.getScheme();
		String host = uri.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.length() > 0;
	}

	/**
	 * Hook each concrete subclass must implement, given a message title and body.
	 */
	protected abstract void onReceiveMessage(Context context, String title, String body);
}
