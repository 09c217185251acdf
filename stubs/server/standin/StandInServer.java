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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class StandInServer {

	private static HttpServer server;
	private static JsonObject data;
	/** Tokens handed out at login, with the user name each stands for. */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	/**
	 * The record store behind exter.jhtml: serviceType -> flags for list, detail, save and
	 * delete, the list's key in the reply and the parameter that names a record in a detail call.
	 */
	private static final Map<String, String[]> MODULES = new HashMap<String, String[]>();
	static {
		MODULES.put("3002", new String[] { "1", "2", "3", "4", "units", "unitId" });
	}

	/**
	 * Handlers of a module's own, tried before the record store: keyed by serviceType and flag
	 * ("3039/4"), or serviceType alone, for exter.jhtml, or by the end of a request path. Each module's file under standin/ registers its own from
	 * the list in the static block below.
	 */
	public static final Map<String, Function<Map<String, String>, JsonObject>> HANDLERS = new HashMap<String, Function<Map<String, String>, JsonObject>>();
	static {
		// module handlers register here, one line each
		MenuRoutes.register();
		Gwlz.register();
		Mdjf.register();
		Mdjftj.register();
		Fxpg.register();
		Aqyh.register();
		Zdcs.register();
		Cb.register();
		Xxcj.register();
		Events.register();
		Gridinfo.register();
	}

	/** Where uploaded files are kept; they are served back under /upload/. */
	private static final File UPLOADS = new File("target/standin-uploads");

	/** Parameters that steer a call and are not stored in or matched against records. */
	private static final List<String> CONTROL = Arrays.asList("serviceType", "flag", "tokenKey",
			"pageNo", "pageSize", "ids", "del_ids", "username");

	/** Starts the server once per JVM (on the port used before, if any) and returns its base URL. */
	public static synchronized String start() throws IOException {
		String base = System.getProperty("sqxxh.server");
		if (server != null) {
			return base;
		}
		if (data == null) {
			data = new JsonObject();
			File[] seeds = new File("stubs/server/standin").listFiles();
			Arrays.sort(seeds);
			for (File seed : seeds) {
				if (seed.getName().startsWith("seed") && seed.getName().endsWith(".json")) {
					merge(data, JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
							StandardCharsets.UTF_8)).getAsJsonObject());
				}
			}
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

	/** Adds a module's seed (seed-*.json) to the data: objects are joined, arrays appended. */
	private static void merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			JsonElement old = into.get(e.getKey());
			if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
				merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
			} else if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
				old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
			} else {
				into.add(e.getKey(), e.getValue());
			}
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// No kept-alive connections, so that a stopped server is seen as stopped at once.
		ex.getResponseHeaders().set("Connection", "close");
		File file = path.contains("/upload/") ? new File(UPLOADS, path.substring(path.indexOf("/upload/") + 8))
				: path.startsWith("/www/") ? new File("stubs/server/standin", path)
				: new File("stubs/server/standin/www", path).isFile() ? new File("stubs/server/standin/www", path) : null;
		if (file != null) {
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			ex.getResponseHeaders().set("Content-Type", path.endsWith("html")
					? "text/html;charset=UTF-8" : "application/octet-stream");
			ex.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
			return;
		}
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
		} else if (path.startsWith("/checkuser/") && !tokens.containsKey(p.get("tokenKey"))) {
			return envelope("2", "登录已失效，请重新登录", null);
		} else if (path.endsWith("/getInfoDoaminByOrgIdAndPositionId.json")) {
			return grids(p.get("orgId"));
		} else if (path.endsWith("/getInfoDoaminByParentId.json")) {
			return grids(p.get("parentId"));
		} else if (path.endsWith("/api/mobile/exter.jhtml")) {
			return exter(p);
		}
		for (Map.Entry<String, Function<Map<String, String>, JsonObject>> h : HANDLERS.entrySet()) {
			if (h.getKey().startsWith("/") && path.endsWith(h.getKey())) {
				return h.getValue().apply(p);
			}
		}
		if (path.endsWith("/inspect/uploadLocation.jhtml")) {
			if (!data.has("locations")) {
				data.add("locations", new JsonArray());
			}
			data.getAsJsonArray("locations").add(new Gson().toJsonTree(p));
			return status("0", "");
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
			tokens.put(token, user.get("userName").getAsString());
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

	/** The user a token was handed to, or null. */
	public static String user(String token) {
		return tokens.get(token);
	}

	public static JsonObject exter(Map<String, String> p) {
		String type = p.containsKey("serviceType") ? p.get("serviceType") : p.get("serviceCode");
		Function<Map<String, String>, JsonObject> handler = HANDLERS.get(type + "/" + p.get("flag"));
		if (handler != null || (handler = HANDLERS.get(type)) != null) {
			return handler.apply(p);
		}
		String[] module = MODULES.get(type);
		if (module == null) {
			return status("-1", "无此服务：" + type);
		}
		JsonArray records = data.getAsJsonObject("records").getAsJsonArray(type);
		String flag = p.get("flag");
		if (module[0].equals(flag)) {
			return list(type, module[4], records, p);
		} else if (module[1].equals(flag)) {
			JsonObject record = find(records, p.get(module[5]));
			if (record == null) {
				return status("1", "记录不存在");
			}
			JsonObject reply = status("0", "");
			reply.add("result", decorate(type, record));
			return reply;
		} else if (module[2].equals(flag)) {
			save(records, p);
			return status("0", "保存成功");
		} else if (module[3].equals(flag)) {
			List<String> ids = Arrays.asList(p.get("del_ids").split(","));
			for (int i = records.size() - 1; i >= 0; i--) {
				if (ids.contains(records.get(i).getAsJsonObject().get("id").getAsString())) {
					records.remove(i);
				}
			}
			return status("0", "删除成功");
		}
		return status("-1", "无此操作：" + flag);
	}

	/** Records whose fields contain every search value sent, newest first, one page of them. */
	public static JsonObject list(String type, String key, JsonArray records, Map<String, String> p) {
		JsonArray found = new JsonArray();
		for (int i = records.size() - 1; i >= 0; i--) {
			JsonObject record = records.get(i).getAsJsonObject();
			boolean match = true;
			for (Map.Entry<String, String> param : p.entrySet()) {
				if (!CONTROL.contains(param.getKey()) && !param.getValue().isEmpty()
						&& record.has(param.getKey())) {
					match &= record.get(param.getKey()).getAsString().contains(param.getValue());
				}
			}
			if (match) {
				found.add(decorate(type, record));
			}
		}
		int size = Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageNo")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + size, found.size()); i++) {
			page.add(found.get(i));
		}
		JsonObject reply = status("0", "");
		reply.add(key, page);
		if ("3002".equals(type)) {
			reply.add("levels", data.getAsJsonObject("dicts").get("unitTypes"));
		}
		return reply;
	}

	/** Adds the record sent (ids empty), or updates the one named by ids, with the user who saved. */
	public static void save(JsonArray records, Map<String, String> p) {
		String id = p.get("ids");
		JsonObject record = id == null || id.isEmpty() ? null : find(records, id);
		if (record == null) {
			int max = 0;
			for (JsonElement e : records) {
				max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
			}
			record = new JsonObject();
			record.addProperty("id", String.valueOf(max + 1));
			records.add(record);
		}
		for (Map.Entry<String, String> param : p.entrySet()) {
			// the user who saved is kept, though lists don't filter by it
			if (!CONTROL.contains(param.getKey()) || "username".equals(param.getKey())) {
				record.addProperty(param.getKey(), param.getValue());
			}
		}
	}

	public static JsonObject find(JsonArray records, String id) {
		for (JsonElement e : records) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A copy of the record with the names of the codes it holds. */
	public static JsonObject decorate(String type, JsonObject record) {
		JsonObject copy = record.deepCopy();
		if (copy.has("orgId")) {
			copy.addProperty("orgName", orgName(copy.get("orgId").getAsString()));
		}
		if ("3002".equals(type)) {
			copy.addProperty("typeLabel", label("unitTypes", "level_value", "level_name", copy.get("type")));
		}
		return copy;
	}

	public static String label(String dict, String codeKey, String nameKey, JsonElement code) {
		for (JsonElement e : data.getAsJsonObject("dicts").getAsJsonArray(dict)) {
			if (e.getAsJsonObject().get(codeKey).equals(code)) {
				return e.getAsJsonObject().get(nameKey).getAsString();
			}
		}
		return "";
	}

	public static String orgName(String orgId) {
		for (JsonElement e : data.getAsJsonArray("grids")) {
			if (e.getAsJsonObject().get("orgId").getAsString().equals(orgId)) {
				return e.getAsJsonObject().get("orgName").getAsString();
			}
		}
		return "";
	}

	/** The envelope of exter.jhtml. */
	public static JsonObject status(String status, String desc) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("desc", desc);
		return reply;
	}

	/** The envelope of the *.json routes. */
	public static JsonObject envelope(String resultcode, String msg, JsonElement result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("resultcode", resultcode);
		reply.addProperty("msg", msg);
		if (result != null) {
			reply.add("result", result);
		}
		return reply;
	}

	/**
	 * Query, url-encoded form and multipart parameters; a repeated form name keeps its last value,
	 * a repeated multipart name (a list, or several files) has its values joined with commas. An uploaded file is kept
	 * under UPLOADS and its parameter holds the path that serves it, /upload/name.
	 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replaceAll(";.*", "").replace("\"", ""), params);
		}
		return params;
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> params)
			throws IOException {
		// ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = text.indexOf(delimiter);
		while (start >= 0) {
			int headersStart = start + delimiter.length() + 2;
			int headersEnd = text.indexOf("\r\n\r\n", headersStart);
			int next = text.indexOf("\r\n" + delimiter, headersStart);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			String value = new String(content, StandardCharsets.UTF_8);
			if (fileName != null) {
				UPLOADS.mkdirs();
				String stored = UUID.randomUUID() + "-" + fileName;
				Files.write(new File(UPLOADS, stored).toPath(), content);
				value = "/upload/" + stored;
			}
			String old = params.get(name);
			params.put(name, (old == null ? "" : old + ",") + value);
			start = next + 2;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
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
