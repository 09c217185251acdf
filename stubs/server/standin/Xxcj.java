/*
 * Stand-in for the backend's resident collection (serviceType 3001), floating population (3034),
 * permanent and floating population of the city system (4001, 4002),
 * family numbers (3035) and the building and room lookups of the common service (3039 flags 6,
 * 7, 8).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Xxcj {

	static void register() {
		StandInServer.HANDLERS.put("3001", Xxcj::residents);
		StandInServer.HANDLERS.put("3034", Xxcj::floating);
		StandInServer.HANDLERS.put("4001", p -> population("4001", p));
		StandInServer.HANDLERS.put("4002", p -> population("4002", p));
		StandInServer.HANDLERS.put("3035", p -> StandInServer.list("3035", "result", records("3035"), p));
		for (String flag : Arrays.asList("6", "7", "8")) {
			StandInServer.HANDLERS.put("3039/" + flag, Xxcj::buildings);
		}
	}

	static JsonArray records(String key) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(key);
	}

	/** 1 list (person_name, identity_card), 2 save (ids names the record), 3 delete, 4 detail. */
	static JsonObject residents(Map<String, String> p) {
		JsonArray records = records("3001");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			Map<String, String> q = new HashMap<String, String>(p);
			q.put("name", q.remove("person_name"));
			q.put("identityCard", q.remove("identity_card"));
			q.values().removeIf(v -> v == null);
			return StandInServer.list("3001", "crowds", records, q);
		} else if ("2".equals(flag)) {
			String ids = p.get("ids");
			StandInServer.save(records, p);
			JsonObject r = ids == null || ids.isEmpty() ? records.get(records.size() - 1)
					.getAsJsonObject() : StandInServer.find(records, ids);
			// the detail's names of what the form sent
			r.addProperty("ids", r.get("id").getAsString());
			r.addProperty("address", p.get("familyAddress"));
			r.addProperty("type", p.get("iType"));
			r.addProperty("subdistrictName", StandInServer.orgName(p.get("subdistrictId")));
			JsonObject room = find(records("rooms"), "roomId", p.get("roomId"));
			r.addProperty("roomName", room == null ? "" : room.get("roomName").getAsString());
			if (p.get("file0") != null) {
				r.addProperty("imageAddress", System.getProperty("sqxxh.server") + p.get("file0"));
			}
			return StandInServer.status("0", "保存成功");
		} else if ("3".equals(flag)) {
			List<String> ids = Arrays.asList(p.get("del_ids").split(","));
			records.asList().removeIf(e -> ids.contains(e.getAsJsonObject().get("id").getAsString()));
			return StandInServer.status("0", "删除成功");
		} else if ("4".equals(flag)) {
			JsonObject r = StandInServer.find(records, p.get("ciRsId"));
			if (r == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = StandInServer.status("0", "");
			reply.add("result", StandInServer.decorate("3001", r));
			return reply;
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	/** 1 list (idCard), 2 save (ciRsId names the record), 3 detail in the parts the form reads. */
	static JsonObject floating(Map<String, String> p) {
		JsonArray records = records("3034");
		Map<String, String> q = new HashMap<String, String>(p);
		if ("1".equals(p.get("flag"))) {
			q.put("identityCard", q.remove("idCard"));
			q.values().removeIf(v -> v == null);
			return StandInServer.list("3034", "result", records, q);
		} else if ("2".equals(p.get("flag"))) {
			q.put("ids", p.get("ciRsId"));
			StandInServer.save(records, q);
			JsonObject r = p.get("ciRsId") == null ? records.get(records.size() - 1).getAsJsonObject()
					: StandInServer.find(records, p.get("ciRsId"));
			r.addProperty("ciRsId", r.get("id").getAsString());
			if (p.get("imagepic") != null) {
				r.addProperty("picUrl", System.getProperty("sqxxh.server") + p.get("imagepic"));
			}
			return StandInServer.status("0", "保存成功");
		} else if ("3".equals(p.get("flag"))) {
			JsonObject r = StandInServer.find(records, p.get("ciRsId"));
			if (r == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject part = StandInServer.decorate("3034", r);
			part.add("partyName", r.get("name"));
			part.add("subdistrictid", r.get("subdistrictId"));
			part.addProperty("subdistrictname", StandInServer.orgName(r.get("subdistrictId").getAsString()));
			JsonObject room = find(records("rooms"), "roomId", r.get("roomId").getAsString());
			part.addProperty("roomName", room == null ? "" : room.get("roomName").getAsString());
			for (String key : Arrays.asList("partyId", "ciFlowId", "memberId", "contactId")) {
				part.addProperty(key, r.get("id").getAsString());
			}
			JsonObject reply = StandInServer.status("0", "");
			for (String key : Arrays.asList("cirs", "flowInfo", "homemenber", "homeinfo", "contactor",
					"partyIndividual", "partyentity")) {
				reply.add(key, part);
			}
			return reply;
		}
		return StandInServer.status("-1", "无此操作：" + p.get("flag"));
	}

	/**
	 * 1 list (idCard), 3 save (ids names the record), 13 delete; other flags show one person
	 * (identityCard): 2 the record itself, the rest that person's rows of records "NNNN-flag".
	 */
	static JsonObject population(String type, Map<String, String> p) {
		JsonArray records = records(type);
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			Map<String, String> q = new HashMap<String, String>(p);
			q.put("identityCard", q.remove("idCard"));
			q.values().removeIf(v -> v == null);
			return StandInServer.list(type, "result", records, q);
		} else if ("3".equals(flag)) {
			StandInServer.save(records, p);
			return StandInServer.status("0", "保存成功");
		} else if ("13".equals(flag)) {
			List<String> ids = Arrays.asList(p.get("del_ids").split(","));
			records.asList().removeIf(e -> ids.contains(e.getAsJsonObject().get("id").getAsString()));
			return StandInServer.status("0", "删除成功");
		}
		JsonObject reply = StandInServer.status("0", "");
		if ("2".equals(flag)) {
			JsonObject person = find(records, "identityCard", p.get("identityCard"));
			person = person == null ? new JsonObject() : person.deepCopy();
			if ("4002".equals(type)) { // the base tab's own lists, rows of records "4002-key"
				for (String key : Arrays.asList("spouseInfo", "birthControlInfo", "marryBirthInfo", "flowInfo")) {
					person.add(key, population(type, Map.of("flag", key, "identityCard",
							p.get("identityCard"))).get("result"));
				}
			}
			reply.add("result", person);
			return reply;
		}
		JsonArray rows = new JsonArray();
		JsonArray tab = records(type + "-" + flag);
		for (JsonElement e : tab == null ? new JsonArray() : tab) {
			if (e.getAsJsonObject().get("identityCard").getAsString().equals(p.get("identityCard"))) {
				rows.add(e);
			}
		}
		reply.add("result", rows);
		return reply;
	}

	/** 6 buildings of a grid (searched and paged), 7 the rooms of a building, 8 building types. */
	static JsonObject buildings(Map<String, String> p) {
		Map<String, String> q = new HashMap<String, String>(p);
		q.putIfAbsent("pageNo", "1");
		if ("6".equals(p.get("flag"))) {
			return StandInServer.list("3039", "result", records("buildings"), q);
		} else if ("7".equals(p.get("flag"))) {
			return StandInServer.list("3039", "result", records("rooms"), q);
		}
		JsonObject reply = StandInServer.status("0", "");
		reply.add("result", StandInServer.data().getAsJsonObject("dicts").get(p.get("refColId")));
		return reply;
	}

	static JsonObject find(JsonArray records, String key, String value) {
		for (JsonElement e : records) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
