package com.games.gp.sdks.ad.util;

import org.json.JSONObject;

public class JsonUtils {

	public static String GetString(JSONObject json, String key, String def) {
		return json.optString(key, def);
	}

	public static int GetInt(JSONObject json, String key, int def) {
		return json.optInt(key, def);
	}
}
