package com.games.gp.sdks.ad.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

	public static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	// 每个字符与key异或，再调用一次即还原
	public static String readEncrypt(String text, int key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
