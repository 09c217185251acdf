/*
 * Stand-in for the backend's dispute mediation (矛盾纠纷调解, 3037; Putian records carry eventId 41)
 * with parties picked from the residents of the store (listed by Zdcs under 3039 flag 2).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Mdjftj {

	static void register() {
		StandInServer.HANDLERS.put("3037/1", Mdjftj::list);
		StandInServer.HANDLERS.put("3037/2", Mdjftj::save);
		StandInServer.HANDLERS.put("3037/3", Mdjftj::detail);
		StandInServer.HANDLERS.put("3037/5", p -> form(new JsonObject(), String.valueOf(next("M"))));
		StandInServer.HANDLERS.put("3037/6", Mdjftj::staff);
		StandInServer.HANDLERS.put("3037/4", Mdjftj::households);
	}

	static JsonArray records(String type) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(type);
	}

	static JsonArray dict(String name) {
		return StandInServer.data().getAsJsonObject("dicts").getAsJsonArray(name);
	}

	static int counter;

	/** A new id that no record of the store holds yet. */
	static synchronized String next(String prefix) {
		return prefix + (System.currentTimeMillis() % 100000000L) + (++counter);
	}

	static JsonObject byFlow(String flowInsId) {
		for (JsonElement e : records("3037")) {
			if (e.getAsJsonObject().get("flowInsId").getAsString().equals(flowInsId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static Map<String, String> paging(Map<String, String> p) {
		Map<String, String> paging = new HashMap<String, String>();
		paging.put("pageNo", p.get("pageNo"));
		paging.put("pageSize", p.get("pageSize"));
		return paging;
	}

	/** status 1 lists those waiting at a next step; eventId 41 the Putian ones, else the others. */
	static JsonObject list(Map<String, String> p) {
		JsonArray found = new JsonArray();
		String event = p.containsKey("eventId") ? p.get("eventId") : "";
		for (JsonElement e : records("3037")) {
			JsonObject r = e.getAsJsonObject();
			String day = r.get("happenTime").getAsString();
			if (!event.equals(r.has("eventId") ? r.get("eventId").getAsString() : "")
					|| "1".equals(p.get("status")) && !"1".equals(r.get("status").getAsString())
					|| !p.get("beginDate").isEmpty() && day.compareTo(p.get("beginDate")) < 0
					|| !p.get("endDate").isEmpty() && day.compareTo(p.get("endDate")) > 0) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String key : new String[] { "flowInsId", "address", "happenTime" }) {
				row.add(key, r.get(key));
			}
			row.addProperty("mdTypeLabel", StandInServer.label("mdTypes", "value", "name", r.get("mdType")));
			row.addProperty("statusLabel", "1".equals(r.get("status").getAsString()) ? "办理中" : "暂存");
			StringBuilder names = new StringBuilder();
			for (JsonElement man : r.getAsJsonArray("parties")) {
				names.append(names.length() > 0 ? "、" : "").append(man.getAsJsonObject().get("iName").getAsString());
			}
			row.addProperty("partyNames", names.toString());
			row.add("contradDisputeResList", r.get("resList"));
			found.add(row);
		}
		return StandInServer.list("3037", "result", found, paging(p));
	}

	/** The form's choices and its flow; with a record, its values, steps and attachments too. */
	static JsonObject form(JsonObject r, String flowInsId) {
		JsonObject reply = StandInServer.status("0", "");
		JsonObject flow = new JsonObject();
		flow.addProperty("flowInsId", flowInsId);
		reply.add("flowInfo", flow);
		reply.add("mdTypes", dict("mdTypes"));
		reply.add("nextStepInfoList", dict("mdjftjSteps"));
		if (r.has("flowInsId")) {
			JsonObject result = new JsonObject();
			for (String key : new String[] { "mdType", "happenTime", "address", "content", "dsrsq", "parties" }) {
				result.add(key, r.get(key));
			}
			reply.add("result", result);
			reply.add("insFlowList", r.get("flows"));
			reply.add("attachList", r.get("attachList"));
		}
		return reply;
	}

	static JsonObject detail(Map<String, String> p) {
		JsonObject r = byFlow(p.get("flowInsId"));
		return r == null ? StandInServer.status("1", "记录不存在") : form(r, p.get("flowInsId"));
	}

	static JsonObject staff(Map<String, String> p) {
		JsonArray staff = new JsonArray();
		for (JsonElement e : dict("mdjftjStaff")) {
			if (e.getAsJsonObject().get("flowId").getAsString().equals(p.get("nextNodeId"))) {
				staff.add(e);
			}
		}
		JsonObject reply = StandInServer.status("0", "");
		reply.add("nextStepStaffList", staff);
		return reply;
	}

	/**
	 * Stores the form: parties are the picked residents and kept ones (partyIds) less those removed
	 * (delCirsids), plus those written by hand (iname, iage, igender, iaddress). Submitting
	 * (operateType 2) sends it to the chosen staff and adds a flow step and a mediation record.
	 */
	static JsonObject save(Map<String, String> p) {
		JsonObject r = byFlow(p.get("flowInsId"));
		if (r == null) {
			r = new JsonObject();
			r.addProperty("flowInsId", p.get("flowInsId"));
			r.addProperty("status", "0");
			if (p.containsKey("eventId")) {
				r.addProperty("eventId", p.get("eventId"));
			}
			for (String list : new String[] { "parties", "flows", "resList", "attachList" }) {
				r.add(list, new JsonArray());
			}
			records("3037").add(r);
		}
		for (String key : new String[] { "mdType", "happenTime", "address", "content", "dsrsq" }) {
			r.addProperty(key, p.get(key));
		}
		List<String> ids = Arrays.asList(p.get("partyIds").split(","));
		List<String> removed = Arrays.asList(p.containsKey("delCirsids") ? p.get("delCirsids").split(",") : new String[0]);
		JsonArray parties = new JsonArray();
		for (JsonArray from : new JsonArray[] { r.getAsJsonArray("parties"), records("residents") }) {
			for (JsonElement man : from) {
				String id = man.getAsJsonObject().get("ciRsId").getAsString();
				if (ids.contains(id) && !removed.contains(id) && !parties.toString().contains("\"" + id + "\"")) {
					parties.add(man);
				}
			}
		}
		if (p.containsKey("iname")) {
			String[] names = p.get("iname").split(",", -1);
			for (int i = 0; i < names.length; i++) {
				JsonObject man = new JsonObject();
				man.addProperty("ciRsId", next("W"));
				man.addProperty("iName", names[i]);
				man.addProperty("iBirthday", p.get("iage").split(",", -1)[i]);
				man.addProperty("iGender", p.get("igender").split(",", -1)[i]);
				man.addProperty("iHouseSource", p.get("iaddress").split(",", -1)[i]);
				parties.add(man);
			}
		}
		r.add("parties", parties);
		String now = Mdjf.now();
		if (p.containsKey("attachments")) {
			JsonObject file = new JsonObject();
			file.addProperty("staffName", p.get("username"));
			file.addProperty("fileName", p.get("attachments").substring(p.get("attachments").lastIndexOf('-') + 1));
			file.addProperty("filePath", p.get("attachments"));
			file.addProperty("createDateStr", now);
			r.getAsJsonArray("attachList").add(file);
		}
		if ("2".equals(p.get("operateType"))) {
			r.addProperty("status", "1");
			JsonObject step = new JsonObject();
			step.addProperty("nodeName", StandInServer.label("mdjftjSteps", "flowId", "flowName",
					new com.google.gson.JsonPrimitive(p.get("nextNodeId"))));
			step.addProperty("operaName", p.get("username"));
			step.addProperty("dealWithTime", now);
			step.addProperty("nextDealOpinion", "转" + StandInServer.label("mdjftjStaff", "staffId", "staffName",
					new com.google.gson.JsonPrimitive(p.get("nextStaffId"))) + "办理");
			r.getAsJsonArray("flows").add(step);
			JsonObject res = new JsonObject();
			res.addProperty("nodeName", "调解");
			res.addProperty("operaName", p.get("username"));
			res.addProperty("dealWithTime", now);
			res.addProperty("nextDealOpinion", p.get("content"));
			r.getAsJsonArray("resList").add(res);
		}
		return StandInServer.status("0", "保存成功");
	}

	/** The party picker's households: name and address contain the values sent, in the org chosen. */
	static JsonObject households(Map<String, String> p) {
		JsonArray found = new JsonArray();
		for (JsonElement e : records("3035")) {
			JsonObject family = e.getAsJsonObject();
			if (family.get("familyName").getAsString().contains(p.get("name"))
					&& family.get("familyAddress").getAsString().contains(p.get("address"))
					&& family.get("orgCode").getAsString().startsWith(p.get("crowdOrgId"))) {
				found.add(family);
			}
		}
		return StandInServer.list("3035", "result", found, paging(p));
	}
}
