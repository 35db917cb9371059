/* Stand-in for the Pangle (toutiao) ad SDK, which cannot be had here: only the members TTManager and TTSplashActivity call. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** Gives a plain View; once the listener is set the ad shows, then its time runs out. */
public class TTSplashAd {
	private View view;

	TTSplashAd(Context context) {
		view = new View(context);
	}

	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onAdSkip();

		void onAdTimeOver();
	}

	public View getSplashView() {
		return view;
	}

	public void setSplashInteractionListener(AdInteractionListener listener) {
		listener.onAdShow(view, 2);
		listener.onAdTimeOver();
	}
}
