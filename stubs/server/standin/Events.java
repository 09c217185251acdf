/*
 * Stand-in for the backend of pending items (3039 flag 4), fire records (3040) and general
 * events (3042): records kept in the shared store, flows started and advanced by what is sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Events {

	static void register() {
		StandInServer.HANDLERS.put("3039/4", Events::todo);
		StandInServer.HANDLERS.put("3040", Events::xfhz);
		StandInServer.HANDLERS.put("3042", Events::tysj);
	}

	private static JsonArray records(String type) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(type);
	}

	private static String get(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/**
	 * Per group of the seed's "todo": the rows its module's list gives to the token's user for
	 * the ticker's extras ("params", rows under "list"), or the records of its store whose field
	 * holds the value.
	 */
	private static JsonObject todo(Map<String, String> p) {
		JsonObject reply = StandInServer.status("0", "");
		reply.add("oaDocUndoList", new JsonArray());
		reply.add("undoList", new JsonArray());
		for (JsonElement e : StandInServer.data().getAsJsonArray("todo")) {
			JsonObject group = e.getAsJsonObject();
			int count = 0;
			JsonObject records = StandInServer.data().getAsJsonObject("records");
			if (group.has("params")) {
				Map<String, String> query = new HashMap<String, String>(p);
				query.put("username", StandInServer.user(p.get("tokenKey")));
				query.put("pageNo", "1");
				query.put("pageSize", "1000");
				query.put("beginDate", "");
				query.put("endDate", "");
				for (Map.Entry<String, JsonElement> param : group.getAsJsonObject("params").entrySet()) {
					query.put(param.getKey(), param.getValue().getAsString());
				}
				JsonObject list = StandInServer.exter(query);
				count = list.has(get(group, "list")) ? list.getAsJsonArray(get(group, "list")).size() : 0;
			} else if (records.has(get(group, "records"))) {
				for (JsonElement r : records.getAsJsonArray(get(group, "records"))) {
					count += get(group, "value").equals(get(r.getAsJsonObject(), get(group, "field"))) ? 1 : 0;
				}
			}
			if (count > 0) {
				JsonObject row = new JsonObject();
				row.addProperty("ID", get(group, "ID"));
				row.addProperty("NAME", get(group, "NAME"));
				row.addProperty("UNDO_COUNT", String.valueOf(count));
				reply.getAsJsonArray("0".equals(get(group, "category")) ? "oaDocUndoList" : "undoList").add(row);
			}
		}
		return reply;
	}

	/** A flow: its instance and state, the next steps and the first step's staff. */
	private static JsonObject flow(JsonObject reply, String flowInsId, String state) {
		JsonObject info = new JsonObject();
		info.addProperty("flowInsId", flowInsId.isEmpty() ? "F" + System.nanoTime() : flowInsId);
		info.addProperty("state", state);
		reply.add("flowInfo", info);
		JsonObject dicts = StandInServer.data().getAsJsonObject("dicts");
		reply.add("nextStepInfoList", dicts.get("eventSteps"));
		String first = dicts.getAsJsonArray("eventSteps").get(0).getAsJsonObject().get("flowId").getAsString();
		reply.add("nextStepStaffList", dicts.getAsJsonObject("aqyhStaff").get(first));
		return reply;
	}

	/** Records of the list whose state matches a to-do list's status, or all for any other status. */
	private static JsonArray pending(JsonArray all, String status, String todo, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement e : all) {
			if (!todo.equals(status) || value.equals(get(e.getAsJsonObject(), field))) {
				found.add(e);
			}
		}
		return found;
	}

	private static JsonObject byField(JsonArray records, String field, String value) {
		for (JsonElement e : records) {
			if (value != null && value.equals(get(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject xfhz(Map<String, String> p) {
		JsonArray records = records("3040");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			JsonArray found = new JsonArray();
			for (JsonElement e : pending(records, p.get("status"), "2", "commitType", "1")) {
				String day = get(e.getAsJsonObject(), "happenTime");
				if (day.compareTo(p.get("beginDate")) >= 0
						&& (p.get("endDate").isEmpty() || day.compareTo(p.get("endDate")) <= 0)) {
					found.add(e);
				}
			}
			Map<String, String> rest = new HashMap<String, String>(p);
			rest.keySet().removeAll(Arrays.asList("status", "beginDate", "endDate", "userOrgCode"));
			return StandInServer.list("3040", "result", found, rest);
		} else if ("2".equals(flag)) {
			JsonObject record = StandInServer.find(records, p.get("ids"));
			if (record != null && "1".equals(get(record, "commitType"))) {
				return StandInServer.status("1", "已提交的记录不能修改");
			}
			StandInServer.save(records, p);
			record = record != null ? record : records.get(records.size() - 1).getAsJsonObject();
			if (!record.has("insFlowList")) {
				record.add("insFlowList", new JsonArray());
			}
			JsonObject step = new JsonObject();
			step.addProperty("nodeName", "1".equals(p.get("commitType")) ? "提交" : "暂存");
			step.addProperty("operaName", p.get("username"));
			step.addProperty("dealWithTime", java.time.LocalDate.now().toString());
			step.addProperty("nextDealOpinion", "");
			record.getAsJsonArray("insFlowList").add(step);
			return StandInServer.status("0", "操作成功");
		} else if ("3".equals(flag)) {
			JsonObject record = byField(records, "flowInsId", p.get("flowInsId"));
			if (record == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = flow(StandInServer.status("0", ""), p.get("flowInsId"),
					"1".equals(get(record, "commitType")) ? "001" : "000");
			reply.add("fireHazard", record);
			reply.add("attachList", attachments(record));
			reply.add("insFlowList", record.has("insFlowList") ? record.get("insFlowList") : new JsonArray());
			return reply;
		} else if ("4".equals(flag)) {
			return flow(StandInServer.status("0", ""), "", "000");
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	/** The photo a record holds, as an attachment row. */
	private static JsonArray attachments(JsonObject record) {
		JsonArray list = new JsonArray();
		for (String path : get(record, "attachments").split(",")) {
			if (!path.isEmpty()) {
				JsonObject file = new JsonObject();
				file.addProperty("fileName", path.substring(Math.max(path.lastIndexOf('-'), path.lastIndexOf('/')) + 1));
				file.addProperty("filePath", System.getProperty("sqxxh.server") + path);
				file.addProperty("staffName", get(record, "username"));
				file.addProperty("createDateStr", get(record, "happenTime"));
				list.add(file);
			}
		}
		return list;
	}

	private static JsonObject tysj(Map<String, String> p) {
		JsonArray records = records("3042");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			Map<String, String> rest = new HashMap<String, String>(p);
			rest.remove("status");
			JsonObject reply = StandInServer.list("3042", "result",
					pending(records, p.get("status"), "1", "progress", "2"), rest);
			for (JsonElement e : reply.getAsJsonArray("result")) {
				JsonObject row = e.getAsJsonObject();
				row.addProperty("progressName", StandInServer.label("tysjProgress", "code", "name", row.get("progress")));
			}
			return reply;
		} else if ("2".equals(flag) || "3".equals(flag)) {
			JsonObject record = "3".equals(flag) ? StandInServer.find(records, p.get("id")) : null;
			if ("3".equals(flag) && record == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = flow(StandInServer.status("0", ""), record == null ? "" : get(record, "flowInsId"),
					record == null || "1".equals(get(record, "progress")) ? "000" : "001");
			reply.add("orgList", StandInServer.data().get("grids"));
			if (record != null) {
				reply.add("event", record);
				reply.add("parties", record.has("parties") ? record.get("parties") : new JsonArray());
				reply.add("attachList", attachments(record));
			}
			return reply;
		} else if ("5".equals(flag)) {
			return saveTysj(records, p);
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	/**
	 * Saves (op 1) or submits (op 2) an event: the parties picked (ciRsIds, looked up among the
	 * stored residents), the parties written by hand (iname, igender, iage, iaddress), less the
	 * removed ones (delCirsids); a photo adds to the ones kept.
	 */
	private static JsonObject saveTysj(JsonArray records, Map<String, String> p) {
		JsonObject old = StandInServer.find(records, p.get("id"));
		if (old != null && !"1".equals(get(old, "progress"))) {
			return StandInServer.status("1", "已提交的事件不能修改");
		}
		JsonArray parties = old != null && old.has("parties") ? old.getAsJsonArray("parties") : new JsonArray();
		List<String> removed = Arrays.asList(p.getOrDefault("delCirsids", "").split(","));
		for (int i = parties.size() - 1; i >= 0; i--) {
			if (removed.contains(get(parties.get(i).getAsJsonObject(), "ciRsId"))) {
				parties.remove(i);
			}
		}
		for (String id : p.getOrDefault("ciRsIds", "").split(",")) {
			JsonObject man = resident(id);
			if (man != null && byField(parties, "ciRsId", id) == null) {
				parties.add(man);
			}
		}
		String[] names = p.getOrDefault("iname", "").split(",", -1);
		for (int i = 0; !names[0].isEmpty() && i < names.length; i++) {
			JsonObject man = new JsonObject();
			man.addProperty("ciRsId", "w" + System.nanoTime());
			man.addProperty("iName", names[i]);
			man.addProperty("iGender", p.get("igender").split(",", -1)[i]);
			man.addProperty("iBirthday", p.get("iage").split(",", -1)[i]);
			man.addProperty("iHouseSource", p.get("iaddress").split(",", -1)[i]);
			parties.add(man);
		}
		Map<String, String> fields = new HashMap<String, String>(p);
		fields.keySet().removeAll(Arrays.asList("ciRsIds", "delCirsids", "iname", "igender", "iage", "iaddress", "op"));
		fields.put("ids", fields.remove("id"));
		fields.put("progress", "2".equals(p.get("op")) ? "2" : "1");
		if (old != null && !get(old, "attachments").isEmpty()) {
			fields.put("attachments", get(old, "attachments")
					+ (p.getOrDefault("attachments", "").isEmpty() ? "" : "," + p.get("attachments")));
		}
		StandInServer.save(records, fields);
		StandInServer.find(records, old != null ? p.get("id") : get(records.get(records.size() - 1).getAsJsonObject(), "id"))
				.add("parties", parties);
		return StandInServer.status("0", "操作成功");
	}

	/** A stored resident, by ciRsId. */
	private static JsonObject resident(String id) {
		JsonObject man = byField(records("residents"), "ciRsId", id);
		return man == null ? null : man.deepCopy();
	}
}
