/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
	private static TTAdManager manager = new TTAdManager();

	public static TTAdManager getInstance(Context context) {
		return manager;
	}
}
