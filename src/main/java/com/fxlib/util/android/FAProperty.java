package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * assets中的properties配置
 */
public class FAProperty {
	private Properties properties = new Properties();

	public static FAProperty getProperty(Context context, String assetPath) {
		FAProperty property = new FAProperty();
		try {
			InputStream in = context.getAssets().open(assetPath);
			property.properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return property;
	}

	public String getProperty(String key, String def) {
		return properties.getProperty(key, def).trim();
	}
}
