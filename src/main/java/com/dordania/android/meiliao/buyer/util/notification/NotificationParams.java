/*
 * Mutable settings object for NotificationHelper. It holds the notification id, which also serves
 * as the PendingIntent request code, and the small icon resource. It also holds title and message
 * text, the extras bundle, and the tap target as either an activity class or an Intent. The
 * constructor turns on vibration, lights, sound and auto-cancel by default, and setters switch
 * them off.
 */
package com.dordania.android.meiliao.buyer.util.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class NotificationParams {
	private int id;
	/**
	 * Used only when aimActivity is null, so at least one of the two must be set before sending.
	 */
	private Intent intent;
	/**
	 * Copied into the launch intent's extras by NotificationHelper.
	 */
	private Bundle args;
	private boolean isVibrate;

	/**
	 * True means default device lights; false makes NotificationHelper use its fixed green blink.
	 */
	private boolean isLight;

	private boolean isSound;

	/**
	 * True makes a tap dismiss the notification.
	 */
	private boolean isClear;

	/**
	 * When set, this class is launched and the intent field is ignored.
	 */
	private Class<? extends FragmentActivity> aimActivity;
	private int logo;
	private String title;
	private String message;

	/**
	 * Only id and logo are required. All four feedback and dismiss flags start as true.
	 */
	public NotificationParams(int id, int logo) {
		super();
		this.id = id;
		this.logo = logo;
		this.isVibrate = true;
		this.isLight = true;
		this.isSound = true;
		this.isClear = true;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Bundle getArgs() {
		return args;
	}

	public void setArgs(Bundle args) {
		this.args = args;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLogo() {
		return logo;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public boolean isVibrate() {
		return isVibrate;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public Class<? extends FragmentActivity> getAimActivity() {
		return aimActivity;
	}

	public void setAimActivity(Class<? extends FragmentActivity> aimActivity) {
		this.aimActivity = aimActivity;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
