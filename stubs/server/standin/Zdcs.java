package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Key places (3005), key crowds with their visits (3038) and the resident search (3039 flag 2). */
class Zdcs {

	static void register() {
		StandInServer.HANDLERS.put("3005", Zdcs::places);
		StandInServer.HANDLERS.put("3038", Zdcs::crowds);
		// 3039 is shared by several lists: flag 2 is the resident search
		StandInServer.HANDLERS.put("3039/2", Zdcs::residents);
	}

	private static JsonArray records(String key) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(key);
	}

	private static JsonObject places(Map<String, String> p) {
		JsonArray records = records("3005");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			Map<String, String> q = renamed(p, "name", "blackName");
			JsonObject reply = StandInServer.list("3005", "blacks",
					within(records, "deadlineStr", q.remove("beginDate"), q.remove("endDate")), q);
			for (JsonElement e : reply.getAsJsonArray("blacks")) {
				place(e.getAsJsonObject());
			}
			JsonObject dicts = StandInServer.data().getAsJsonObject("dicts");
			reply.add("levels", dicts.get("blackLevels"));
			reply.add("types", dicts.get("blackTypes"));
			reply.add("eventTypeDC", dicts.get("eventTypeDC"));
			return reply;
		} else if ("2".equals(flag)) {
			JsonObject record = StandInServer.find(records, p.get("blackId"));
			if (record == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = StandInServer.status("0", "");
			reply.add("result", place(StandInServer.decorate("3005", record)));
			return reply;
		} else if ("3".equals(flag)) {
			StandInServer.save(records, p);
			return StandInServer.status("0", "保存成功");
		} else if ("4".equals(flag)) {
			return delete(records, p.get("del_ids"));
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	/** The names the detail and edit screens read, beside the names the forms send. */
	private static JsonObject place(JsonObject r) {
		String[][] same = { { "leaderName1", "first_leader_name" }, { "leaderDuty1", "first_leader_duty" },
				{ "leaderName2", "second_leader_name" }, { "leaderDuty2", "second_leader_duty" },
				{ "captainName", "job_header" }, { "captainDuty", "job_header_duty" },
				{ "problem", "main_problem" }, { "remediationProgress", "basicSituation" }, { "blackId", "id" } };
		for (String[] pair : same) {
			r.add(pair[0], r.get(pair[1]));
		}
		r.addProperty("blackLevelLabel", StandInServer.label("blackLevels", "level_value", "level_name",
				r.get("blackLevelLabel")));
		r.addProperty("blackKindLabel", StandInServer.label("blackTypes", "type_value", "type_name",
				r.get("blackKindLabel")));
		return r;
	}

	private static JsonObject crowds(Map<String, String> p) {
		JsonArray records = records("3038");
		String flag = p.get("flag");
		if ("2".equals(flag)) {
			Map<String, String> q = new HashMap<String, String>(p);
			return StandInServer.list("3038", "result",
					within(records, "createDate", q.remove("beginDate"), q.remove("endDate")), q);
		}
		if ("4".equals(flag)) {
			if (p.get("ids") == null || p.get("ids").isEmpty()) {
				p.put("createDate", LocalDate.now().toString());
			}
			StandInServer.save(records, p);
			return StandInServer.status("0", "保存成功");
		} else if ("6".equals(flag)) {
			return delete(records, p.get("crowdId"));
		}
		JsonObject record = StandInServer.find(records, p.get("importId"));
		if (record == null) {
			return StandInServer.status("1", "记录不存在");
		}
		if (!record.has("importVisitorList")) {
			record.add("importVisitorList", new JsonArray());
		}
		if ("1".equals(flag)) {
			JsonObject reply = StandInServer.status("0", "");
			reply.add("result", record);
			reply.add("importVisitorList", record.get("importVisitorList"));
			return reply;
		} else if ("5".equals(flag)) {
			JsonObject visit = new JsonObject();
			visit.addProperty("visitDate", p.get("visitDate"));
			visit.addProperty("content", p.get("content"));
			visit.addProperty("recordMan", p.get("username"));
			record.getAsJsonArray("importVisitorList").add(visit);
			return StandInServer.status("0", "保存成功");
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	private static JsonObject residents(Map<String, String> p) {
		Map<String, String> q = renamed(renamed(p, "name", "iName"), "address", "iHouseSource");
		return StandInServer.list("3039", "result", records("residents"), q);
	}

	private static Map<String, String> renamed(Map<String, String> p, String from, String to) {
		Map<String, String> q = new HashMap<String, String>(p);
		String value = q.remove(from);
		q.put(to, value == null ? "" : value);
		return q;
	}

	/** Records whose date field lies between the dates sent (either may be empty). */
	private static JsonArray within(JsonArray records, String field, String begin, String end) {
		JsonArray found = new JsonArray();
		for (JsonElement e : records) {
			String date = e.getAsJsonObject().has(field) ? e.getAsJsonObject().get(field).getAsString() : "";
			if ((begin == null || begin.isEmpty() || date.compareTo(begin) >= 0)
					&& (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
				found.add(e);
			}
		}
		return found;
	}

	private static JsonObject delete(JsonArray records, String ids) {
		List<String> gone = Arrays.asList(ids.split(","));
		for (int i = records.size() - 1; i >= 0; i--) {
			if (gone.contains(records.get(i).getAsJsonObject().get("id").getAsString())) {
				records.remove(i);
			}
		}
		return StandInServer.status("0", "删除成功");
	}
}
