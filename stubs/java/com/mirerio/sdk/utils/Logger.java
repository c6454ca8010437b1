package com.mirerio.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (not shipped in the vendored SDK): logs through
 * android.util.Log under the tag "GH".
 */
public class Logger {
	private static final String TAG = "GH";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
