/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	public TTAdManager setAppId(String appId) {
		return this;
	}

	public TTAdManager setName(String name) {
		return this;
	}

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context);
	}
}
