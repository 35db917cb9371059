/*
 * Displays a splash ad that TTManager.ShowOpenAd has already loaded: onCreate builds a vertical
 * LinearLayout container, and loadSplashAd reads the ad and its id from Redis and adds the ad's
 * view to that container. It reports completion to TTManager when the ad shows and finishes when
 * the ad is missing, skipped or times out.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;

/**
 * 开屏广告展示Activity
 */
public class TTSplashActivity extends Activity {
	private static final int AD_TIME_OUT = 5000;
	private static final int MSG_GO_MAIN = 1;

	private LinearLayout mSplashContainer;

	private boolean mForceGoMain;

	private boolean mHasLoaded;

	private TTSplashAd ad;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll);
		mSplashContainer = ll;

		loadSplashAd();
	}

	private String codeId;
	/**
	 * 加载开屏广告
	 */
	private void loadSplashAd() {
		ad = (TTSplashAd) Redis.getKey("TTSplashAd");
		codeId = (String) Redis.getKey("openadid");
		// A missing ad is reported with whatever id is stored under the id key, and the activity
		// closes at once.
		if (ad == null) {
			TTManager.getInstance().OnAdPlayError(PushType.OpenAD, codeId, "开屏广告ad为null");
			finish();
			return;
		}

		// 把广告自渲染View添加到布局中
		View view = ad.getSplashView();
		mSplashContainer.addView(view);
		// 设置广告互动监听回调
		ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Logger.i( "onAdClicked");
			}

			@Override
			public void onAdShow(View view, int type) {
				Logger.i( "onAdShow");
				// Completion is reported as soon as the ad appears, not when it is skipped or its
				// time runs out.
				TTManager.getInstance().OnAdCompletion(PushType.OpenAD, codeId);
			}

			@Override
			public void onAdSkip() {
				Logger.i( "onAdSkip");
				finish();
			}

			@Override
			public void onAdTimeOver() {
				Logger.i( "onAdTimeOver");
				finish();
			}
		});

	}

}
