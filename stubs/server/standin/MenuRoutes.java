/*
 * Stand-in for the backend's menu service: builds the user's menu from the "menu" leaves of the
 * seed files (each module adds its own), top menu -> group -> leaf, for the position asked; and
 * the lookup of a user's mobile number by the phone's IMSI that the sign-in screen makes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MenuRoutes {

	/** Top menus shown as the flat list of SecondTreeTybgActivity rather than the tree. */
	private static final List<String> TYBG = Arrays.asList("网格服务");

	static void register() {
		StandInServer.HANDLERS.put("/mobileMenu/getMenuList.json", MenuRoutes::menu);
		StandInServer.HANDLERS.put("/jsp/getimsi.jsp", MenuRoutes::mobile);
	}

	private static JsonObject mobile(Map<String, String> p) {
		JsonObject reply = new JsonObject();
		for (JsonElement e : StandInServer.data().getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			if (user.has("imsi") && user.get("imsi").getAsString().equals(p.get("imsi"))) {
				reply.add("mobile", user.get("mobile"));
			}
		}
		return reply;
	}

	/** Leaves with "positions" show only for those positions; wap and icon addresses get the server's base. */
	private static JsonObject menu(Map<String, String> p) {
		String base = System.getProperty("sqxxh.server");
		Map<String, Map<String, JsonArray>> tops = new LinkedHashMap<String, Map<String, JsonArray>>();
		for (JsonElement e : StandInServer.data().getAsJsonArray("menu")) {
			JsonObject leaf = e.getAsJsonObject().deepCopy();
			if (leaf.has("positions") && !leaf.get("positions").toString().contains("\"" + p.get("positionId") + "\"")) {
				continue;
			}
			String top = leaf.has("top") ? leaf.get("top").getAsString() : "综治业务";
			String group = leaf.get("group").getAsString();
			for (String address : new String[] { "url", "appUrl" }) {
				if (leaf.has(address)) {
					leaf.addProperty(address, base + leaf.get(address).getAsString());
				}
			}
			leaf.addProperty("icon", base + "/www/menu.png");
			if (!leaf.has("packageName")) {
				leaf.addProperty("packageName", "cn.welravia.sqxxh.zz");
			}
			tops.computeIfAbsent(top, k -> new LinkedHashMap<String, JsonArray>())
					.computeIfAbsent(group, k -> new JsonArray()).add(node(leaf, new JsonArray()));
		}
		JsonArray result = new JsonArray();
		for (Map.Entry<String, Map<String, JsonArray>> top : tops.entrySet()) {
			JsonArray groups = new JsonArray();
			for (Map.Entry<String, JsonArray> group : top.getValue().entrySet()) {
				groups.add(node(named(group.getKey()), group.getValue()));
			}
			JsonObject menu = named(top.getKey());
			menu.addProperty("icon", base + "/www/menu.png");
			if (TYBG.contains(top.getKey())) {
				menu.addProperty("main", "cn.welravia.sqxxh.zz.SecondTreeTybgActivity");
			}
			result.add(node(menu, groups));
		}
		return StandInServer.envelope("1", "", result);
	}

	private static JsonObject named(String name) {
		JsonObject menu = new JsonObject();
		menu.addProperty("menuName", name);
		return menu;
	}

	private static JsonObject node(JsonObject menu, JsonArray children) {
		JsonObject node = new JsonObject();
		node.add("menu", menu);
		node.add("childList", children);
		return node;
	}
}
