/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** showInteractionAd calls onAdShow, then onAdDismiss. */
public class TTInteractionAd {
	private AdInteractionListener listener;

	public interface AdInteractionListener {
		void onAdClicked();

		void onAdShow();

		void onAdDismiss();
	}

	public void setAdInteractionListener(AdInteractionListener listener) {
		this.listener = listener;
	}

	/** 2: opens in the browser (4 would be a download ad) */
	public int getInteractionType() {
		return 2;
	}

	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showInteractionAd(Activity activity) {
		listener.onAdShow();
		listener.onAdDismiss();
	}
}
