/*
 * Stand-in for the backend of ships (船舶管理, exter.jhtml?serviceCode=0002) and of company
 * management (公司信息管理, serviceType 3041): records in the store of StandInServer.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class Cb {

	static void register() {
		StandInServer.HANDLERS.put("0002", Cb::ships);
		StandInServer.HANDLERS.put("3041", Cb::companies);
	}

	private static JsonArray records(String type) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(type);
	}

	/** flag 1 list (ship name, created between startDate and endDate), 2 detail, 3 save with crew. */
	private static JsonObject ships(Map<String, String> p) {
		JsonArray records = records("0002");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			Map<String, String> q = new HashMap<String, String>(p);
			String from = q.remove("startDate");
			String to = q.remove("endDate");
			JsonArray found = new JsonArray();
			for (JsonElement e : records) {
				String date = e.getAsJsonObject().get("createDate").getAsString();
				if ((from == null || from.isEmpty() || date.compareTo(from) >= 0)
						&& (to == null || to.isEmpty() || date.compareTo(to) <= 0)) {
					found.add(e);
				}
			}
			return StandInServer.list("0002", "result", found, q);
		}
		if ("2".equals(flag)) {
			JsonObject ship = StandInServer.find(records, p.get("shipId"));
			if (ship == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = StandInServer.status("0", "");
			JsonObject register = ship.deepCopy();
			reply.add("boatmanInfoList", register.remove("boatmanInfoList"));
			reply.add("shipRegister", register);
			return reply;
		}
		if (!"3".equals(flag)) {
			return StandInServer.status("-1", "无此操作：" + flag);
		}
		// 船员：delBoatmanId、boatmanName、boatmanCardId按位置对应；留下所列的船员（无id的为新船员），其余删除
		Map<String, String> q = new HashMap<String, String>(p);
		String[] ids = q.remove("delBoatmanId").split(",", -1);
		String[] names = q.remove("boatmanName").split(",", -1);
		String[] cards = q.remove("boatmanCardId").split(",", -1);
		q.put("ids", q.remove("shipId"));
		q.remove("serviceCode");
		JsonArray crew = new JsonArray();
		int next = 0;
		for (JsonElement e : records) {
			for (JsonElement m : e.getAsJsonObject().getAsJsonArray("boatmanInfoList")) {
				next = Math.max(next, m.getAsJsonObject().get("boatmanId").getAsInt());
			}
		}
		for (int i = 0; i < names.length && !names[i].isEmpty(); i++) {
			JsonObject man = new JsonObject();
			boolean known = i < ids.length && ids[i].matches("\\d+");
			man.addProperty("boatmanId", known ? ids[i] : String.valueOf(++next));
			man.addProperty("boatmanName", names[i]);
			man.addProperty("boatmanCardId", i < cards.length ? cards[i] : "");
			crew.add(man);
		}
		int before = records.size();
		StandInServer.save(records, q);
		JsonObject ship = records.size() > before ? records.get(before).getAsJsonObject()
				: StandInServer.find(records, q.get("ids"));
		if (records.size() > before) {
			ship.addProperty("createDate", LocalDate.now().toString());
		}
		ship.add("boatmanInfoList", crew);
		return StandInServer.status("0", "保存成功");
	}

	/** flag 1 the tree of the user's org, 2 one node's detail, 3 save (policeGridId empty adds). */
	private static JsonObject companies(Map<String, String> p) {
		JsonArray records = records("3041");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			JsonArray result = new JsonArray();
			for (JsonElement e : records) {
				if (e.getAsJsonObject().get("userOrgCode").getAsString().equals(p.get("userOrgCode"))) {
					result.add(e);
				}
			}
			JsonObject reply = StandInServer.status("0", "");
			reply.add("result", result);
			return reply;
		}
		if ("2".equals(flag)) {
			JsonObject node = StandInServer.find(records, p.get("policeGridId"));
			if (node == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = StandInServer.status("0", "");
			JsonObject result = node.deepCopy();
			result.addProperty("imgDomain", System.getProperty("sqxxh.server"));
			reply.add("result", result);
			return reply;
		}
		if (!"3".equals(flag)) {
			return StandInServer.status("-1", "无此操作：" + flag);
		}
		Map<String, String> q = new HashMap<String, String>(p);
		q.put("ids", q.remove("policeGridId"));
		if (q.containsKey("imgfile")) {
			q.put("floorImg", q.remove("imgfile"));
		}
		StandInServer.save(records, q);
		return StandInServer.status("0", "保存成功");
	}
}
