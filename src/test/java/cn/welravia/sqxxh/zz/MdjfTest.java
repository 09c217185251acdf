/*
 * Robolectric tests of the dispute list MdjfActivity, its add form, and its detail and
 * flow-tracking screens, each run after wgy logs in. Expected values come from the records under
 * key 3003 in the server data. The tests read those records both to predict what the list shows
 * and to confirm what a submit changed. open() builds activities directly with Robolectric and is
 * reused by the other test classes.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MdjfTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** The list as the menu (no extras) or the to-do ticker (type 1) starts it. */
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
		// Sets the component on the caller's intent and builds the activity through setup(). It
		// returns only after the list has at least one row, so callers can read rows straight
		// away.
		intent.setComponent(new ComponentName("cn.welravia.sqxxh.zz", type.getName()));
		ActivityController<T> list = Robolectric.buildActivity(type, intent).setup();
		Ui.until(() -> ZdqyTest.rows(list.get()) > 0);
		return list;
	}

	/**
	 * Gson returns the live array rather than a copy, so records added or changed by a submit show
	 * up in later calls.
	 */
	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3003");
	}

	@Test
	public void listPagesSearchesByDateAndShowsLevels() throws Exception {
		final Activity list = open(MdjfActivity.class, new Intent()).get();
		// The first page holds ten rows. moreBtn loads the rest until the row count equals the
		// number of stored records.
		assertEquals(10, ZdqyTest.rows(list));
		Ui.click(list.findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> ZdqyTest.rows(list) == stored().size());
		// Row 0 shows the last stored record, so the list is newest first. Its disputeLevel, 1 to
		// 3, picks the drawable by index level - 1; for example, level 2 expects level_2.
		JsonObject last = stored().get(stored().size() - 1).getAsJsonObject();
		android.view.View row = ZdqyTest.row(list, 0);
		assertEquals("当事人：" + last.get("name").getAsString(), ZdqyTest.text(row, R.id.nameDesc));
		int level = last.get("disputeLevel").getAsInt();
		assertEquals(new int[] { R.drawable.level_1, R.drawable.level_2, R.drawable.level_3 }[level - 1],
				shadowOf(((ImageView) row.findViewById(R.id.levelImg)).getDrawable()).getCreatedFromResId());

		((DatePicker) list.findViewById(R.id.startTime)).setValue("2026-11-03");
		((DatePicker) list.findViewById(R.id.endTime)).setValue("2026-11-05");
		// The search from 2026-11-03 to 2026-11-05 is expected to return three rows from the
		// server data.
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 3);

		// Counts the stored records with status "1". Opening the list with the extra type "1" must
		// show exactly that many rows.
		int submitted = 0;
		for (com.google.gson.JsonElement e : stored()) {
			submitted += "1".equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
		}
		assertEquals(submitted, ZdqyTest.rows(open(MdjfActivity.class, new Intent().putExtra("type", "1")).get()));
	}

	@Test
	public void addChecksFormThenSubmitsAndListShowsIt() throws Exception {
		ActivityController<MdjfActivity> controller = open(MdjfActivity.class, new Intent());
		final MdjfActivity list = controller.get();
		// btn2 opens the add form. The list is then paused and stopped, so that restart().resume()
		// later replays the return to the list and makes it reload.
		Ui.click(list, R.id.btn2);
		final Activity add = Ui.next(list);
		controller.pause().stop();
		// Submit checks the dispute type first, with a toast, and then the overview field, with an
		// error. Each value is filled only after its refusal has been asserted.
		Ui.until(() -> ((SelectOne) add.findViewById(R.id.mdjfType)).getSelected() != null);
		Ui.click(add, R.id.submitBtn);
		assertEquals("请选择纠纷类型", Ui.toast());
		((SelectOne) add.findViewById(R.id.mdjfType)).setValue("2");
		((SelectOne) add.findViewById(R.id.mdjfLevel)).setValue("1");
		ZdqyTest.fill(add, R.id.name, "苏明辉");
		Ui.click(add, R.id.submitBtn);
		assertEquals("纠纷概况不能为空", ZdqyTest.field(add, R.id.content).getError().toString());
		ZdqyTest.fill(add, R.id.content, "夫妻因财产分割争执");
		Ui.click(add, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()) && add.isFinishing());

		// The resumed list must show the new record at the top, with type 2 shown as its bracketed
		// label. The stored record is saved with status "1".
		controller.restart().resume();
		Ui.until(() -> ZdqyTest.rows(list) > 0 && "当事人：苏明辉".equals(ZdqyTest.text(ZdqyTest.row(list, 0), R.id.nameDesc)));
		assertEquals("[婚姻家庭纠纷]", ZdqyTest.text(ZdqyTest.row(list, 0), R.id.mdjfType));
		JsonObject saved = stored().get(stored().size() - 1).getAsJsonObject();
		assertEquals("1", saved.get("status").getAsString());
	}

	@Test
	public void detailAdvancesFlowAndTracksIt() throws Exception {
		final Activity list = open(MdjfActivity.class, new Intent()).get();
		JsonObject last = stored().get(stored().size() - 1).getAsJsonObject();
		// flows counts the record's steps before the submit. A successful submit from the detail
		// must add exactly one step, and the tracking list then shows flows + 1 entries, with wgy
		// as handler of the new entry at index flows.
		int flows = last.getAsJsonArray("flows").size();
		Ui.click(ZdqyTest.row(list, 0));
		final Activity detail = Ui.next(list);
		// The detail counts as loaded once its content equals the stored content; its type
		// selector then holds disputeKind.
		Ui.until(() -> last.get("content").getAsString().equals(((InputField) detail.findViewById(R.id.content)).getValue()));
		assertEquals(last.get("disputeKind").getAsString(), ((SelectOne) detail.findViewById(R.id.mdjfType)).getValue());
		Ui.click(detail, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()) && detail.isFinishing());
		assertEquals(flows + 1, last.getAsJsonArray("flows").size());

		Ui.click(ZdqyTest.row(list, 0));
		final Activity again = Ui.next(list);
		Ui.until(() -> ((InputField) again.findViewById(R.id.content)).getValue().length() > 0);
		Ui.click(again, R.id.btn2);
		Activity lcgz = Ui.next(again);
		ListView steps = (ListView) lcgz.findViewById(R.id.listView);
		assertEquals(flows + 1, steps.getCount());
		assertTrue(Ui.texts(steps.getAdapter().getView(flows, null, steps)).contains("办理人：wgy"));
	}
}
