/*
 * Drives the permanent and floating population lists, their add-or-modify and check screens, and
 * CzrkDetailActivity under Robolectric, against the records of types "4001" and "4002" in
 * StandInServer. The lists open through XxcjTest.menu after the login in setUp, and rows, row
 * texts and form fields are read with the helpers of ZdqyTest. Each test that saves checks both
 * the toast and the stored record, which record finds by name.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.zz.zzcity.activity.FloatingPopAddOrModifyActivity;
import cn.welravia.sqxxh.zz.zzcity.activity.FloatingPopCheckActivity;
import cn.welravia.sqxxh.zz.zzcity.activity.FloatingPopListActivity;
import cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopAddOrModifyActivity;
import cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopCheckActivity;
import cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopListActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZzcityTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	static JsonArray stored(String type) {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray(type);
	}

	static JsonObject record(String type, String name) {
		// Scans by the "name" field and returns the first match, or null when nothing matches;
		// every record must carry a name, or getAsString fails.
		for (int i = 0; i < stored(type).size(); i++) {
			if (stored(type).get(i).getAsJsonObject().get("name").getAsString().equals(name)) {
				return stored(type).get(i).getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Only the name box changes; other filters, such as the id card box, keep their text between
	 * searches.
	 */
	static void search(Activity list, String name) throws Exception {
		Ui.type(list, R.id.unitName, name);
		Ui.click(list, R.id.searchBtn);
	}

	/** Opens a list row's detail and waits for its base tab. */
	static Activity detail(Activity list, int id, String name) throws Exception {
		// The search must give exactly one row, so the name must be unique in the list; id names
		// the layout that must show it.
		search(list, name);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		Ui.click(ZdqyTest.row(list, 0));
		final Activity check = Ui.next(list);
		Ui.until(() -> Ui.texts(check.findViewById(id)).contains(name));
		return check;
	}

	@Test
	public void permanentListLoadsSearchesAndOffersToAddTheMissing() throws Exception {
		final Activity list = XxcjTest.menu(PermanentPopListActivity.class);
		// The first page shows at most 10 rows: with 7 records stored it shows 7.
		Ui.until(() -> ZdqyTest.rows(list) == Math.min(10, stored("4001").size()));
		search(list, "李秀兰");
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		Ui.type(list, R.id.unitIdCard, "350203197505120025");
		search(list, "");
		// The name is cleared but the id card stays, so the id card alone must pick 张国庆.
		Ui.until(() -> ZdqyTest.rows(list) == 1 && "张国庆".equals(XxcjTest.name(list, 0)));
		search(list, "查无此人");
		// A search with no match offers to add the person; accepting opens the add screen with the
		// searched name filled in.
		Ui.click(Ui.dialogWith("未找到相关人员是否新增").getButton(DialogInterface.BUTTON_POSITIVE));
		Activity add = Ui.next(list);
		assertTrue(add instanceof PermanentPopAddOrModifyActivity);
		assertEquals("查无此人", ZdqyTest.field(add, R.id.name).getText().toString());
	}

	@Test
	public void permanentDeleteRemovesTickedRows() throws Exception {
		final Activity list = XxcjTest.menu(PermanentPopListActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) > 1);
		int before = stored("4001").size();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		Ui.click(list, R.id.bottom_del);
		// Deleting with nothing ticked only gives a toast, worded differently from the Zdqy
		// list's.
		assertEquals("请至少选择一项数据", Ui.toast());
		String first = XxcjTest.name(list, 0);
		Ui.click(ZdqyTest.row(list, 0));
		Ui.click(list, R.id.bottom_del);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		assertEquals(before - 1, stored("4001").size());
		// record gives null once no stored row carries the deleted name.
		assertEquals(null, record("4001", first));
	}

	@Test
	public void permanentAddThenDetailThenEdit() throws Exception {
		final Activity list = XxcjTest.menu(PermanentPopListActivity.class);
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);
		ZdqyTest.fill(add, R.id.name, "林小红");
		((SelectOne) add.findViewById(R.id.gender)).setValue("F");
		ZdqyTest.fill(add, R.id.identityCard, "350203199001010026");
		((SelectOne) add.findViewById(R.id.career)).setValue("学生");
		ZdqyTest.fill(add, R.id.registerAddrCode, "350206");
		ZdqyTest.fill(add, R.id.registerAddress, "湖里大道1号");
		Ui.click(add, R.id.saveBtn);
		Ui.until(() -> "添加成功".equals(Ui.toast()));
		JsonObject saved = record("4001", "林小红");
		assertEquals("学生", saved.get("career").getAsString());
		// Fields left empty are stored as empty strings rather than left out, as career is for the
		// floating record.
		assertEquals("", saved.get("marryStatus").getAsString());

		// The add screen opens a new list, and the search runs there rather than in the first
		// list.
		final Activity again = Ui.next(add);
		Activity check = detail(again, R.id.xxcj_check_layout, "林小红");
		String shown = Ui.texts(check.findViewById(R.id.xxcj_check_layout));
		// Check screens put each label and its value on their own lines, and the padded label must
		// match the layout's spacing; gender "F" shows as 女. shown is the failure message.
		assertTrue(shown, shown.contains("性        别\n女\n") && shown.contains("户籍地代码\n350206\n"));

		Ui.click(check, R.id.btn2);
		Activity edit = Ui.next(check);
		assertEquals("350206", ZdqyTest.field(edit, R.id.registerAddrCode).getText().toString());
		assertEquals("湖里大道1号", ZdqyTest.field(edit, R.id.registerAddress).getText().toString());
		ZdqyTest.fill(edit, R.id.contactTel, "0592-1234567");
		int before = stored("4001").size();
		Ui.click(edit, R.id.saveBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		// Modifying replaces the record in place, so the store keeps its size; contactTel is
		// stored as telephone.
		assertEquals(before, stored("4001").size());
		assertEquals("0592-1234567", record("4001", "林小红").get("telephone").getAsString());
	}

	@Test
	public void permanentDetailShowsTheTabPicked() throws Exception {
		Activity list = XxcjTest.menu(PermanentPopListActivity.class);
		final Activity check = detail(list, R.id.xxcj_check_layout, "王建华");
		assertTrue(check instanceof PermanentPopCheckActivity);
		assertTrue(Ui.texts(check.findViewById(R.id.xxcj_check_layout)).contains("性        别\n男\n"));
		Ui.click(check, R.id.moreBtn);
		Ui.click(check, R.id.czrk_hyxx);
		// The marriage tab is drawn into the same layout as the base tab.
		Ui.until(() -> Ui.texts(check.findViewById(R.id.xxcj_check_layout)).contains("婚姻状况\n初婚\n"));
	}

	@Test
	public void floatingListAddDetailAndEdit() throws Exception {
		final Activity list = XxcjTest.menu(FloatingPopListActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) == Math.min(10, stored("4002").size()));
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);
		assertTrue(add instanceof FloatingPopAddOrModifyActivity);
		ZdqyTest.fill(add, R.id.name, "马超");
		ZdqyTest.fill(add, R.id.identityCard, "440101199101010011");
		ZdqyTest.fill(add, R.id.flowType, "流入");
		((DatePicker) add.findViewById(R.id.birthDate)).setValue("1991-01-01");
		Ui.click(add, R.id.saveBtn);
		Ui.until(() -> "添加成功".equals(Ui.toast()));
		assertEquals("", record("4002", "马超").get("career").getAsString());

		final Activity again = Ui.next(add);
		Activity check = detail(again, R.id.floatingpop_check_layout, "马超");
		assertTrue(check instanceof FloatingPopCheckActivity);
		String shown = Ui.texts(check.findViewById(R.id.floatingpop_check_layout));
		assertTrue(shown, shown.contains("性        别\n男\n") && shown.contains("出生日期\n1991-01-01\n"));
		Ui.click(check, R.id.btn2);
		Activity edit = Ui.next(check);
		assertEquals("马超", ZdqyTest.field(edit, R.id.name).getText().toString());
		// Volume-down must not finish the edit screen.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(edit.isFinishing());
		ZdqyTest.fill(edit, R.id.contactTel, "13800009999");
		Ui.click(edit, R.id.saveBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		assertEquals("13800009999", record("4002", "马超").get("telephone").getAsString());
	}

	@Test
	public void personDetailLoadsTheTabPicked() throws Exception {
		// flag "2" and identityCard pick the person; the screen opens on its base tab, which also
		// shows the spouse.
		Intent intent = new Intent().putExtra("flag", "2").putExtra("identityCard", "350203197505100001");
		final CzrkDetailActivity detail = Ui.start(CzrkDetailActivity.class, intent);
		final View shown = detail.findViewById(R.id.xxcj_check_layout);
		Ui.until(() -> Ui.texts(shown).contains("姓名\n王建华\n"));
		assertTrue(Ui.texts(shown).contains("配偶姓名\n配偶0\n"));
		Ui.click(detail, R.id.btn2);
		// btn2 shows the tab choices, and czrk_hyxx loads the marriage tab, whose title the header
		// must show.
		Ui.click(detail, R.id.czrk_hyxx);
		Ui.until(() -> Ui.texts(shown).contains("婚姻日期\n2000-10-01\n"));
		assertTrue(Ui.texts(detail.findViewById(R.id.header)).contains("婚姻信息"));
	}
}
