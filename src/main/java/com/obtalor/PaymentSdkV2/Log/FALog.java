package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

public class FALog {
	private static final String TAG = "PaymentSdk";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
