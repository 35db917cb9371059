package com.games.gp.sdks;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class Logger {
	private static final String TAG = "GPSdk";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void printStackTrace(Exception e) {
		Log.e(TAG, "", e);
	}
}
