/*
 * Drives ZdqyActivity and the add, detail and edit screens it opens under Robolectric, checking
 * the screens against the records of type "3002" in StandInServer. setUp logs in before each test,
 * and openList starts the list with no extras, as the menu does. ZzcityTest reuses the static row
 * and field helpers, so their view assumptions hold for both.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZdqyTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** The list as the menu starts it: the leaf's class by name, no extras. */
	static ActivityController<ZdqyActivity> openList() throws Exception {
		Intent leaf = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
				new ComponentName("cn.welravia.sqxxh.zz", ZdqyActivity.class.getName()));
		// setup() runs the activity from create to resume, so its views exist before rows are
		// counted. The controller is returned so a test can stop and restart the list.
		ActivityController<ZdqyActivity> list = Robolectric.buildActivity(ZdqyActivity.class, leaf).setup();
		Ui.until(() -> rows(list.get()) > 0);
		return list;
	}

	static ListView listView(Activity a) {
		return (ListView) a.findViewById(cn.welravia.widget.R.id.refreshListView);
	}

	static int rows(Activity a) {
		// getCount includes footers such as the load-more one, so they are subtracted: 10 records
		// plus one footer give 11 minus 1, that is 10.
		return listView(a).getCount() - listView(a).getFooterViewsCount();
	}

	static View row(Activity a, int i) {
		// Builds a fresh view for position i, so rows that are off screen can be read, along with
		// the listeners that getView sets.
		return listView(a).getAdapter().getView(i, null, listView(a));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3002");
	}

	@Test
	public void listPagesAndSearchesByName() throws Exception {
		final Activity list = openList().get();
		// A visible more button after 10 rows means the store holds more than 10 records.
		assertEquals(10, rows(list));
		View more = list.findViewById(cn.welravia.widget.R.id.moreBtn);
		assertEquals(View.VISIBLE, more.getVisibility());
		Ui.click(more);
		Ui.until(() -> rows(list) == stored().size());
		assertEquals(View.GONE, more.getVisibility());

		Ui.type(list, R.id.unitName, "加油站");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> rows(list) == 1);
		assertEquals("中华加油站", text(row(list, 0), R.id.itemName));
		assertEquals("[危险化学品单位] 思明南路12号", text(row(list, 0), R.id.itemDesc));

		Ui.type(list, R.id.unitName, "没有这个单位");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> rows(list) == 0);
		// isShown needs every ancestor to be visible too, so this proves the empty-result image is
		// really on screen.
		assertTrue(list.findViewById(cn.welravia.widget.R.id.nodataImg).isShown());
	}

	@Test
	public void addChecksRequiredFieldsThenSavesAndRefreshes() throws Exception {
		ActivityController<ZdqyActivity> controller = openList();
		ZdqyActivity list = controller.get();
		Ui.click(list, R.id.btn2);
		assertTrue(list.findViewById(R.id.moreOpera).isShown());
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);
		// The list is stopped as it would be behind the add screen, so the later restart runs the
		// list's return path.
		controller.pause().stop();

		// Required fields are checked in order, one per click: the community by toast, then the
		// unit name and the safety measure as field errors.
		Ui.click(add, R.id.addBtn);
		assertEquals("所属社区不能为空", Ui.toast());
		SelectTree org = (SelectTree) add.findViewById(R.id.orgType);
		Ui.click(org.editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		// Index 1 is the second entry, 鹭江街道, which is kept as the value 35020302.
		tree.performItemClick(tree.getChildAt(1), 1, 1);
		assertEquals("35020302", org.getValue());
		Ui.click(add, R.id.addBtn);
		assertEquals("单位名称不能为空", field(add, R.id.enterpriseName).getError());
		((SelectOne) add.findViewById(R.id.type)).setValue("3");
		// Type "3", set just above, later shows as [人员密集场所] in the row description.
		fill(add, R.id.enterpriseName, "鹭江影剧院");
		fill(add, R.id.address, "鹭江道99号");
		fill(add, R.id.mainProduct, "电影放映");
		fill(add, R.id.approval, "区文化局");
		Ui.click(add, R.id.addBtn);
		assertEquals("安全防范措施不能为空", field(add, R.id.safetyMeasure).getError());
		fill(add, R.id.safetyMeasure, "疏散通道畅通");
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));

		// 回到原列表时重新加载，新单位在最前
		controller.restart().resume();
		Ui.until(() -> rows(list) > 0 && "鹭江影剧院".equals(text(row(list, 0), R.id.itemName)));
		assertEquals("[人员密集场所] 鹭江道99号", text(row(list, 0), R.id.itemDesc));
		assertTrue(Ui.next(add) instanceof ZdqyActivity);
	}

	@Test
	public void rowOpensDetailAndEdit() throws Exception {
		final ZdqyActivity list = openList().get();
		String name = text(row(list, 0), R.id.itemName);
		Ui.click(row(list, 0));
		final Activity detail = Ui.next(list);
		Ui.until(() -> name.equals(value(detail, R.id.enterpriseName)));
		assertEquals("中华街道", value(detail, R.id.orgType));
		assertFalse(value(detail, R.id.type).isEmpty());

		// The row view from row carries the update button's listener, so clicking it works even
		// though the view is off screen.
		Ui.click(row(list, 0).findViewById(R.id.updateBtn));
		final Activity edit = Ui.next(list);
		Ui.until(() -> name.equals(field(edit, R.id.enterpriseName).getText().toString()));
		assertEquals("中华街道", ((SelectTree) edit.findViewById(R.id.orgType)).editText.getText().toString());
		fill(edit, R.id.address, "新地址100号");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		final Activity again = Ui.next(edit);
		// Saving an edit opens a new list, whose first row is still the edited unit.
		Ui.until(() -> rows(again) > 0 && text(row(again, 0), R.id.itemDesc).endsWith("新地址100号"));
		assertEquals(name, text(row(again, 0), R.id.itemName));
	}

	@Test
	public void deleteRemovesTickedUnits() throws Exception {
		final ZdqyActivity list = openList().get();
		int before = stored().size();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		assertTrue(list.findViewById(R.id.xxcj_del_layout).isShown());
		Ui.click(list, R.id.xxcj_del);
		assertEquals("请至少选择一项", Ui.toast());

		String first = text(row(list, 0), R.id.itemName);
		String second = text(row(list, 1), R.id.itemName);
		// In delete mode a row click ticks the row instead of opening its detail.
		Ui.click(row(list, 0));
		Ui.click(row(list, 1));
		Ui.click(list, R.id.xxcj_del);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		// The name check below relies on unit names being unique in the store.
		assertEquals(before - 2, stored().size());
		for (JsonElement e : stored()) {
			String name = e.getAsJsonObject().get("enterpriseName").getAsString();
			assertFalse(name.equals(first) || name.equals(second));
		}
		assertFalse(first.equals(text(row(list, 0), R.id.itemName)));
	}

	@Test
	public void failuresReachTheUser() throws Exception {
		final ZdqyActivity list = openList().get();
		// The finally block restarts the server, so later tests have one even when an assertion
		// fails.
		StandInServer.stop();
		try {
			Ui.click(list, R.id.searchBtn);
			Ui.until(() -> "网络连接失败，请稍后重试".equals(Ui.toast()));
			assertFalse(list.findViewById(cn.welravia.widget.R.id.tipLayout).isShown());
		} finally {
			StandInServer.start();
		}
		// Only id 9999 is set, and the store has no record with that id, so the detail request
		// gets the not-found reply.
		Intent gone = new Intent().putExtra("entity", new com.google.gson.Gson().fromJson(
				"{\"id\":\"9999\"}", cn.welravia.sqxxh.resp.ZdqyResp.Enterprise.class));
		Ui.start(ZdqyDetailActivity.class, gone);
		Ui.until(() -> "记录不存在".equals(Ui.toast()));
	}

	static android.widget.EditText field(Activity a, int id) {
		// Child 1 of an InputField is taken as its EditText; value below reads child 1 of an
		// OutputLable the same way.
		return (android.widget.EditText) ((InputField) a.findViewById(id)).getChildAt(1);
	}

	static void fill(Activity a, int id, String value) {
		((InputField) a.findViewById(id)).setValue(value);
	}

	static String value(Activity a, int id) {
		return ((TextView) ((OutputLable) a.findViewById(id)).getChildAt(1)).getText().toString();
	}
}
