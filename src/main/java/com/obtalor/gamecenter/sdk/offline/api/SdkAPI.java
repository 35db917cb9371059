package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;

import java.util.Random;
import java.util.UUID;

/**
 * 游戏中心的设备uid和token，首次使用时生成并保存
 */
public class SdkAPI {

	public static String getUid() {
		return getOrCreate("uid");
	}

	public static String getToken() {
		return getOrCreate("token");
	}

	private static synchronized String getOrCreate(String key) {
		SharedPreferences sp = Global.gameContext.getSharedPreferences("gamecenter_sdk", Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		if ("".equals(value)) {
			value = "uid".equals(key) ? String.valueOf(1000000000L + (long) (new Random().nextDouble() * 9000000000L))
					: UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(key, value).commit();
		}
		return value;
	}
}
