/*
 * Stand-in for the backend's safety hazard service (serviceType 3033: list, detail, new form,
 * save and submit along the flow) and for the next step's staff (serviceType 3039, flag 3).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Aqyh {

	/** Sent by the form but not kept as record fields. */
	static final List<String> FLOW = Arrays.asList("commitType", "nextNodeId", "nextStaffId",
			"attachments", "flowInsId", "userOrgCode", "serviceType", "flag", "tokenKey", "ids", "username");

	static void register() {
		StandInServer.HANDLERS.put("3033", Aqyh::handle);
		StandInServer.HANDLERS.put("3039/3", p -> staff(p.get("nextNodeId"), StandInServer.status("0", "")));
	}

	static JsonObject dicts() {
		return StandInServer.data().getAsJsonObject("dicts");
	}

	static JsonArray records() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3033");
	}

	/** The reply with the staff of a next step. */
	static JsonObject staff(String node, JsonObject reply) {
		JsonElement staff = dicts().getAsJsonObject("aqyhStaff").get(node);
		reply.add("nextStepStaffList", staff == null ? new JsonArray() : staff);
		return reply;
	}

	/** Dictionaries and next steps of the form, with the staff of the first step. */
	static JsonObject form(JsonObject reply) {
		reply.add("projectDC", dicts().get("aqyhProjects"));
		reply.add("certTypeDC", dicts().get("aqyhCertTypes"));
		JsonArray steps = dicts().getAsJsonArray("aqyhSteps");
		reply.add("nextStepInfoList", steps);
		return staff(steps.get(0).getAsJsonObject().get("flowId").getAsString(), reply);
	}

	static JsonObject flowInfo(String flowInsId, String state, String curState) {
		JsonObject flow = new JsonObject();
		flow.addProperty("flowInsId", flowInsId);
		flow.addProperty("state", state);
		flow.addProperty("curState", curState);
		return flow;
	}

	static JsonObject find(String flowInsId) {
		for (JsonElement e : records()) {
			if (e.getAsJsonObject().get("flowInsId").getAsString().equals(flowInsId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject handle(Map<String, String> p) {
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			// "1" (the to-do ticker) lists what waits for handling: drafts and returned records
			JsonArray found = new JsonArray();
			for (JsonElement e : records()) {
				JsonObject r = e.getAsJsonObject();
				String date = r.get("regDayStr").getAsString();
				if ((!"1".equals(p.get("status")) || Arrays.asList("000", "004").contains(r.get("state").getAsString()))
						&& (p.get("beginDate").isEmpty() || date.compareTo(p.get("beginDate")) >= 0)
						&& (p.get("endDate").isEmpty() || date.compareTo(p.get("endDate")) <= 0)) {
					found.add(r);
				}
			}
			JsonObject reply = StandInServer.list("3033", "result", found, p);
			for (JsonElement row : reply.getAsJsonArray("result")) {
				row.getAsJsonObject().addProperty("projectLabel", StandInServer.label("aqyhProjects",
						"COLUMN_VALUE", "COLUMN_VALUE_REMARK", row.getAsJsonObject().get("project")));
			}
			return reply;
		} else if ("4".equals(flag)) {
			// the form reads any reply containing the text d-e-s-c as a failure, so this one has none
			JsonObject reply = new JsonObject();
			reply.addProperty("status", "0");
			reply.add("flowInfo", flowInfo("AQ" + UUID.randomUUID().toString().substring(0, 8), "000", "003"));
			reply.add("safetyRisk", new JsonObject());
			return form(reply);
		} else if ("3".equals(flag)) {
			JsonObject record = find(p.get("flowInsId"));
			if (record == null) {
				return StandInServer.status("1", "记录不存在");
			}
			JsonObject reply = form(StandInServer.status("0", ""));
			JsonObject risk = StandInServer.decorate("3033", record);
			risk.addProperty("orgId", record.get("orgs").getAsString());
			risk.addProperty("orgName", StandInServer.orgName(record.get("orgs").getAsString()));
			reply.add("safetyRisk", risk);
			reply.add("flowInfo", flowInfo(record.get("flowInsId").getAsString(),
					record.get("state").getAsString(), record.get("curState").getAsString()));
			reply.add("insFlowList", record.get("insFlowList"));
			reply.add("attachList", record.get("attachList"));
			return reply;
		} else if ("2".equals(flag)) {
			return save(p);
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}

	/** Saves the record (a new one for a new flow) and, on submit, hands it to the next step. */
	static JsonObject save(Map<String, String> p) {
		boolean submit = "1".equals(p.get("commitType"));
		if (submit && p.get("nextStaffId").isEmpty()) {
			return StandInServer.status("1", "请选择下一环节办理人");
		}
		JsonObject record = find(p.get("flowInsId"));
		if (record == null) {
			record = new JsonObject();
			record.addProperty("id", String.valueOf(records().size() + 1));
			record.addProperty("inputID", record.get("id").getAsString());
			record.addProperty("flowInsId", p.get("flowInsId"));
			record.addProperty("userOrgCode", p.get("userOrgCode"));
			record.addProperty("state", "000");
			record.addProperty("curState", "003");
			record.add("insFlowList", new JsonArray());
			record.add("attachList", new JsonArray());
			records().add(record);
		}
		for (Map.Entry<String, String> param : p.entrySet()) {
			if (!FLOW.contains(param.getKey())) {
				record.addProperty(param.getKey(), param.getValue());
			}
		}
		String today = LocalDate.now().toString();
		if (p.get("attachments") != null && !p.get("attachments").isEmpty()) {
			JsonObject file = new JsonObject();
			file.addProperty("staffName", p.get("username"));
			file.addProperty("fileName", p.get("attachments").substring(p.get("attachments").lastIndexOf('-') + 1));
			file.addProperty("filePath", p.get("attachments"));
			file.addProperty("createDateStr", today);
			record.getAsJsonArray("attachList").add(file);
		}
		JsonObject step = new JsonObject();
		step.addProperty("nodeName", submit ? "提交" : "保存");
		step.addProperty("operaName", p.get("username"));
		step.addProperty("dealWithTime", today);
		step.addProperty("nextDealOpinion", submit ? "转" + p.get("nextStaffId") + "办理" : "");
		record.getAsJsonArray("insFlowList").add(step);
		if (submit) {
			record.addProperty("state", "002");
			record.addProperty("curState", p.get("nextNodeId"));
		}
		return StandInServer.status("0", "操作成功");
	}
}
