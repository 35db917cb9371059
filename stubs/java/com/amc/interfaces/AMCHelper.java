/* Stand-in for the com.amc ad-click plug-in, which cannot be had here: only the members BaseChannel calls. */
package com.amc.interfaces;

import android.app.Activity;
import android.util.Log;

public class AMCHelper {

	/** answers "1" when given an app key, "0" without */
	public static void initialize(String appKey, AMCCallback callback) {
		callback.initOperator(appKey == null || appKey.isEmpty() ? "0" : "1");
	}

	public static void onUserClick(Activity activity, String channelType, String adType) {
		Log.i("AMC", "onUserClick " + channelType + "_" + adType);
	}

	public static void onClickResult() {
		Log.i("AMC", "onClickResult");
	}
}
