/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** showRewardVideoAd plays the whole video: onAdShow, onVideoComplete, onRewardVerify, onAdClose. */
public class TTRewardVideoAd {
	private AdSlot slot;
	private RewardAdInteractionListener listener;

	TTRewardVideoAd(AdSlot slot) {
		this.slot = slot;
	}

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

		void onVideoError();

		void onSkippedVideo();
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showRewardVideoAd(Activity activity) {
		listener.onAdShow();
		listener.onVideoComplete();
		listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
		listener.onAdClose();
	}
}
