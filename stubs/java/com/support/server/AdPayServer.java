/*
 * Stand-in for the ad server (api.adhub.example) and the pay gateway (pay-gateway.example), which cannot be had here.
 * It listens on 127.0.0.1; point Support at it with the system property support.server=url().
 *   /apporder/androidConfigData  the ad config, from stubs/androidConfigData.json (or adConfig when set)
 *   /apporder/addAndroidLog      keeps the log, answers status 1
 *   /single_uc/order             a new order id
 *   any other path               answers with the JSON it was sent
 * Every request is kept in received, as "path body".
 */
package com.support.server;

import com.games.gp.sdks.ad.util.FileUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdPayServer implements HttpHandler {
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** the ad config to answer; null: the file */
	public volatile String adConfig = null;
	private final AtomicInteger orders = new AtomicInteger();
	private HttpServer server;

	public static AdPayServer start() throws Exception {
		AdPayServer s = new AdPayServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String body = FileUtil.read(ex.getRequestBody());
			received.add(path + " " + body);
			String answer;
			if (path.equals("/apporder/androidConfigData")) {
				answer = adConfig != null ? adConfig
						: new String(Files.readAllBytes(Paths.get("stubs/androidConfigData.json")), "UTF-8");
			} else if (path.equals("/apporder/addAndroidLog")) {
				answer = "{\"status\":1}";
			} else if (path.equals("/single_uc/order")) {
				answer = "{\"status\":1,\"data\":{\"orderId\":\"uc" + System.currentTimeMillis() + "_" + orders.incrementAndGet() + "\"}}";
			} else {
				answer = body;
			}
			byte[] out = answer.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
