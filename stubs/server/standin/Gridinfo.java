/*
 * Stand-in for the grid-information backend (/zzgrid/wap/...): home data and clock-in, event
 * reports, the building selector, photo and video uploads, event steps. Replies
 * {flag: "succ"|"fail", ...}. Also the violation photo upload and save (/zhsq/api/v4/...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Gridinfo {

	static void register() {
		StandInServer.HANDLERS.put("/wap/index/home.json", Gridinfo::home);
		StandInServer.HANDLERS.put("/wap/index/dCard.json", Gridinfo::card);
		StandInServer.HANDLERS.put("/wap/event.shtml", Gridinfo::saveEvent);
		StandInServer.HANDLERS.put("/wap/build.shtml", p -> select("buildings", "buildingName", p));
		StandInServer.HANDLERS.put("/upLoadPhoto.jhtml", Gridinfo::upload);
		StandInServer.HANDLERS.put("/eventTaskList.jhtml", Gridinfo::tasks);
		StandInServer.HANDLERS.put("/api/v4/index/fileUpload.json", Gridinfo::files);
		StandInServer.HANDLERS.put("/api/v4/vehicle/save.json", Gridinfo::saveViolation);
	}

	static JsonArray store(String key) {
		JsonObject data = StandInServer.data();
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	static JsonObject flag(boolean succ, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("flag", succ ? "succ" : "fail");
		reply.addProperty("msg", msg);
		return reply;
	}

	/** Today's register of the user, made on first ask. */
	static JsonObject card(String user, boolean create) {
		String id = user + "-" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		for (JsonElement e : store("gridCards")) {
			if (e.getAsJsonObject().get("birId").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		JsonObject card = new JsonObject();
		card.addProperty("birId", id);
		card.addProperty("startCheckTime", "");
		card.addProperty("endCheckTime", "");
		if (create) {
			store("gridCards").add(card);
		}
		return card;
	}

	/** Rates of the chosen grid (or the default ones), its open events, the user's documents and register. */
	static JsonObject home(Map<String, String> p) {
		JsonObject homes = StandInServer.data().getAsJsonObject("gridHome");
		String grid = p.get("rsOrgCode");
		JsonObject home = homes.getAsJsonObject(homes.has(grid) ? grid : "default").deepCopy();
		int open = 0;
		for (JsonElement e : store("gridEvents")) {
			JsonObject event = e.getAsJsonObject();
			if (event.get("orgCode").getAsString().equals(p.get("orgCode"))
					&& !"00".equals(event.get("status").getAsString()) && !"03".equals(event.get("status").getAsString())) {
				open++;
			}
		}
		home.addProperty("dbEventNum", open);
		home.addProperty("newFileNum", Gwlz.count(p.get("userName"), "", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		home.addProperty("unFileNum", Gwlz.count(p.get("userName"), "002", ""));
		for (Map.Entry<String, JsonElement> e : card(p.get("userName"), true).entrySet()) {
			home.add(e.getKey(), e.getValue());
		}
		JsonObject reply = flag(true, "");
		reply.add("result", home);
		return reply;
	}

	/** Clock in (type 0) or out (type 1) on a register. */
	static JsonObject card(Map<String, String> p) {
		for (JsonElement e : store("gridCards")) {
			JsonObject card = e.getAsJsonObject();
			if (card.get("birId").getAsString().equals(p.get("birId"))) {
				card.addProperty("0".equals(p.get("type")) ? "startCheckTime" : "endCheckTime",
						new SimpleDateFormat("HH:mm").format(new Date()));
				card.addProperty("code", p.get("code"));
				return flag(true, "打卡成功");
			}
		}
		return flag(false, "无此登记");
	}

	static JsonObject saveEvent(Map<String, String> p) {
		if (!"save".equals(p.get("method")) || p.get("type") == null || p.get("type").isEmpty()) {
			return flag(false, "事件分类为空");
		}
		JsonObject event = new JsonObject();
		event.addProperty("id", String.valueOf(store("gridEvents").size() + 1));
		for (Map.Entry<String, String> e : p.entrySet()) {
			event.addProperty(e.getKey(), e.getValue());
		}
		store("gridEvents").add(event);
		JsonObject reply = flag(true, "保存成功");
		reply.addProperty("id", event.get("id").getAsString());
		return reply;
	}

	/** One page of the seed list whose names contain the name sent. */
	static JsonObject select(String key, String nameKey, Map<String, String> p) {
		JsonArray found = new JsonArray();
		for (JsonElement e : StandInServer.data().getAsJsonArray(key)) {
			String name = p.get(nameKey);
			if (name == null || e.getAsJsonObject().get(nameKey).getAsString().contains(name)) {
				found.add(e);
			}
		}
		int size = Integer.parseInt(p.get("pageSize"));
		int from = (Integer.parseInt(p.get("pageNo")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(from + size, found.size()); i++) {
			page.add(found.get(i));
		}
		JsonObject reply = flag(true, "");
		reply.addProperty("total", found.size());
		reply.add("result", page);
		return reply;
	}

	/** The stored path of the file sent. */
	static JsonObject upload(Map<String, String> p) {
		for (String value : p.values()) {
			if (value.startsWith("/upload/")) {
				JsonObject reply = flag(true, "上传成功");
				reply.addProperty("filePath", value);
				store("gridUploads").add(value);
				return reply;
			}
		}
		return flag(false, "没有文件");
	}

	/** The steps of a stored event: its report, then the open step while it is reported and not closed. */
	static JsonObject tasks(Map<String, String> p) {
		JsonArray steps = new JsonArray();
		for (JsonElement e : store("gridEvents")) {
			JsonObject event = e.getAsJsonObject();
			if (event.get("id").getAsString().equals(p.get("eventId"))) {
				steps.add(step("网格员上报", "01",
						event.get("userName").getAsString(), event.get("happenTimeToStr")));
				if ("01".equals(event.get("status").getAsString()) || "02".equals(event.get("status").getAsString())) {
					steps.add(step("街道综治中心", "00", "", null));
				}
			}
		}
		JsonObject reply = flag(steps.size() > 0, steps.size() > 0 ? "" : "无此事件");
		reply.add("result", steps);
		return reply;
	}

	static JsonObject step(String orgName, String status, String userName, JsonElement time) {
		JsonObject step = new JsonObject();
		step.addProperty("orgName", orgName);
		step.addProperty("status", status);
		step.addProperty("userName", userName);
		step.addProperty("statusTimeToStr", time == null ? "" : time.getAsString());
		return step;
	}

	/** The stored paths of the files sent as "files", in order. */
	static JsonObject files(Map<String, String> p) {
		if (p.get("files") == null || !"ptwz".equals(p.get("module"))) {
			return StandInServer.envelope("0", "没有文件", null);
		}
		JsonObject data = new JsonObject();
		JsonArray paths = new JsonArray();
		for (String path : p.get("files").split(",")) {
			paths.add(path);
		}
		data.add("filePaths", paths);
		JsonObject reply = StandInServer.envelope("1", "上传成功", null);
		reply.add("data", data);
		return reply;
	}

	static JsonObject saveViolation(Map<String, String> p) {
		if (p.get("address") == null || p.get("address").isEmpty() || p.get("photos") == null || p.get("photos").isEmpty()) {
			return StandInServer.envelope("0", "违章地址或照片为空", null);
		}
		JsonObject record = new JsonObject();
		record.addProperty("id", String.valueOf(store("violations").size() + 1));
		for (Map.Entry<String, String> e : p.entrySet()) {
			record.addProperty(e.getKey(), e.getValue());
		}
		store("violations").add(record);
		return StandInServer.envelope("1", "保存成功", null);
	}
}
