/*
 * Stand-in for the backend's work-trace / document service (公文流转): documents live in
 * records "3024"; who sees a document, and as what (draft, sent, to do, done), follows from its
 * sender, its recipients (people and the members of groups) and who has handled it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class Gwlz {

	static void register() {
		StandInServer.HANDLERS.put("3024", Gwlz::flow);
		StandInServer.HANDLERS.put("3023", p -> save(p, null));
		StandInServer.HANDLERS.put("3031", p -> save(p, p.get("insFlowId")));
		StandInServer.HANDLERS.put("3025", Gwlz::reply);
		StandInServer.HANDLERS.put("3026", Gwlz::forward);
		StandInServer.HANDLERS.put("3028", p -> options(dict("user".equals(p.get("type")) ? "gwlzStaff" : "gwlzGroups"), me(p)));
		StandInServer.HANDLERS.put("3030", p -> options(dict("docLevels"), ""));
	}

	private static JsonArray docs() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3024");
	}

	private static JsonArray dict(String name) {
		return StandInServer.data().getAsJsonObject("dicts").getAsJsonArray(name);
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The user id of the username sent. */
	private static String me(Map<String, String> p) {
		for (JsonElement e : dict("gwlzStaff")) {
			if (s(e.getAsJsonObject(), "userName").equals(p.get("username"))) {
				return s(e.getAsJsonObject(), "id");
			}
		}
		return "";
	}

	/** Names of the ids (comma separated) in a dictionary, joined with 、. */
	private static String names(JsonArray dict, String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			for (JsonElement e : dict) {
				if (s(e.getAsJsonObject(), "id").equals(id)) {
					sb.append(sb.length() > 0 ? "、" : "").append(s(e.getAsJsonObject(), "name"));
				}
			}
		}
		return sb.toString();
	}

	private static Set<String> recipients(JsonObject doc) {
		Set<String> ids = new LinkedHashSet<String>(Arrays.asList(s(doc, "staffIds").split(",")));
		for (String group : s(doc, "groupIds").split(",")) {
			for (JsonElement e : dict("gwlzGroups")) {
				if (s(e.getAsJsonObject(), "id").equals(group)) {
					ids.addAll(Arrays.asList(s(e.getAsJsonObject(), "members").split(",")));
				}
			}
		}
		ids.remove("");
		return ids;
	}

	/** The state the user sees, or null when the document isn't theirs to see. */
	private static String state(JsonObject doc, String me) {
		if (s(doc, "sender").equals(me)) {
			return "draft".equals(s(doc, "state")) ? "草稿" : "已发送";
		} else if ("sent".equals(s(doc, "state")) && recipients(doc).contains(me)) {
			return Arrays.asList(s(doc, "done").split(",")).contains(me) ? "已办" : "待办";
		}
		return null;
	}

	private static String title(JsonObject doc) {
		String content = s(doc, "content");
		return content.length() > 20 ? content.substring(0, 20) + "…" : content;
	}

	/** The document as the app reads it. */
	private static JsonObject view(JsonObject doc, String state) {
		JsonObject flow = new JsonObject();
		flow.addProperty("insFlowId", s(doc, "insFlowId"));
		flow.addProperty("docTitle", title(doc));
		flow.addProperty("docTypeName", names(dict("docTypes"), s(doc, "docTypeId")));
		flow.addProperty("docLevelLabel", names(dict("docLevels"), s(doc, "docLevel")));
		flow.addProperty("stateLabel", state);
		flow.addProperty("stateDateStr", s(doc, "date"));
		flow.addProperty("staffIds", s(doc, "staffIds"));
		flow.addProperty("staffNames", names(dict("gwlzStaff"), s(doc, "staffIds")));
		flow.addProperty("groupIds", s(doc, "groupIds"));
		flow.addProperty("groupNames", names(dict("gwlzGroups"), s(doc, "groupIds")));
		flow.addProperty("inputGroupId", s(doc, "groupIds"));
		flow.addProperty("parentInsFlowKeyId", "");
		flow.addProperty("sendStaffName", names(dict("gwlzStaff"), s(doc, "sender")));
		for (JsonElement e : dict("gwlzStaff")) {
			if (s(e.getAsJsonObject(), "id").equals(s(doc, "sender"))) {
				flow.addProperty("sendStaffOrgName", s(e.getAsJsonObject(), "orgName"));
			}
		}
		StringBuilder done = new StringBuilder();
		StringBuilder todo = new StringBuilder();
		for (String id : recipients(doc)) {
			StringBuilder list = Arrays.asList(s(doc, "done").split(",")).contains(id) ? done : todo;
			list.append(list.length() > 0 ? "," : "").append(id);
		}
		flow.addProperty("doneStaffNameList", names(dict("gwlzStaff"), done.toString()));
		flow.addProperty("todoStaffNameList", names(dict("gwlzStaff"), todo.toString()));
		JsonObject rela = new JsonObject();
		rela.addProperty("doc_title", title(doc));
		rela.addProperty("content", s(doc, "content"));
		JsonObject view = new JsonObject();
		view.addProperty("id", s(doc, "id"));
		view.add("flowIns", flow);
		view.add("relaDocBean", rela);
		JsonArray attachments = doc.getAsJsonArray("attachments").deepCopy();
		for (JsonElement e : attachments) {
			e.getAsJsonObject().addProperty("filePath", System.getProperty("sqxxh.server") + s(e.getAsJsonObject(), "filePath"));
		}
		view.add("attachments", attachments);
		for (String key : new String[] { "replies", "histories", "transLogs" }) {
			view.add(key, doc.get(key));
		}
		return view;
	}

	private static JsonObject byFlow(String insFlowId) {
		for (JsonElement e : docs()) {
			if (s(e.getAsJsonObject(), "insFlowId").equals(insFlowId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void trace(JsonObject doc, String list, String me, String content) {
		JsonObject trace = new JsonObject();
		trace.addProperty("staffName", names(dict("gwlzStaff"), me));
		trace.addProperty("content", content);
		trace.addProperty("createDateStr", now());
		doc.getAsJsonArray(list).add(trace);
	}

	/** 3024: flag 2 lists the user's documents (filtered, paged), 3 gives one, 5 deletes a draft. */
	private static JsonObject flow(Map<String, String> p) {
		String me = me(p);
		String flag = p.get("flag");
		if ("3".equals(flag)) {
			JsonObject doc = byFlow(p.get("insFlowId"));
			if (doc == null || state(doc, me) == null) {
				return StandInServer.status("1", "公文不存在");
			}
			JsonObject reply = StandInServer.status("0", "");
			JsonArray one = new JsonArray();
			one.add(view(doc, state(doc, me)));
			reply.add("documents", one);
			return reply;
		} else if ("5".equals(flag)) {
			JsonObject doc = StandInServer.find(docs(), p.get("ids"));
			if (doc == null || !"草稿".equals(state(doc, me))) {
				return StandInServer.status("1", "只能删除自己的草稿");
			}
			docs().remove(doc);
			return StandInServer.status("0", "删除成功");
		}
		String status = "002".equals(p.get("status")) ? "待办" : "001".equals(p.get("status")) ? "已办" : "";
		JsonArray found = new JsonArray();
		for (int i = docs().size() - 1; i >= 0; i--) {
			JsonObject doc = docs().get(i).getAsJsonObject();
			String state = state(doc, me);
			String day = s(doc, "date").substring(0, 10);
			if (state != null && s(doc, "content").contains(p.getOrDefault("title", ""))
					&& (status.isEmpty() || status.equals(state))
					&& (p.getOrDefault("docTypeId", "").isEmpty() || p.get("docTypeId").equals(s(doc, "docTypeId")))
					&& (p.getOrDefault("docLevel", "").isEmpty() || p.get("docLevel").equals(s(doc, "docLevel")))
					&& day.compareTo(p.getOrDefault("beginDate", "")) >= 0
					&& (p.getOrDefault("endDate", "").isEmpty() || day.compareTo(p.get("endDate")) <= 0)) {
				found.add(view(doc, state));
			}
		}
		int size = Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageNo")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + size, found.size()); i++) {
			page.add(found.get(i));
		}
		JsonObject reply = StandInServer.status("0", "");
		reply.add("documents", page);
		JsonObject user = new JsonObject();
		user.addProperty("userId", me);
		reply.add("userInfo", user);
		return reply;
	}

	/** How many of the user's documents the list finds in a status ("" for any) from a day on. */
	static int count(String userName, String status, String beginDate) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("username", userName);
		p.put("status", status);
		p.put("beginDate", beginDate);
		p.put("pageNo", "1");
		p.put("pageSize", String.valueOf(Integer.MAX_VALUE));
		return flow(p).getAsJsonArray("documents").size();
	}

	/** 3023 adds, 3031 updates a draft of the user's: operateType 1 keeps it a draft, 2 sends it. */
	private static JsonObject save(Map<String, String> p, String insFlowId) {
		String me = me(p);
		boolean send = "2".equals(p.get("operateType"));
		if (p.getOrDefault("content", "").trim().isEmpty()) {
			return StandInServer.status("1", "内容不能为空");
		} else if (send && p.getOrDefault("staffIds", "").isEmpty() && p.getOrDefault("groupIds", "").isEmpty()) {
			return StandInServer.status("1", "请选择发送人员或分组");
		}
		JsonObject doc;
		if (insFlowId != null) {
			doc = byFlow(insFlowId);
			if (doc == null || !"草稿".equals(state(doc, me))) {
				return StandInServer.status("1", "只能修改自己的草稿");
			}
		} else {
			int max = 0;
			for (JsonElement e : docs()) {
				max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id")));
			}
			doc = new JsonObject();
			doc.addProperty("id", String.valueOf(max + 1));
			doc.addProperty("insFlowId", "F" + (max + 1));
			doc.addProperty("docTypeId", p.get("docTypeId"));
			doc.addProperty("sender", me);
			doc.addProperty("done", "");
			for (String list : new String[] { "attachments", "replies", "histories", "transLogs" }) {
				doc.add(list, new JsonArray());
			}
			docs().add(doc);
		}
		for (String key : new String[] { "docLevel", "content", "staffIds", "groupIds" }) {
			doc.addProperty(key, p.getOrDefault(key, ""));
		}
		doc.addProperty("state", send ? "sent" : "draft");
		doc.addProperty("date", now());
		if (p.containsKey("attachments")) {
			JsonObject file = new JsonObject();
			file.addProperty("staffName", names(dict("gwlzStaff"), me));
			file.addProperty("fileName", p.get("attachments").substring(p.get("attachments").lastIndexOf('/') + 1));
			file.addProperty("filePath", p.get("attachments"));
			file.addProperty("createDateStr", now());
			doc.getAsJsonArray("attachments").add(file);
		}
		trace(doc, "transLogs", me, send ? "发送给：" + receivers(p) : "保存草稿");
		return StandInServer.status("0", send ? "发送成功" : "保存成功");
	}

	private static String receivers(Map<String, String> p) {
		String people = names(dict("gwlzStaff"), p.getOrDefault("staffIds", ""));
		String groups = names(dict("gwlzGroups"), p.getOrDefault("groupIds", ""));
		return people + (people.isEmpty() || groups.isEmpty() ? "" : "、") + groups;
	}

	/** 3025: a reply of anyone who sees the document. */
	private static JsonObject reply(Map<String, String> p) {
		String me = me(p);
		JsonObject doc = byFlow(p.get("insFlowId"));
		if (doc == null || state(doc, me) == null) {
			return StandInServer.status("1", "公文不存在");
		} else if (p.getOrDefault("content", "").trim().isEmpty()) {
			return StandInServer.status("1", "回复内容不能为空");
		}
		trace(doc, "replies", me, p.get("content"));
		trace(doc, "transLogs", me, "回复");
		return StandInServer.status("0", "回复成功");
	}

	/** 3026: a recipient hands the document on to more people or groups; it is done for them. */
	private static JsonObject forward(Map<String, String> p) {
		String me = me(p);
		JsonObject doc = byFlow(p.get("insFlowId"));
		String state = doc == null ? null : state(doc, me);
		if (!"待办".equals(state) && !"已办".equals(state)) {
			return StandInServer.status("1", "不能提交该公文");
		} else if (p.getOrDefault("staffIds", "").isEmpty() && p.getOrDefault("groupIds", "").isEmpty()) {
			return StandInServer.status("1", "请选择转发人员或分组");
		}
		for (String key : new String[] { "staffIds", "groupIds" }) {
			Set<String> ids = new LinkedHashSet<String>(Arrays.asList((s(doc, key) + "," + p.getOrDefault(key, "")).split(",")));
			ids.remove("");
			doc.addProperty(key, String.join(",", ids));
		}
		doc.addProperty("done", s(doc, "done") + "," + me);
		trace(doc, "histories", me, p.getOrDefault("content", ""));
		trace(doc, "transLogs", me, "转发给：" + receivers(p));
		return StandInServer.status("0", "提交成功");
	}

	/** 3028 (people other than the user, or groups) and 3030 (levels) as {id, name} options. */
	private static JsonObject options(JsonArray dict, String me) {
		JsonArray options = new JsonArray();
		for (JsonElement e : dict) {
			if (!s(e.getAsJsonObject(), "id").equals(me)) {
				JsonObject option = new JsonObject();
				option.addProperty("id", s(e.getAsJsonObject(), "id"));
				option.addProperty("name", s(e.getAsJsonObject(), "name"));
				options.add(option);
			}
		}
		JsonObject reply = StandInServer.status("0", "");
		reply.add("options", options);
		return reply;
	}
}
