package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.ad.AdSDKApi;

/**
 * 横幅广告的容器和布局
 */
public class BannerManager {
	private static final String BANNER_CONTAINER = "banner_container";

	public static ViewGroup getBannerContainer() {
		ViewGroup view = (ViewGroup) Redis.getKey(BANNER_CONTAINER);
		if (view == null) {
			Activity act = AdSDKApi.GetContext();
			view = new RelativeLayout(act);
			act.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Redis.setKey(BANNER_CONTAINER, view);
		}
		return view;
	}

	// 获取广告位的横幅布局，首次使用时创建
	public static View getBannerView(String adId, boolean bigMode) {
		String key = "_banner_view_" + bigMode + "_" + adId;
		View view = (View) Redis.getKey(key);
		if (view == null) {
			view = new RelativeLayout(AdSDKApi.GetContext());
			getBannerContainer().addView(view, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			Redis.setKey(key, view);
		}
		return view;
	}

	public static void ResumeBanner(boolean bigMode) {
		getBannerContainer().setVisibility(View.VISIBLE);
	}
}
