/*
 * Drives the ship screens (CbActivity list, CbAddActivity, CbUpdateActivity) under Robolectric and
 * checks both what they show and what ends up stored under records "0002" in the StandInServer
 * data. setUp snapshots that array after login, and tearDown puts the snapshot back, so adds and
 * crew edits never leak into the next test. The static helpers turn rows, crew lines and stored
 * crew into newline-joined strings, so a whole list is compared with one assertEquals. addCrew
 * walks the crew dialog the way a user does.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.sqxxh.zz.cb.CbActivity;
import cn.welravia.sqxxh.zz.cb.CbAddActivity;
import cn.welravia.sqxxh.zz.cb.CbUpdateActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CbTest {

	/**
	 * Deep copy of the "0002" ships taken before each test. tearDown restores it, and its size is
	 * the index at which an added ship is expected.
	 */
	private JsonArray seed;

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
		// A deep copy is needed because records() returns the live array that the screens' saves
		// change, and a plain reference would change along with it.
		seed = records().deepCopy();
	}

	@After
	public void tearDown() {
		// JsonObject.add replaces the existing "0002" member, so ships added and crew changed
		// during the test are gone before the next one starts.
		StandInServer.data().getAsJsonObject("records").add("0002", seed);
	}

	/**
	 * Reads the live stored array, so assertions made after a save see exactly what the screen
	 * sent.
	 */
	static JsonArray records() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("0002");
	}

	/** The list as the menu starts it: the leaf's class by name, no extras. */
	static CbActivity openList() throws Exception {
		// Only FLAG_ACTIVITY_NEW_TASK and a component named by class, with no extras, so the list
		// is tested on just what the menu passes.
		Intent leaf = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
				new ComponentName("cn.welravia.sqxxh.zz", CbActivity.class.getName()));
		// setup() runs create, start and resume. The list is handed back only once the condition
		// of at least one row holds.
		CbActivity list = Robolectric.buildActivity(CbActivity.class, leaf).setup().get();
		Ui.until(() -> ZdqyTest.rows(list) > 0);
		return list;
	}

	/**
	 * Every row's cbName text followed by a newline, so three ships give three lines each ending
	 * in a newline, and an empty list gives an empty string.
	 */
	static String names(Activity list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ZdqyTest.rows(list); i++) {
			sb.append(ZdqyTest.text(ZdqyTest.row(list, i), R.id.cbName)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Expects the joined names to equal expect exactly, so both the order and the number of rows
	 * after the search count.
	 */
	static void search(Activity list, String expect) throws Exception {
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> expect.equals(names(list)));
	}

	/** Crew rows shown: "name idCard" each. */
	static String crew(Activity a) {
		// Each child of conatiner is one crew row, rendered as "name idCard" plus a newline.
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.conatiner);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			sb.append(((TextView) row.findViewById(R.id.name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.idCard)).getText()).append('\n');
		}
		return sb.toString();
	}

	static void addCrew(Activity a, String name, String idCard) {
		Ui.click(a, R.id.cbAddBtn);
		// The dialog is taken as the latest shown, so this lookup must follow the cbAddBtn click
		// that opened it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((InputField) dialog.findViewById(R.id.cbName)).setValue(name);
		((InputField) dialog.findViewById(R.id.cbIdCard)).setValue(idCard);
		Ui.click(dialog.findViewById(R.id.saveBtn));
	}

	/**
	 * One line per stored crew entry, as boatmanId then boatmanName, so comparisons also check the
	 * ids stored with the crew.
	 */
	static String storedCrew(JsonObject ship) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : ship.getAsJsonArray("boatmanInfoList")) {
			JsonObject man = e.getAsJsonObject();
			sb.append(man.get("boatmanId").getAsString()).append(' ').append(man.get("boatmanName").getAsString()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void listSearchesByShipNameAndDates() throws Exception {
		CbActivity list = openList();
		// The three seeded ships appear in this order before any search.
		assertEquals("闽厦货00321\n闽厦渔05678\n闽厦渔01234\n", names(list));
		// A part of the name keeps only the ships whose name contains it: two of the three.
		Ui.type(list, R.id.shipName, "渔");
		search(list, "闽厦渔05678\n闽厦渔01234\n");
		Ui.click(list, R.id.moreBtn);
		// The date pickers sit in moreLayout, which shows only after moreBtn.
		assertTrue(list.findViewById(R.id.moreLayout).isShown());
		((ExtDatePicker) list.findViewById(R.id.startTime)).setValue("2026-11-01");
		((ExtDatePicker) list.findViewById(R.id.endTime)).setValue("2026-11-30");
		// Name and date range together narrow the list to a single ship.
		search(list, "闽厦渔05678\n");
		Ui.type(list, R.id.shipName, "");
		// With the name cleared, the date range alone brings back the other ship that falls inside
		// it.
		search(list, "闽厦货00321\n闽厦渔05678\n");
		assertEquals("船员未持证", ZdqyTest.text(ZdqyTest.row(list, 0), R.id.desc));
	}

	@Test
	public void shipIsAddedWithItsCrew() throws Exception {
		CbActivity list = openList();
		Ui.click(list, R.id.btn2);
		Activity add = Ui.next(list);
		assertTrue(add instanceof CbAddActivity);
		// Saving an empty form reports the ship name first. The suspicious-condition error appears
		// only after the name is filled, so the checks run in that order.
		Ui.click(add, R.id.addBtn);
		assertEquals("船号不能为空！", ((EditText) add.findViewById(R.id.cbName)).getError());
		Ui.type(add, R.id.cbName, "闽厦渔09999");
		Ui.click(add, R.id.addBtn);
		assertEquals("可疑情况不能为空！", ((EditText) add.findViewById(R.id.suspiciousCondition)).getError());

		Ui.click(add, R.id.cbAddBtn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Ui.click(dialog.findViewById(R.id.saveBtn));
		// The error sits on the InputField's EditText at child index 1, and the dialog stays open.
		// It is dismissed by hand so addCrew finds a fresh latest dialog.
		assertEquals("船员姓名不能为空", ((EditText) ((InputField) dialog.findViewById(R.id.cbName)).getChildAt(1)).getError());
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		addCrew(add, "黄阿福", "350203196505050055");
		addCrew(add, "郑小龙", "350203199006060066");
		assertEquals("黄阿福 350203196505050055\n郑小龙 350203199006060066\n", crew(add));
		// Deleting crew row 0 removes the first member and leaves the second.
		Ui.click(((LinearLayout) add.findViewById(R.id.conatiner)).getChildAt(0).findViewById(R.id.delBtn));
		assertEquals("郑小龙 350203199006060066\n", crew(add));

		Ui.type(add, R.id.suspiciousCondition, "夜间无灯航行");
		((RadioGroup) add.findViewById(R.id.deviceRg)).check(R.id.deviceR1);
		Ui.click(add, R.id.addBtn);
		// The save has finished once the add screen has asked to start its next activity, so the
		// stored record is read only after that.
		Ui.until(() -> shadowOf(add).peekNextStartedActivity() != null);
		// New ships are appended after the seeded ones, so the new record sits at index
		// seed.size().
		JsonObject ship = records().get(seed.size()).getAsJsonObject();
		assertEquals("闽厦渔09999", ship.get("shipName").getAsString());
		assertEquals("0", ship.get("device").getAsString());
		assertEquals("1", ship.get("boatmanCard").getAsString());
		// Only the member left after the delete is stored, with boatmanId 4.
		assertEquals("4 郑小龙\n", storedCrew(ship));
		Activity again = Ui.next(add);
		Ui.until(() -> ZdqyTest.rows(again) > 0);
		assertEquals("闽厦渔09999", ZdqyTest.text(ZdqyTest.row(again, 0), R.id.cbName));
	}

	@Test
	public void shipIsEditedFromItsRowWithCrewAddedAndRemoved() throws Exception {
		CbActivity list = openList();
		// Row 2 is the third listed ship, whose stored id is "1" as looked up below.
		Ui.click(ZdqyTest.row(list, 2));
		Activity edit = Ui.next(list);
		assertTrue(edit instanceof CbUpdateActivity);
		// The crew rows are filled in after the screen opens, so the full crew string is the
		// condition.
		Ui.until(() -> crew(edit).equals("王大海 350203197001010011\n陈水生 350203198002020022\n"));
		assertEquals("闽厦渔01234", ((EditText) edit.findViewById(R.id.cbName)).getText().toString());
		assertEquals(R.id.deviceR0, ((RadioGroup) edit.findViewById(R.id.deviceRg)).getCheckedRadioButtonId());
		// Removes the first loaded member before a new one is added.
		Ui.click(((LinearLayout) edit.findViewById(R.id.conatiner)).getChildAt(0).findViewById(R.id.delBtn));
		addCrew(edit, "张阿三", "350203199507070077");
		assertEquals("陈水生 350203198002020022\n张阿三 350203199507070077\n", crew(edit));
		Ui.type(edit, R.id.suspiciousCondition, "有可疑货物");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> shadowOf(edit).peekNextStartedActivity() != null);
		JsonObject ship = StandInServer.find(records(), "1");
		assertEquals("有可疑货物", ship.get("suspiciousCondition").getAsString());
		// The kept member keeps boatmanId 2, the added one is stored as 4, and the removed one is
		// gone.
		assertEquals("2 陈水生\n4 张阿三\n", storedCrew(ship));
		// An edit must not append: the count still equals the snapshot's.
		assertEquals(seed.size(), records().size());
		assertTrue(Ui.next(edit) instanceof CbActivity);
	}
}
