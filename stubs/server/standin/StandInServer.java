/*
 * Stand-in for the app's backend, which can't be had here: a small working replacement on the
 * JDK's HTTP server, bound to 127.0.0.1. It answers the routes the app calls from seed.json
 * beside it and from what earlier requests stored; start() sets the system property
 * sqxxh.server so that the app's addresses point at it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {

	private static HttpServer server;
	private static JsonObject data;
	private static final Set<String> tokens = new HashSet<String>();

	/** Starts the server once per JVM (on the port used before, if any) and returns its base URL. */
	public static synchronized String start() throws IOException {
		String base = System.getProperty("sqxxh.server");
		if (server != null) {
			return base;
		}
		if (data == null) {
			data = JsonParser.parseString(new String(Files.readAllBytes(
					new File("stubs/server/standin/seed.json").toPath()),
					StandardCharsets.UTF_8)).getAsJsonObject();
		}
		int port = base == null ? 0 : Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			return base; // already served by this JVM from another class loader
		}
		server.createContext("/", StandInServer::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("sqxxh.server", base);
		return base;
	}

	/** Stops answering, so the app finds the server unreachable until start() runs again. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The live data, for a test that changes what the server holds. */
	public static JsonObject data() {
		return data;
	}

	private static void handle(HttpExchange ex) throws IOException {
		JsonObject reply;
		try {
			Map<String, String> params = params(ex);
			reply = route(ex.getRequestURI().getPath(), params);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new JsonObject();
			reply.addProperty("status", "-1");
			reply.addProperty("resultcode", "-1");
			reply.addProperty("desc", "服务器错误");
			reply.addProperty("msg", "服务器错误");
		}
		byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JsonObject route(String path, Map<String, String> p) {
		if (path.endsWith("/mobileMenu/getAppVersion.json")) {
			return version(p);
		} else if (path.endsWith("/login/userLogin.json")) {
			return login(p);
		} else if (path.startsWith("/checkuser/") && !tokens.contains(p.get("tokenKey"))) {
			return envelope("2", "登录已失效，请重新登录", null);
		} else if (path.endsWith("/getInfoDoaminByOrgIdAndPositionId.json")) {
			return grids(p.get("orgId"));
		} else if (path.endsWith("/getInfoDoaminByParentId.json")) {
			return grids(p.get("parentId"));
		}
		return envelope("-1", "无此服务：" + path, null);
	}

	private static JsonObject version(Map<String, String> p) {
		JsonObject v = data.getAsJsonObject("version");
		if (Integer.parseInt(p.get("appVer")) >= v.get("versionCode").getAsInt()) {
			return envelope("0", "当前已是最新版本", null);
		}
		JsonObject result = v.deepCopy();
		result.addProperty("url", System.getProperty("sqxxh.server") + v.get("url").getAsString());
		return envelope("1", "发现新版本", result);
	}

	private static JsonObject login(Map<String, String> p) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			if (!user.get("userName").getAsString().equals(p.get("userName"))) {
				continue;
			}
			if (!user.get("password").getAsString().equalsIgnoreCase(p.get("passWord"))) {
				break;
			}
			if (user.has("imsi") && !user.get("imsi").getAsString().equals(p.get("imsi"))) {
				return envelope("-3", "该账号已绑定其他手机", null);
			}
			JsonObject result = new JsonObject();
			result.addProperty("userId", user.get("userId").getAsString());
			result.add("orgEntityList", user.get("orgs"));
			JsonObject reply = envelope("1", "登录成功", result);
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			reply.addProperty("tokenKey", token);
			return reply;
		}
		return envelope("0", "用户名或密码错误", null);
	}

	private static JsonObject grids(String parentId) {
		JsonArray nodes = new JsonArray();
		JsonArray all = data.getAsJsonArray("grids");
		for (JsonElement e : all) {
			JsonObject grid = e.getAsJsonObject();
			if (grid.get("parentId").getAsString().equals(parentId)) {
				JsonObject node = grid.deepCopy();
				node.addProperty("leaf", hasChildren(all, grid.get("orgId").getAsString()) ? "0" : "1");
				nodes.add(node);
			}
		}
		return envelope("1", "", nodes);
	}

	private static boolean hasChildren(JsonArray all, String orgId) {
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("parentId").getAsString().equals(orgId)) {
				return true;
			}
		}
		return false;
	}

	/** The envelope of the *.json routes. */
	private static JsonObject envelope(String resultcode, String msg, JsonElement result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("resultcode", resultcode);
		reply.addProperty("msg", msg);
		if (result != null) {
			reply.add("result", result);
		}
		return reply;
	}

	/** Query and url-encoded form parameters; a repeated name keeps its last value. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
