package com.games.gp.sdks;

import android.content.Context;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 渠道管理类的加载
 */
public class PushManager {

	// 用指定的ClassLoader加载渠道类，返回其单例
	public static BaseChannel getInstace(ClassLoader loader, String className) throws Exception {
		Class<?> clazz = Class.forName(className, true, loader);
		return (BaseChannel) clazz.getMethod("getInstance").invoke(null);
	}

	// 加载assets中以渠道命名的dex，没有时抛出异常
	public static ClassLoader tryLoadDex(String name) throws Exception {
		Context context = AdSDKApi.GetContext();
		File dexFile = new File(context.getDir("dex", Context.MODE_PRIVATE), name + ".dex");
		InputStream in = context.getAssets().open(name);
		OutputStream out = new FileOutputStream(dexFile);
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		return new DexClassLoader(dexFile.getAbsolutePath(), context.getDir("odex", Context.MODE_PRIVATE).getAbsolutePath(),
				null, PushManager.class.getClassLoader());
	}
}
