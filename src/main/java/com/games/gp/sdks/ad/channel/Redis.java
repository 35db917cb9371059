package com.games.gp.sdks.ad.channel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值缓存，各渠道共用
 */
public class Redis {
	private static Map<String, Object> store = Collections.synchronizedMap(new HashMap<String, Object>());

	public static void setKey(String key, Object value) {
		store.put(key, value);
	}

	public static Object getKey(String key) {
		return store.get(key);
	}

	public static String getString(String key, String def) {
		Object o = store.get(key);
		return o == null ? def : o.toString();
	}

	public static int getInt(String key, int def) {
		Object o = store.get(key);
		return o == null ? def : Integer.parseInt(o.toString());
	}
}
