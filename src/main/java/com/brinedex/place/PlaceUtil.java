/*
 * Finds where the device is and matches coordinates to the fourteen Gansu city seats in CITIES.
 * init copies the last known fix into AppState's latitude and longitude, trying GPS first and then
 * the network provider. resolvePlace measures the distance from a point to every seat and returns
 * the nearest seat's name. getCoordinates turns a pinyin prefix back into a seat's longitude and
 * latitude. Each CITIES row holds pinyin, name, longitude and latitude in that order, and every
 * lookup indexes those columns.
 */
package com.brinedex.place;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.yxt.bean.AppState;

/**
 * 当前位置与甘肃各市州的坐标。
 */
public final class PlaceUtil {
	public static Application application = null;

	// 14个市州政府驻地：拼音, 名称, 经度, 纬度
	private static final Object[][] CITIES = {
			{ "lanzhou", "兰州市", 103.834, 36.061 },
			{ "jiayuguan", "嘉峪关市", 98.289, 39.772 },
			{ "jinchang", "金昌市", 102.188, 38.520 },
			{ "baiyin", "白银市", 104.138, 36.545 },
			{ "tianshui", "天水市", 105.725, 34.581 },
			{ "wuwei", "武威市", 102.638, 37.928 },
			{ "zhangye", "张掖市", 100.450, 38.932 },
			{ "pingliang", "平凉市", 106.665, 35.543 },
			{ "jiuquan", "酒泉市", 98.494, 39.733 },
			{ "qingyang", "庆阳市", 107.643, 35.709 },
			{ "dingxi", "定西市", 104.626, 35.580 },
			{ "longnan", "陇南市", 104.922, 33.401 },
			{ "linxia", "临夏市", 103.211, 35.601 },
			{ "gannan", "甘南", 102.911, 34.983 } };

	/**
	 * 用最近一次定位结果设置 AppState.latitude/longitude，没有定位时不变。
	 */
	public static void init(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is asked first; the network provider is only a fallback for when GPS has no fix.
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// When both providers return null, the previous AppState values stay, which start at 0.
		if (location != null) {
			AppState.latitude = location.getLatitude();
			AppState.longitude = location.getLongitude();
		}
	}

	/**
	 * 离 (lat, lng) 最近的市州名称。
	 */
	public static String resolvePlace(double lat, double lng) {
		// Starts from the first row. The strict less-than keeps the earlier city when two
		// distances tie.
		Object[] nearest = CITIES[0];
		for (int i = 1; i < CITIES.length; i++) {
			// Column 3 is latitude and column 2 is longitude, so they are passed in distance's
			// (lat, lng) order.
			if (distance(lat, lng, (Double) CITIES[i][3], (Double) CITIES[i][2])
					< distance(lat, lng, (Double) nearest[3], (Double) nearest[2])) {
				nearest = CITIES[i];
			}
		}
		// Column 1 is the display name, such as 兰州市.
		return (String) nearest[1];
	}

	/**
	 * 以市州拼音开头的拼音 -> {经度, 纬度}，不是甘肃的市州时为 null。
	 */
	public static double[] getCoordinates(String pinyin) {
		for (int i = 0; i < CITIES.length; i++) {
			// The first row whose pinyin is a prefix wins, so both lanzhou and lanzhoushi give
			// Lanzhou. A null argument throws before any row is checked.
			if (pinyin.startsWith((String) CITIES[i][0])) {
				// The result is {longitude, latitude}, the reverse of distance's argument order.
				return new double[] { (Double) CITIES[i][2], (Double) CITIES[i][3] };
			}
		}
		return null;
	}

	/**
	 * 两点间的大圆距离(米)。
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		// This is the haversine term for the angle between the two points. For example, one degree
		// of latitude apart gives a = sin²(0.5°).
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		// The result is the Earth radius of 6371000 m times the central angle. For one degree of
		// latitude that is 6371000 × 0.017453 ≈ 111195 m.
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
