package com.games.gp.sdks.ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.models.PushType;

public class Utils {

	public static void show(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean islandspace(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// 等待广告配置加载完成（最多10秒），再读取参数
	public static String waitFunctionContronlParams(String key) {
		for (int i = 0; i < 50 && !AdController.getInstance().HasData(PushType.Null); i++) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				break;
			}
		}
		return DataCenter.GetStringFromConfig(key, "");
	}
}
