/*
 * Stand-in for the backend's disputes (矛盾纠纷): list (3003 flag 1), types and levels (3013),
 * detail with its flow (3011) and save or submit to the next step (3012).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

class Mdjf {

	static void register() {
		StandInServer.HANDLERS.put("3003", Mdjf::list);
		StandInServer.HANDLERS.put("3013", p -> dicts(StandInServer.status("0", "")));
		StandInServer.HANDLERS.put("3011", Mdjf::detail);
		StandInServer.HANDLERS.put("3012", Mdjf::save);
	}

	static JsonArray records() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3003");
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** type 1 (to do) lists the submitted disputes; dates bound the day it happened. */
	static JsonObject list(Map<String, String> p) {
		JsonArray found = new JsonArray();
		for (JsonElement e : records()) {
			JsonObject r = e.getAsJsonObject();
			String day = r.get("happenTime").getAsString();
			if (("1".equals(p.get("type")) && !"1".equals(r.get("status").getAsString()))
					|| !p.get("beginDate").isEmpty() && day.compareTo(p.get("beginDate")) < 0
					|| !p.get("endDate").isEmpty() && day.compareTo(p.get("endDate")) > 0) {
				continue;
			}
			found.add(r);
		}
		Map<String, String> paging = new HashMap<String, String>();
		paging.put("pageNo", p.get("pageNo"));
		paging.put("pageSize", p.get("pageSize"));
		JsonObject reply = StandInServer.list("3003", "disputes", found, paging);
		JsonArray items = new JsonArray();
		for (JsonElement e : reply.getAsJsonArray("disputes")) {
			JsonObject item = new JsonObject();
			item.add("dispute", dispute(e.getAsJsonObject()));
			items.add(item);
		}
		reply.add("disputes", items);
		return reply;
	}

	static JsonObject dispute(JsonObject r) {
		JsonObject d = r.deepCopy();
		d.remove("flows");
		d.addProperty("disputeId", r.get("id").getAsString());
		d.addProperty("disputeKindLabel", StandInServer.label("disputeKinds", "value", "name", r.get("disputeKind")));
		return d;
	}

	static JsonObject dicts(JsonObject reply) {
		JsonObject dicts = StandInServer.data().getAsJsonObject("dicts");
		reply.add("kinds", dicts.get("disputeKinds"));
		reply.add("levels", dicts.get("disputeLevels"));
		return reply;
	}

	static JsonObject detail(Map<String, String> p) {
		JsonObject r = StandInServer.find(records(), p.get("disputeId"));
		if (r == null) {
			return StandInServer.status("1", "记录不存在");
		}
		JsonObject reply = dicts(StandInServer.status("0", ""));
		reply.add("dispute", dispute(r));
		reply.add("insFlowArray", r.get("flows"));
		return reply;
	}

	/** The name of the user's org with this code. */
	static String orgName(String username, String orgCode) {
		for (JsonElement u : StandInServer.data().getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("userName").getAsString().equals(username)) {
				for (JsonElement o : u.getAsJsonObject().getAsJsonArray("orgs")) {
					if (o.getAsJsonObject().get("orgCode").getAsString().equals(orgCode)) {
						return o.getAsJsonObject().get("orgName").getAsString();
					}
				}
			}
		}
		return "";
	}

	/** commitType 1 moves the dispute one step on (0 draft, 1 submitted, 2 done); each call is a flow step. */
	static JsonObject save(Map<String, String> p) {
		Map<String, String> fields = new HashMap<String, String>(p);
		fields.put("ids", "-1".equals(p.get("disputeId")) ? "" : p.get("disputeId"));
		for (String control : new String[] { "disputeId", "eventType", "commitType", "userOrgCode" }) {
			fields.remove(control);
		}
		StandInServer.save(records(), fields);
		JsonObject r = fields.get("ids").isEmpty() ? records().get(records().size() - 1).getAsJsonObject()
				: StandInServer.find(records(), fields.get("ids"));
		int status = r.has("status") ? r.get("status").getAsInt() : 0;
		boolean submit = "1".equals(p.get("commitType"));
		r.addProperty("status", String.valueOf(submit ? Math.min(status + 1, 2) : status));
		r.addProperty("reportDepartment", orgName(p.get("username"), p.get("userOrgCode")));
		r.addProperty("updateTimeStr", now());
		if (!r.has("flows")) {
			r.add("flows", new JsonArray());
		}
		JsonObject step = new JsonObject();
		step.addProperty("nodeName", submit ? (status == 0 ? "上报" : "办结") : "保存");
		step.addProperty("operaName", p.get("username"));
		step.addProperty("dealWithTime", now());
		step.addProperty("nextDealOpinion", submit ? "同意" : "");
		r.getAsJsonArray("flows").add(step);
		return StandInServer.status("0", "保存成功");
	}
}
