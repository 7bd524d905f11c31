/*
 * Static wrapper over the JPush SDK. init starts the SDK in debug mode and returns this device's
 * registration ID. setAlias binds a member ID to the device. close and start stop and resume push
 * delivery, and onPause and onResume pass activity lifecycle events to the SDK.
 */
package com.dordania.android.meiliao.buyer.util.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushHelper {

	private static final String TAG = "JPushHelper";
	
	public static String init(Context context) {
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
		return JPushInterface.getRegistrationID(context);
	}
	
	public static void setAlias(Context context, String memberId) {
		Log.i(TAG, "Jpush set alias: " + memberId);
		JPushInterface.setAlias(context, memberId, new TagAliasCallback() {
			@Override
			public void gotResult(int errorCode, String msg, Set<String> tags) {
				// The SDK reports success as 0, so only other codes are logged, along with the
				// SDK's message.
				if (errorCode != 0) {
					Log.e(TAG, "Set Alias Failed\n" + "Msg: " + msg + "\nCode: " + errorCode);
				}
			}
		});
	}
	
	public static void close(Context context) {
		// 关闭后不能接收推送消息.
		JPushInterface.stopPush(context);
	}
	
	
	public static void onPause(Context context) {
		JPushInterface.onPause(context);
	}
	
	public static void onResume(Context context) {
		JPushInterface.onResume(context);
	}
	
	public static void start(Context context) {
		// Resumes only when push is currently stopped, so calling start on a running client does
		// nothing.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		}
	}
}
