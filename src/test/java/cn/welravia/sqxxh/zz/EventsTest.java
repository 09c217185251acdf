/*
 * Covers the pending-items screen, the fire list with its date filter, the fire add form with a
 * photo and next-step chooser, and the fire detail screen, all against the StandInServer data.
 * Expected row counts come from count() over the stored records rather than fixed numbers, so the
 * assertions follow the seed data. Each test logs in during setUp, and screens are opened the way
 * the menu opens them: by component class name, with no extras. The filter screen's answer is
 * handed back to the list with receiveResult, because that step is driven explicitly.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.WDatePicker;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** A screen as the menu starts it: its class by name, no extras. */
	static <T extends Activity> T open(Class<T> type) {
		// Only FLAG_ACTIVITY_NEW_TASK and the component, so each screen gets nothing more than the
		// menu gives it.
		return Ui.start(type, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.setComponent(new ComponentName("cn.welravia.sqxxh.zz", type.getName())));
	}

	/**
	 * Matches a row whose text starts with name plus a newline, so a name that is only a prefix of
	 * a longer title does not match. If no row matches, the test fails.
	 */
	static int rowOf(Activity a, String name) {
		for (int i = 0; i < ZdqyTest.rows(a); i++) {
			if (rowText(a, i).startsWith(name + "\n")) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	static String rowText(Activity a, int i) {
		return Ui.texts(ZdqyTest.row(a, i));
	}

	@Test
	public void pendingItemsCountAndOpenTheirList() throws Exception {
		final DbsxActivity dbsx = open(DbsxActivity.class);
		// Expected pending fires are the stored "3040" records whose commitType is "1".
		final int fires = count("3040", "commitType", "1");
		Ui.until(() -> ZdqyTest.rows(dbsx) > 2);
		// A pending row reads as the title, a newline, the count, and a newline.
		assertEquals("消防火灾\n" + fires + "\n", rowText(dbsx, rowOf(dbsx, "消防火灾")));
		// General events are counted from "3042" by progress "2".
		assertEquals("通用事件\n" + count("3042", "progress", "2") + "\n", rowText(dbsx, rowOf(dbsx, "通用事件")));
		Ui.click(ZdqyTest.row(dbsx, rowOf(dbsx, "消防火灾")));
		// The intent is peeked, not taken, so it is still there for the next step. It carries
		// status "2".
		Intent next = shadowOf(dbsx).peekNextStartedActivity();
		assertEquals("2", next.getStringExtra("status"));
		final Activity fire = Ui.next(dbsx);
		assertTrue(fire instanceof XfhzActivity);
		// The fire list opened from the pending row shows exactly the pending fires.
		Ui.until(() -> ZdqyTest.rows(fire) == fires);

		Activity ybsx = open(YbsxActivity.class);
		Ui.click(ybsx, R.id.moreBtn);
		assertEquals(View.VISIBLE, ybsx.findViewById(R.id.moreLayout).getVisibility());
	}

	@Test
	public void fireRecordsNarrowedByTheDateFilter() throws Exception {
		final XfhzActivity list = open(XfhzActivity.class);
		// count with an empty field counts every stored fire, so the unfiltered list shows all of
		// them.
		Ui.until(() -> ZdqyTest.rows(list) == count("3040", "", ""));
		Ui.click(list, R.id.filter_more_btn);
		// The request intent is kept so the filter's result can be delivered to the list as the
		// answer to it.
		Intent asked = shadowOf(list).peekNextStartedActivity();
		Activity filter = Ui.next(list);
		((WDatePicker) filter.findViewById(R.id.begin)).setDate("2026-11-01");
		Ui.click(filter, R.id.finishBtn);
		assertTrue(filter.isFinishing());
		// receiveResult passes the filter's result intent to the list as the answer to asked.
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK,
				shadowOf(filter).getResultIntent());
		// A start date alone excludes exactly one stored fire, so the list holds one row fewer.
		Ui.until(() -> ZdqyTest.rows(list) == count("3040", "", "") - 1);
		// The summary shows the start date, a slash, and nothing for the end.
		assertEquals("2026-11-01/\n", Ui.texts(list.findViewById(R.id.filterString)));
	}

	/**
	 * Returns the first record of the type whose field equals value, or null. A record without
	 * that field throws a NullPointerException at getAsString.
	 */
	static com.google.gson.JsonObject stored(String type, String field, String value) {
		for (com.google.gson.JsonElement e : StandInServer.data().getAsJsonObject("records").getAsJsonArray(type)) {
			if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Stored records whose field holds the value; all of them for an empty field. */
	static int count(String type, String field, String value) {
		int n = 0;
		for (com.google.gson.JsonElement e : StandInServer.data().getAsJsonObject("records").getAsJsonArray(type)) {
			// An empty field counts each record without reading it. Otherwise the field's string
			// must equal value.
			n += field.isEmpty() || value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Matches anywhere in the row text, not only at the start. If nothing matches, the test fails
	 * with the text it looked for.
	 */
	static View rowWith(Activity a, String text) {
		for (int i = 0; i < ZdqyTest.rows(a); i++) {
			if (rowText(a, i).contains(text)) {
				return ZdqyTest.row(a, i);
			}
		}
		throw new AssertionError(text);
	}

	static Intent photo() {
		// Has the shape of an image-capture result: a small bitmap under "data".
		return new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void fireRecordAddedWithPhotoAndSubmitted() throws Exception {
		XfhzActivity list = open(XfhzActivity.class);
		Ui.click(list, R.id.btn2);
		final XfhzAddActivity add = (XfhzAddActivity) Ui.next(list);
		final SelectOne step = (SelectOne) add.findViewById(R.id.nextStepInfoArray);
		// The staff chooser follows the step chooser. The default step shows one staff entry, and
		// choosing E2 switches it to another.
		Ui.until(() -> "社区管理员".equals(((SelectOne) add.findViewById(R.id.nextStepStaffArray)).getSelected()));
		step.setValue("E2");
		Ui.until(() -> "街道办事员".equals(((SelectOne) add.findViewById(R.id.nextStepStaffArray)).getSelected()));
		Ui.click(add, R.id.submitBtn);
		// Submitting without an address reports that field first.
		assertEquals("火灾地点不能为空", Ui.toast());
		ZdqyTest.fill(add, R.id.address, "鹭江道1号");
		((DatePicker) add.findViewById(R.id.happenTime)).setValue("2026-12-10");
		ZdqyTest.fill(add, R.id.cause, "烟头引燃");
		// Delivers the photo as request code 1 straight to onActivityResult, as a camera return
		// would.
		add.onActivityResult(1, Activity.RESULT_OK, photo());
		Ui.click(add, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		JsonObject fire = stored("3040", "address", "鹭江道1号");
		// A submit stores commitType "1", the staff chosen through step E2 as nextStaffId "1003",
		// and an attachment path under /upload/.
		assertEquals("1", fire.get("commitType").getAsString());
		assertEquals("1003", fire.get("nextStaffId").getAsString());
		assertTrue(fire.get("attachments").getAsString().startsWith("/upload/"));
		final Activity again = Ui.next(add);
		// The list opened after saving shows the new fire as its first row.
		Ui.until(() -> ZdqyTest.rows(again) > 0 && rowText(again, 0).startsWith("鹭江道1号"));
	}

	@Test
	public void fireDetailEditsADraftAndShowsASubmittedOneReadOnly() throws Exception {
		final XfhzActivity list = open(XfhzActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) > 0);
		Ui.click(rowWith(list, "大同路18号民房"));
		final Activity draft = Ui.next(list);
		Ui.until(() -> "用火不慎".equals(ZdqyTest.field(draft, R.id.cause).getText().toString()));
		ZdqyTest.fill(draft, R.id.cause, "燃气泄漏");
		// addBtn on a draft saves the changed cause but keeps commitType "0", so the record is not
		// submitted.
		Ui.click(draft, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		assertEquals("燃气泄漏", stored("3040", "id", "2").get("cause").getAsString());
		assertEquals("0", stored("3040", "id", "2").get("commitType").getAsString());

		Ui.click(rowWith(list, "思明北路5号店铺"));
		final Activity sent = Ui.next(list);
		Ui.until(() -> "电动车充电".equals(ZdqyTest.field(sent, R.id.cause).getText().toString()));
		// A submitted record opens read-only: no save button is shown and the cause field is
		// disabled.
		assertFalse(sent.findViewById(R.id.addBtn).isShown());
		assertFalse(ZdqyTest.field(sent, R.id.cause).isEnabled());
		Ui.click(sent, R.id.btn2);
		// getNextStartedActivity takes the intent. btn2 asks for MoreDialogActivity with type "1".
		Intent more = shadowOf(sent).getNextStartedActivity();
		assertEquals(MoreDialogActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("1", more.getStringExtra("type"));
	}
}
