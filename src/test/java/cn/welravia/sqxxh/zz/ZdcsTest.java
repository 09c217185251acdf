package cn.welravia.sqxxh.zz;

import static cn.welravia.sqxxh.zz.ZdqyTest.fill;
import static cn.welravia.sqxxh.zz.ZdqyTest.field;
import static cn.welravia.sqxxh.zz.ZdqyTest.row;
import static cn.welravia.sqxxh.zz.ZdqyTest.rows;
import static cn.welravia.sqxxh.zz.ZdqyTest.text;
import static cn.welravia.sqxxh.zz.ZdqyTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.ZdcsResp;
import standin.StandInServer;

/** Key places (重点场所) and key crowds (重点人群). */
@RunWith(RobolectricTestRunner.class)
public class ZdcsTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** A screen as the menu starts it: the leaf's class by name, no extras. */
	static <T extends Activity> T menu(Class<T> screen) {
		// The same menu-style intent: an explicit component with a NEW_TASK flag and no extras.
		// setup() takes the screen through create, start and resume.
		Intent leaf = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
				new ComponentName("cn.welravia.sqxxh.zz", screen.getName()));
		return Robolectric.buildActivity(screen, leaf).setup().get();
	}

	static <T extends Activity> T list(Class<T> screen) throws Exception {
		// Returns only after the first rows are shown, so callers can read rows at once.
		T list = menu(screen);
		Ui.until(() -> rows(list) > 0);
		return list;
	}

	static JsonArray stored(String key) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(key);
	}

	static JsonObject storedWith(String key, String field, String value) {
		for (JsonElement e : stored(key)) {
			// Returns the first record whose field equals value, or null if none does. Every
			// record scanned before a match must have that field, because its value is read as a
			// string.
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static void search(Activity a, int field, String text) {
		// Types into the given box, then presses the shared search button, so the other filters
		// set on the screen apply too.
		Ui.type(a, field, text);
		Ui.click(a, R.id.searchBtn);
	}

	@Test
	public void placesPageAndSearchByNameDepartmentAndDates() throws Exception {
		ZdcsActivity list = list(ZdcsActivity.class);
		// The first page shows 10 rows, and the more button loads the rest until every stored
		// place is listed.
		assertEquals(10, rows(list));
		Ui.click(ZdqyTest.listView(list).findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> rows(list) == stored("3005").size());

		search(list, R.id.unitName, "夜市");
		Ui.until(() -> rows(list) == 1);
		assertEquals("中山路夜市", text(row(list, 0), R.id.itemName));
		// The row description starts with the level in brackets, followed by the department.
		assertTrue(text(row(list, 0), R.id.itemDesc).startsWith("[一般] 区市场监管局"));

		// The more button reveals the extra filters. The search that follows, with an empty name
		// box, filters only by department and date range, and the two matches are checked in
		// order.
		Ui.click(list, R.id.moreBtn);
		assertTrue(list.findViewById(R.id.moreLayout).isShown());
		Ui.type(list, R.id.department, "区交通局");
		((DatePicker) list.findViewById(R.id.startTime)).setValue("2026-05-01");
		((DatePicker) list.findViewById(R.id.endTime)).setValue("2026-12-31");
		search(list, R.id.unitName, "");
		Ui.until(() -> rows(list) == 2);
		assertEquals("湖滨南路车站", text(row(list, 0), R.id.itemName));
		assertEquals("鹭江道停车场", text(row(list, 1), R.id.itemName));
	}

	@Test
	public void addChecksRequiredFieldsAndTheNewPlaceIsListed() throws Exception {
		ZdcsActivity list = list(ZdcsActivity.class);
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);
		Ui.click(add, R.id.addBtn);
		// The org check reports by toast, while the later checks set an error on the field itself.
		assertEquals("所属社区不能为空", Ui.toast());
		Ui.click(((SelectTree) add.findViewById(R.id.orgType)).editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		Ui.click(add, R.id.addBtn);
		assertEquals("黑点名称不能为空", field(add, R.id.balckName).getError());
		fill(add, R.id.balckName, "思北公园");
		((DatePicker) add.findViewById(R.id.deadlineStr)).setValue("2027-03-31");
		((SelectOne) add.findViewById(R.id.blackLevelLabel)).setValueByKey("重大");
		((SelectOne) add.findViewById(R.id.eventType)).setValueByKey("消防隐患");
		// The remaining required text fields get a filler value, so the next save stops at the
		// situation field.
		int[] ids = { R.id.department, R.id.first_leader_name, R.id.first_leader_duty,
				R.id.second_leader_name, R.id.second_leader_duty, R.id.job_header, R.id.job_header_duty,
				R.id.main_problem };
		for (int id : ids) {
			fill(add, id, "某某");
		}
		Ui.click(add, R.id.addBtn);
		assertEquals("整治情况不能为空", field(add, R.id.basicSituation).getError());
		fill(add, R.id.basicSituation, "已整改");
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "新增成功".equals(Ui.toast()));
		// The event type label picked on the form is stored as its code.
		assertEquals("03", storedWith("3005", "blackName", "思北公园").get("eventType").getAsString());

		Activity again = Ui.next(add);
		Ui.until(() -> rows(again) > 0 && "思北公园".equals(text(row(again, 0), R.id.itemName)));
		assertTrue(text(row(again, 0), R.id.itemDesc).startsWith("[重大]"));
	}

	@Test
	public void rowOpensDetailAndEditSavesTheChange() throws Exception {
		ZdcsActivity list = list(ZdcsActivity.class);
		String name = text(row(list, 0), R.id.itemName);
		Ui.click(row(list, 0));
		Activity detail = Ui.next(list);
		// The detail screen fills in after it opens. The wait ends when the name matches the row
		// that was clicked.
		Ui.until(() -> name.equals(value(detail, R.id.balckName)));
		assertEquals("陈建国", value(detail, R.id.first_leader_name));
		assertEquals("已清理通道，每周巡查", value(detail, R.id.basicSituation));
		assertEquals("中华街道", value(detail, R.id.orgType));
		assertFalse(value(detail, R.id.eventType).isEmpty());

		// The row's own update button opens the edit form, while a plain click on the row opens
		// the detail.
		Ui.click(row(list, 0).findViewById(R.id.updateBtn));
		Activity edit = Ui.next(list);
		Ui.until(() -> name.equals(field(edit, R.id.balckName).getText().toString()));
		SelectOne level = (SelectOne) edit.findViewById(R.id.blackLevelLabel);
		// The level code is read before the save, so the test can show that changing another field
		// leaves the level as it was.
		String code = level.getValue();
		assertEquals(value(detail, R.id.blackLevelLabel), level.getSelected());
		fill(edit, R.id.main_problem, "占道经营");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		JsonObject saved = storedWith("3005", "blackName", name);
		assertEquals("占道经营", saved.get("main_problem").getAsString());
		assertEquals(code, saved.get("blackLevelLabel").getAsString());
	}

	@Test
	public void deleteTickedPlacesOrOneAfterConfirm() throws Exception {
		ZdcsActivity list = list(ZdcsActivity.class);
		int before = stored("3005").size();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		Ui.click(list, R.id.xxcj_del);
		// The toast text differs from the resident list: here it is 请至少选择一项.
		assertEquals("请至少选择一项", Ui.toast());
		Ui.click(row(list, 0));
		Ui.click(row(list, 1));
		Ui.click(list, R.id.xxcj_del);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		assertEquals(before - 2, stored("3005").size());
		// Leaves delete mode, so the long click below acts on a normal row.
		Ui.click(list, R.id.xxcj_cancle);

		// 长按一行，确认框“删除”后该场所删除
		String name = text(row(list, 0), R.id.itemName);
		row(list, 0).performLongClick();
		// The long click starts the confirm screen for a result. The test runs that screen itself
		// and passes its result code and intent back to the list.
		ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		Activity confirm = Ui.start(ZdcsDialogActivity.class, asked.intent);
		Ui.click(confirm, R.id.delBtn);
		assertTrue(confirm.isFinishing());
		shadowOf(list).receiveResult(asked.intent, shadowOf(confirm).getResultCode(),
				shadowOf(confirm).getResultIntent());
		// Two ticked deletes and this confirmed one make three places fewer than at the start.
		Ui.until(() -> stored("3005").size() == before - 3);
		assertEquals(null, storedWith("3005", "blackName", name));
		Ui.until(() -> !name.equals(text(row(list, 0), R.id.itemName)));
	}

	@Test
	public void crowdsSearchByNameAndDatesAndDeleteTicked() throws Exception {
		ImportantCrowdActivity list = list(ImportantCrowdActivity.class);
		// The crowd list loads every stored record at once, not a first page of 10.
		assertEquals(stored("3038").size(), rows(list));
		search(list, R.id.name, "李娜");
		Ui.until(() -> rows(list) == 1);
		assertEquals("李娜 (女)", text(row(list, 0), R.id.itemName));
		assertEquals("[重点上访人员] 大同路8号", text(row(list, 0), R.id.itemDesc));
		((DatePicker) list.findViewById(R.id.startTime)).setValue("2026-05-01");
		search(list, R.id.name, "");
		Ui.until(() -> rows(list) == 1 && text(row(list, 0), R.id.itemName).startsWith("王强"));

		int before = stored("3038").size();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		// In the crowd list, delete mode shows a confirm bar instead of the place list's delete
		// button.
		assertTrue(list.findViewById(R.id.confirmDelLayout).isShown());
		Ui.click(list, R.id.confirmDelBtn);
		assertEquals("请至少选择一项", Ui.toast());
		Ui.click(row(list, 0));
		Ui.click(list, R.id.confirmDelBtn);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		assertEquals(before - 1, stored("3038").size());
		assertEquals(null, storedWith("3038", "name", "王强"));
		// The only row shown is the one deleted, so the filtered list is empty afterwards.
		assertEquals(0, rows(list));
	}

	@Test
	public void crowdAddedFromTheChosenResident() throws Exception {
		ImportantCrowdActivity list = list(ImportantCrowdActivity.class);
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity residents = Ui.next(list);
		Ui.until(() -> rows(residents) > 0);
		Ui.click(residents, R.id.btn2);
		// Going on without a chosen resident shows a toast and keeps the chooser open.
		assertEquals("请选择居民", Ui.toast());
		search(residents, R.id.name, "陈静");
		Ui.until(() -> rows(residents) == 1);
		Ui.click(row(residents, 0));
		Ui.click(residents, R.id.btn2);

		Activity add = Ui.next(residents);
		assertEquals("陈静", field(add, R.id.name).getText().toString());
		// The form is filled from the chosen resident. Its address is then cleared so the address
		// check can be seen failing.
		assertEquals("F", ((SelectOne) add.findViewById(R.id.gender)).getValue());
		fill(add, R.id.address, "");
		Ui.click(add, R.id.addBtn);
		assertEquals("现住址不能为空", field(add, R.id.address).getError());
		fill(add, R.id.address, "镇海路6号");
		((SelectOne) add.findViewById(R.id.rqType)).setValueByKey("精神障碍患者");
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "保存成功".equals(Ui.toast()));
		JsonObject saved = storedWith("3038", "name", "陈静");
		// The saved crowd record is linked to the chosen resident and takes that resident's id
		// number.
		assertEquals("r4", saved.get("ciRsId").getAsString());
		assertEquals("350203199004041111", saved.get("identityCard").getAsString());

		Activity again = Ui.next(add);
		Ui.until(() -> rows(again) > 0 && "陈静 (女)".equals(text(row(again, 0), R.id.itemName)));
		assertEquals("[精神障碍患者] 镇海路6号", text(row(again, 0), R.id.itemDesc));
	}

	@Test
	public void crowdDetailTakesVisitsShowsHistoryAndEdits() throws Exception {
		ImportantCrowdActivity list = list(ImportantCrowdActivity.class);
		search(list, R.id.name, "张伟");
		Ui.until(() -> rows(list) == 1);
		Ui.click(row(list, 0));
		Activity detail = Ui.next(list);
		Ui.until(() -> "张伟".equals(value(detail, R.id.name)));
		assertEquals("男", value(detail, R.id.gender));
		assertEquals("社区矫正人员", value(detail, R.id.rqType));

		Ui.click(detail, R.id.addBtn);
		DatePicker visitDate = (DatePicker) detail.findViewById(R.id.visitDate);
		// The visit date's error is set on the DatePicker's second child, a TextView.
		assertEquals("走访日期不能为空", ((TextView) visitDate.getChildAt(1)).getError().toString());
		visitDate.setValue("2026-12-01");
		fill(detail, R.id.content, "上门走访，家属配合");
		Ui.click(detail, R.id.addBtn);
		// the detail reloads after the save (its progress dialog closes); the history shows what it loaded
		Ui.until(() -> "添加成功".equals(Ui.toast()) && !Ui.dialog().isShowing());

		Ui.click(detail, R.id.btn2);
		Ui.click(detail, R.id.recordBtn);
		ListView visits = (ListView) Ui.next(detail).findViewById(R.id.listView);
		// The history has two visits, and the one just added is at index 1.
		assertEquals(2, visits.getCount());
		assertTrue(Ui.texts(visits.getAdapter().getView(1, null, visits)).contains("上门走访，家属配合"));

		Ui.click(detail, R.id.btn2);
		Ui.click(detail, R.id.updateBtn);
		// Opening the edit form also finishes the detail screen.
		assertTrue(detail.isFinishing());
		Activity edit = Ui.next(detail);
		Ui.until(() -> "张伟".equals(field(edit, R.id.name).getText().toString()));
		assertEquals("社区矫正人员", ((SelectOne) edit.findViewById(R.id.rqType)).getValue());
		fill(edit, R.id.address, "中华路2号");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "保存成功".equals(Ui.toast()));
		JsonObject saved = storedWith("3038", "name", "张伟");
		assertEquals("中华路2号", saved.get("address").getAsString());
		// Saving the edited address keeps both visits on the record.
		assertEquals(2, saved.getAsJsonArray("importVisitorList").size());
	}

	@Test
	public void menuOnlyScreensOpen() throws Exception {
		// With the cached levels emptied, the level options appear only after the form loads them.
		// So the key is set again on each check until it maps to code 3.
		DataMgr.getInstance().setBlackLevels(new ArrayList<ZdcsResp.BlackLevel>());
		Activity add = menu(InportantCrodAddActivity.class);
		assertTrue(Ui.texts(add.getWindow().getDecorView()).contains("新增重点场所"));
		SelectOne level = (SelectOne) add.findViewById(R.id.blackLevelLabel);
		Ui.until(() -> {
			level.setValueByKey("重大");
			return "3".equals(level.getValue());
		});

		ZdrqActivity old = menu(ZdrqActivity.class);
		// The old crowd list shows a first page of 10 rows, with gender in brackets before the
		// name.
		assertEquals(10, rows(old));
		assertTrue(Ui.texts(row(old, 0)).contains("[男]某某某"));
	}
}
