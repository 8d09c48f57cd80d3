// Stand-in for the content server's pages that do work of their own (the server can't be had
// here): a JDK HTTP server on a free loopback port, opened by the vsapi stand-in's start when the
// system property vsapi.http is "true"; the app's msServer then points at it.
// - ticket/ordercancel.php, the one page the app's Java code calls: cancels an open order of the
//   session's user from the stand-in's data ("success") and refuses an unknown, cancelled or
//   someone else's order ("fail").
// - html5/bind.php, the weibo binding page: the weibo sign-in is a sign-in service and is not
//   rebuilt, so it succeeds at once for the account named (or one named after the user); the page
//   links it to the session's user (mode 1, kept by the vsapi stand-in) or signs in the user it is
//   linked to (mode 2), and sends the browser on to the callback.
package com.fenmeto.jni;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LoopbackServer {

	private static HttpServer server;

	/** The server to use: this one on loopback when vsapi.http asks for it, else the one given. */
	static synchronized String startIfAsked(String given) throws Exception {
		if (!"true".equals(System.getProperty("vsapi.http")))
			return given;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/tsapi/ticket/ordercancel.php", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) {
					try {
						Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
						byte[] answer = cancel(query.get("session"), query.get("order_id")).getBytes("UTF-8");
						exchange.sendResponseHeaders(200, answer.length);
						OutputStream out = exchange.getResponseBody();
						out.write(answer);
						out.close();
					} catch (Exception e) {
						exchange.close();
					}
				}
			});
			server.createContext("/tsapi/html5/bind.php", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) {
					try {
						Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
						int twitter = Integer.parseInt(query.get("twitter"));
						if (!bind(query.get("session"), twitter, query.get("mode"), query.get("account"))) {
							exchange.sendResponseHeaders(403, -1);
						} else {
							exchange.getResponseHeaders().set("Location", "http://127.0.0.1:"
									+ server.getAddress().getPort() + "/tsapi/html5/bind_callback.php?twitter=" + twitter);
							exchange.sendResponseHeaders(302, -1);
						}
						exchange.close();
					} catch (Exception e) {
						exchange.close();
					}
				}
			});
			server.start();
		}
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	static synchronized void stopServer() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	/**
	 * Mode 1 links weibo account twitter (1 Tencent, 2 Sina), named account or after the user, to
	 * the session's signed-in user; mode 2 signs in the user that account is linked to.
	 */
	static boolean bind(String session, int twitter, String mode, String account) throws Exception {
		synchronized (ShadowVsapi.class) {
			if (session == null || !session.equals(vsapi.sSession))
				return false;
			if ("2".equals(mode))
				return account != null && ShadowVsapi.signInLinked(twitter, account);
			if (!"1".equals(mode) || vsapi.uUserID <= 0)
				return false;
			JSONObject link = new JSONObject();
			link.put("id", twitter);
			link.put("name", account != null ? account : (twitter == 1 ? "腾讯" : "新浪") + "用户" + vsapi.uUserNumber);
			ShadowVsapi.link(link);
			return true;
		}
	}

	static String cancel(String session, String orderId) throws Exception {
		synchronized (ShadowVsapi.class) {
			if (session == null || !session.equals(vsapi.sSession) || vsapi.uUserID <= 0)
				return "fail";
			JSONObject state = ShadowVsapi.state();
			JSONArray cancelled = state.optJSONArray("cancelledOrders");
			for (int i = 0; cancelled != null && i < cancelled.length(); i++)
				if (cancelled.optString(i).equals(orderId))
					return "fail";
			for (JSONObject order : ShadowVsapi.rows("orders")) {
				if (order.optString("id").equals(orderId) && order.optInt("user") == vsapi.uUserID
						&& !"cancelled".equals(order.optString("status"))) {
					if (cancelled == null)
						state.put("cancelledOrders", cancelled = new JSONArray());
					cancelled.put(orderId);
					ShadowVsapi.saveState();
					return "success";
				}
			}
			return "fail";
		}
	}
}
