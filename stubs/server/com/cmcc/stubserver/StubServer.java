/*
 * Small working replacement for the app's server (http://203.0.113.10:8083), which can't be had
 * here (stubs/server, see README.md). It runs in-process on a free localhost port; tests and the
 * start command point the app's "server_url" preference at url().
 *   POST /appauto/jsonRequestAction   update check: the apk link when latestVersionCode is higher
 *                                     than jsonData.appVersionCode, else null
 *   GET  /apk/CMCC-AUTO.apk           the apk bytes
 *   POST /cmccauto/jsonRequestAction  classId 1: a connection record, kept in records;
 *                                     classId 3: a share, counted per phoneNumber and phoneImsi
 */
package com.cmcc.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
	private final HttpServer server;
	private final int latestVersionCode;
	private final byte[] apk;
	private final String apkVersionInfo;
	/** jsonData of every connection record received, in order */
	public final List<JSONObject> records = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> shares = new HashMap<>();

	public StubServer(int latestVersionCode, byte[] apk, String apkVersionInfo) throws IOException {
		this.latestVersionCode = latestVersionCode;
		this.apk = apk;
		this.apkVersionInfo = apkVersionInfo;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/appauto/jsonRequestAction", post(this::checkVersion));
		server.createContext("/cmccauto/jsonRequestAction", post(this::collect));
		server.createContext("/apk/CMCC-AUTO.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String checkVersion(JSONObject request) throws Exception {
		int appVersionCode = Integer.parseInt(request.getJSONObject("jsonData").getString("appVersionCode"));
		if (latestVersionCode <= appVersionCode) {
			return "null";
		}
		return new JSONObject().put("apkUrl", url() + "/apk/CMCC-AUTO.apk")
				.put("apkVersionInfo", apkVersionInfo).toString();
	}

	private String collect(JSONObject request) throws Exception {
		JSONObject data = request.getJSONObject("jsonData");
		JSONObject answer = new JSONObject().put("result", 1).put("code", 200);
		switch (request.getInt("classId")) {
		case 1:
			records.add(data);
			return answer.toString();
		case 3:
			String phone = data.optString("phoneNumber") + "/" + data.optString("phoneImsi");
			synchronized (shares) {
				shares.merge(phone, 1, Integer::sum);
				return answer.put("share_count", shares.get(phone)).toString();
			}
		default:
			return null;
		}
	}

	private interface Answer {
		/** the body to send, or null for a request the server does not know */
		String apply(JSONObject request) throws Exception;
	}

	private static HttpHandler post(Answer answer) {
		return exchange -> {
			String body;
			try {
				body = "POST".equals(exchange.getRequestMethod())
						? answer.apply(new JSONObject(read(exchange.getRequestBody()))) : null;
			} catch (Exception e) {
				body = null;
			}
			send(exchange, body == null ? 400 : 200, body == null ? "" : body);
		};
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
