/* Stand-in for the backend's risk assessment service (serviceType 3004): list, save, delete. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Fxpg {

	static final String[][] DICTS = { { "projectLevelDC", "fxpgProjectLevel", "projectLevel" },
			{ "riskLevelDc", "fxpgRiskLevel", "riskLevel" }, { "projectResultDc", "fxpgProjectResult", "projectResult" } };

	static void register() {
		StandInServer.HANDLERS.put("3004", Fxpg::handle);
	}

	static JsonObject handle(Map<String, String> p) {
		JsonArray records = StandInServer.data().getAsJsonObject("records").getAsJsonArray("3004");
		String flag = p.get("flag");
		if ("1".equals(flag)) {
			// by name, by the dates it was entered between, then paged
			JsonArray dated = new JsonArray();
			for (JsonElement e : records) {
				String date = e.getAsJsonObject().get("createDate").getAsString();
				if ((p.get("start_date").isEmpty() || date.compareTo(p.get("start_date")) >= 0)
						&& (p.get("end_date").isEmpty() || date.compareTo(p.get("end_date")) <= 0)) {
					dated.add(e);
				}
			}
			Map<String, String> q = new HashMap<String, String>(p);
			q.put("projectName", q.remove("project_name"));
			q.remove("start_date");
			q.remove("end_date");
			JsonObject reply = StandInServer.list("3004", "risks", dated, q);
			for (JsonElement row : reply.getAsJsonArray("risks")) {
				for (String[] d : DICTS) {
					row.getAsJsonObject().addProperty(d[2] + "Label",
							StandInServer.label(d[1], "level_value", "level_name", row.getAsJsonObject().get(d[2])));
				}
			}
			for (String[] d : DICTS) {
				reply.add(d[0], StandInServer.data().getAsJsonObject("dicts").get(d[1]));
			}
			return reply;
		} else if ("3".equals(flag)) {
			Map<String, String> q = new HashMap<String, String>(p);
			q.put("ids", q.remove("projectId"));
			StandInServer.save(records, q);
			JsonObject saved = q.get("ids") == null ? records.get(records.size() - 1).getAsJsonObject()
					: StandInServer.find(records, q.get("ids"));
			if (!saved.has("createDate")) {
				saved.addProperty("createDate", LocalDate.now().toString());
			}
			return StandInServer.status("0", "保存成功");
		} else if ("4".equals(flag)) {
			List<String> ids = Arrays.asList(p.get("projectId").split(","));
			for (int i = records.size() - 1; i >= 0; i--) {
				if (ids.contains(records.get(i).getAsJsonObject().get("id").getAsString())) {
					records.remove(i);
				}
			}
			return StandInServer.status("0", "删除成功");
		}
		return StandInServer.status("-1", "无此操作：" + flag);
	}
}
