package com.support.utils;

import com.games.gp.sdks.ad.util.FileUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 网络请求。系统属性support.server（如http://127.0.0.1:8080）替换URL的协议和主机
 */
public class Support {

	// POST json，返回应答内容，失败时返回""
	public String post2(String url, JSONObject json) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(url);
			String server = System.getProperty("support.server", "");
			if (!"".equals(server)) {
				u = new URL(server + u.getFile());
			}
			conn = (HttpURLConnection) u.openConnection();
			// A host that stops answering gives "" after these timeouts instead of blocking the
			// caller.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			// A status of 400 or more throws here, so an error reply comes back as "" and its body
			// is never returned.
			InputStream in = conn.getInputStream();
			String body = FileUtil.read(in);
			in.close();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
