/*
 * One-shot Baidu location lookups behind a lazily created singleton. onCreate must run first: it
 * stores the context and builds the shared LocationClient in high-accuracy mode with bd09ll
 * coordinates and address details. start registers a callback that copies a successful fix into an
 * LBS object for the caller, and stop unregisters it and halts the client.
 */
package com.dordania.android.meiliao.buyer.util.lbs;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位辅助类.
 */
public class LocationManager {

	private static Context context;
	private static LocationClient locationClient;
	private static LocationManager locationManager = null;
	/**
	 * Holds only the listener from the latest start call; stop unregisters just this one.
	 */
	private BDLocationListener bdLocationListener;

	/**
	 * Must be called, normally once, before start or stop. Calling it again replaces the client
	 * and drops its registered listeners.
	 */
	public static void onCreate(Context ctx) {
		context = ctx;
		locationClient = new LocationClient(ctx);
		initLocation();
	}

	/**
	 * Lazily creates the single instance. The client it uses comes from onCreate, not from here.
	 */
	public static LocationManager getInstance() {
		if (locationManager == null)
			locationManager = new LocationManager();
		return locationManager;
	}

	public void start(final LocationListener listener) {
		if (locationClient == null) {
			throw new NullPointerException("LocationClient must be initialization");
		}

		// A new listener is made on every start and replaces the field. Calling start twice
		// without stop leaves the earlier one registered.
		bdLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Only GPS and network fixes count as success. Any other location type is logged,
				// and the caller's listener is not called.
				if (isSuccess(bdLocation.getLocType())) {
					LBS lbs = new LBS();
					lbs.setCityCode(bdLocation.getCityCode());
					lbs.setCountry(bdLocation.getCountry());
					lbs.setDistrict(bdLocation.getDistrict());
					lbs.setStreet(bdLocation.getStreet());
					lbs.setStreetNumber(bdLocation.getStreetNumber());
					lbs.setCountryCode(bdLocation.getCountryCode());
					lbs.setCity(bdLocation.getCity());
					lbs.setProvince(bdLocation.getProvince());
					lbs.setLatitude(bdLocation.getLatitude());
					lbs.setLongitude(bdLocation.getLongitude());
					lbs.setRadius(bdLocation.getRadius());
					listener.onLocated(lbs);
				} else {
					Log.d(LocationListener.class.getSimpleName(), "定位失败");
				}
			}
		};
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start();
	}

	public void stop() {
		if (locationClient == null) {
			throw new NullPointerException("LocationClient must be initialization");
		}

		locationClient.unRegisterLocationListener(bdLocationListener);
		locationClient.stop();
	}

	private boolean isSuccess(int errorCode) {
		if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) {
			return true;
		} else
			return false;
	}

	private static void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 百度经纬度坐标.
		// A scan span of 0 asks for a single fix rather than periodic updates.
		option.setScanSpan(0); // 只定位一次.
		option.setIsNeedAddress(true); // 返回的定位结果是否包含地址信息.
		option.setIsNeedLocationDescribe(true); // 返回的定位结果是否包含位置信息，例如在什么大厦什么商场附近.
		locationClient.setLocOption(option);
	}

	public interface LocationListener {
		public void onLocated(LBS lbs);
	}
}
