package com.obtalor.gamecenter.sdk.offline.utils;

import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

	// 读取文件内容，没有时返回""
	public static String readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int len = in.read(data);
				return len <= 0 ? "" : new String(data, 0, len, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
