/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A load with a code id calls back with an ad at once; an empty code id calls onError. */
public class TTAdNative {
	private Context context;

	TTAdNative(Context context) {
		this.context = context;
	}

	public interface SplashAdListener {
		void onError(int code, String message);

		void onTimeout();

		void onSplashAdLoad(TTSplashAd ad);
	}

	public interface InteractionAdListener {
		void onInteractionAdLoad(TTInteractionAd ad);

		void onError(int code, String message);
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);

		void onRewardVideoCached();

		void onRewardVideoAdLoad(TTRewardVideoAd ad);
	}

	public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
		if (slot.codeId.isEmpty()) {
			listener.onError(40006, "empty code id");
		} else {
			listener.onSplashAdLoad(new TTSplashAd(context));
		}
	}

	public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
		if (slot.codeId.isEmpty()) {
			listener.onError(40006, "empty code id");
		} else {
			listener.onInteractionAdLoad(new TTInteractionAd());
		}
	}

	public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
		if (slot.codeId.isEmpty()) {
			listener.onError(40006, "empty code id");
		} else {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
			listener.onRewardVideoCached();
		}
	}
}
