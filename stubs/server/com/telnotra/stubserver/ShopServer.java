// Part of the stand-in for the shop server (mobile.php), which can't be had: an HTTP server on
// 127.0.0.1 that answers POST <base>mobile.php (form fields, dispatched on "action") from its seed
// data (seed.json) and in-memory state, and serves the placeholder images under GET <base>images/.
// Its files are read from the folder named by the system property stubserver.dir (default
// stubs/server, relative to the project root).
package com.telnotra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {
	private final HttpServer http;
	private final File dir;
	private final String seed;
	private Shop shop;

	private ShopServer(int port) throws IOException {
		dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
		seed = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
		shop = new Shop(seed);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/mobile.php", this::post);
		http.createContext("/images/", this::file);
		http.createContext("/apk/", this::file);
	}

	/** Starts a server with fresh state on port (0 = a free port). */
	public static ShopServer start(int port) {
		try {
			ShopServer s = new ShopServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/", the value for GlobalConstant.URl_BASEURL. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Drops what users changed: back to the seed data. */
	public synchronized void reset() {
		shop = new Shop(seed);
	}

	/** The data and state, for tests that look at or change it. */
	public synchronized Shop getShop() {
		return shop;
	}

	/** Sets the version record updateVersion answers with (version null: no update, code 3102). */
	public synchronized void setVersion(String version, String name, String url) {
		shop.seed.put("version", version == null ? null : Shop.obj("version", version, "name", name, "url", url));
	}

	/** What the payment service would report: marks an order paid; false for an unknown order. */
	public synchronized boolean setPaid(String orderId) {
		Map<String, Object> o = shop.find("orders", "orderId", orderId);
		if (o != null)
			o.put("paymentStatus", "已付款");
		return o != null;
	}

	public static void main(String[] args) {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.getBaseUrl());
	}

	private void post(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		Shop.Req r = new Shop.Req(p, host == null ? getBaseUrl() : "http://" + host + "/");
		Map<String, Object> out;
		int status = 200;
		synchronized (this) {
			Shop.Action a = shop.actions.get(r.get("action", ""));
			try {
				out = a == null ? Shop.reply("0", "未知的操作: " + r.get("action")) : a.run(r);
			} catch (RuntimeException e) {
				e.printStackTrace();
				out = Shop.reply("0", "服务器错误: " + e);
				status = 500;
			}
		}
		send(ex, status, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = new File(dir, path.substring(1));
		if (path.startsWith("/apk/"))
			send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
		else if (!path.contains("..") && f.isFile())
			send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
		else
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}
}
