package com.yxt.bean;

import android.app.Activity;

import java.util.HashMap;

/**
 * State shared by the screens: the login, the area and camera maps, the current place and the
 * server addresses.
 */
public final class AppState {
	public static HashMap areaMap = null;     //区域编号 -> Area
	public static HashMap cameraMap = null;   //摄像头编号 -> CAM
	public static boolean areaTreeBuilt = false;
	public static Activity context = null;    //主界面
	public static String currentCity = null;
	public static String currentPlace = null;
	public static String keyword = null;
	public static double latitude = 0;
	public static double longitude = 0;
	public static String domainId = "";
	public static String sessionId = "";
	public static String userId = "";
	public static boolean reloadAdsOnResume = false;

	/**
	 * The video platform's address, from the system property viss.server.
	 */
	public static String vissServer() {
		return System.getProperty("viss.server", "http://203.0.113.10:8081");
	}

	/**
	 * The notice and ad platform's address, from the system property ggfb.server.
	 */
	public static String ggfbServer() {
		return System.getProperty("ggfb.server", "http://203.0.113.11:8080");
	}
}
