/*
 * Exercises the tysj.pt event list, add screen and detail screen against StandInServer, logged in
 * as wgy before each test. The list pages by ten and filters by content and progress, and the
 * expected counts come from EventsTest.count over the server's stored events. Adding and editing
 * go through the parties dialogs and a photo result. Each test then reads the stored event back
 * with EventsTest.stored to check what was sent.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.zz.tysj.pt.activity.DownloadAttachmentActivity;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjActivity;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjAddActivity;

@RunWith(RobolectricTestRunner.class)
public class TysjTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	static LinearLayout parties(Activity a) {
		// The partyName widget has its own conatiner layout, and every party row, picked or
		// written, is added under it.
		return (LinearLayout) a.findViewById(R.id.partyName).findViewById(R.id.conatiner);
	}

	@Test
	public void listPagesAndSearchesByContentAndProgress() throws Exception {
		final PtTysjActivity list = EventsTest.open(PtTysjActivity.class);
		// The first page holds ten rows. moreBtn fetches the rest, so the total must equal what
		// EventsTest.count reports for 3042 with no filter.
		Ui.until(() -> ZdqyTest.rows(list) == 10);
		Ui.click(list.findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> ZdqyTest.rows(list) == EventsTest.count("3042", "", ""));

		Ui.type(list, R.id.tysj_content, "井盖");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		// Row text is each shown text followed by a newline: the name, the date and the progress
		// label.
		assertEquals("井盖缺失\n2026-11-02\n办理中\n", EventsTest.rowText(list, 0));
		// The content filter is cleared first, so only progress 1 applies.
		Ui.type(list, R.id.tysj_content, "");
		((ExtSpinner) list.findViewById(R.id.tysj_progress)).setValue("1");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == EventsTest.count("3042", "progress", "1"));

		// 待办提示：只列办理中的，不能新增
		final PtTysjActivity todo = Ui.start(PtTysjActivity.class, new Intent().putExtra("status", "1"));
		// With the status extra set to 1, the list shows only the events counted with progress 2,
		// capped at the first page of ten, and it hides the add button.
		Ui.until(() -> ZdqyTest.rows(todo) == Math.min(10, EventsTest.count("3042", "progress", "2")));
		assertFalse(todo.findViewById(R.id.btn2).isShown());
	}

	@Test
	public void addWithPickedAndWrittenPartiesAndAPhoto() throws Exception {
		ActivityController<PtTysjActivity> controller = Robolectric.buildActivity(PtTysjActivity.class).setup();
		final PtTysjActivity list = controller.get();
		Ui.click(list, R.id.btn2);
		final Activity add = Ui.next(list);
		assertTrue(add instanceof PtTysjAddActivity);
		// The list is paused and stopped, as it would be behind the add screen. Later it is
		// restarted so that it reloads and shows the new event.
		controller.pause().stop();
		// The add form loads its next-step staff in the background, and waiting for 社区管理员 means
		// the form is ready.
		Ui.until(() -> "社区管理员".equals(((SelectOne) add.findViewById(R.id.nextStepStaffArray)).getSelected()));

		Ui.click(add.findViewById(R.id.partyName).findViewById(R.id.addBtn1));
		final Dialog pick = ShadowDialog.getLatestDialog();
		final ListView rows = (ListView) pick.findViewById(cn.welravia.widget.R.id.refreshListView);
		// The picker's list must hold more than one row before a unit is chosen.
		Ui.until(() -> rows.getCount() > 1);
		SelectTree unit = (SelectTree) pick.findViewById(R.id.orgType);
		Ui.click(unit.editText);
		// MainFrameTest.grids finds the open list whose texts are these two streets. Choosing
		// index 1 puts 鹭江街道 in the tree field.
		ListView orgs = MainFrameTest.grids("中华街道\n鹭江街道\n");
		orgs.performItemClick(orgs.getChildAt(1), 1, 1);
		assertEquals("鹭江街道", unit.editText.getText().toString());
		View first = rows.getAdapter().getView(0, null, rows);
		String picked = Ui.texts(first.findViewById(R.id.name)).trim();
		Ui.click(first);
		// Clicking the first row selects it, and btn2 saves the selection as a party.
		Ui.click(pick.findViewById(R.id.btn2));
		// The picker keeps its selection: saving it again adds no row twice.
		Ui.click(add.findViewById(R.id.partyName).findViewById(R.id.addBtn1));
		Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
		Ui.click(add.findViewById(R.id.partyName).findViewById(R.id.addBtn2));
		Dialog write = ShadowDialog.getLatestDialog();
		((InputField) write.findViewById(R.id.name)).setValue("赵路人");
		((InputField) write.findViewById(R.id.age)).setValue("30");
		Ui.click(write.findViewById(R.id.btn2));
		// The container now has four child views. The stored event later holds exactly two
		// parties: the picked one first, then the written one.
		assertEquals(4, parties(add).getChildCount());

		Ui.click(add, R.id.submitBtn);
		// Submitting an empty form is refused with the event-name toast.
		assertEquals("事件名称不能为空", Ui.toast());
		((InputField) add.findViewById(R.id.eventName)).setValue("电线裸露");
		((DatePicker) add.findViewById(R.id.happenTime)).setValue("2026-12-12");
		((InputField) add.findViewById(R.id.occurred)).setValue("镇海路1号");
		((InputField) add.findViewById(R.id.content)).setValue("电线垂落人行道");
		// onActivityResult is protected on Activity, so it is called through reflection. This
		// hands in the photo as if a request with code 1 had returned OK.
		java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(add, 1, Activity.RESULT_OK, EventsTest.photo());
		Ui.click(add, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		assertTrue(add.isFinishing());
		// Restarting and resuming the list makes it reload, so the new event shows in the first
		// row.
		controller.restart().resume();
		Ui.until(() -> ZdqyTest.rows(list) > 0 && EventsTest.rowText(list, 0).startsWith("电线裸露"));
		JsonObject event = EventsTest.stored("3042", "eventName", "电线裸露");
		// A new event is stored with progress 2 and an attachment path under /upload/. The written
		// party's age is stored as iBirthday.
		assertEquals("2", event.get("progress").getAsString());
		assertTrue(event.get("attachments").getAsString().startsWith("/upload/"));
		JsonArray saved = event.getAsJsonArray("parties");
		assertEquals(2, saved.size());
		assertEquals(picked, saved.get(0).getAsJsonObject().get("iName").getAsString());
		assertEquals("赵路人", saved.get(1).getAsJsonObject().get("iName").getAsString());
		assertEquals("30", saved.get(1).getAsJsonObject().get("iBirthday").getAsString());
		Ui.click(ZdqyTest.row(list, 0));
		final Activity detail = Ui.next(list);
		// Opening the event loads its attachment list in the background, and the list must show
		// the uploader wgy.
		Ui.until(() -> Ui.texts(detail.findViewById(R.id.attach_list)).contains("上传人：wgy"));
	}

	@Test
	public void detailRemovesAPartySavesAndOpensItsAttachment() throws Exception {
		// Searching progress 1 with 占道 leaves exactly one event. That event has four party child
		// views and an xc.png attachment.
		final PtTysjActivity list = EventsTest.open(PtTysjActivity.class);
		((ExtSpinner) list.findViewById(R.id.tysj_progress)).setValue("1");
		Ui.type(list, R.id.tysj_content, "占道");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		Ui.click(ZdqyTest.row(list, 0));
		final Activity detail = Ui.next(list);
		Ui.until(() -> parties(detail).getChildCount() == 4);
		assertEquals("大同路8号", Ui.texts(parties(detail).getChildAt(0).findViewById(R.id.address)).trim());

		View attachment = detail.findViewById(R.id.attach_list);
		assertTrue(Ui.texts(attachment).contains("xc.png"));
		Ui.click(attachment.findViewById(R.id.downloadBtn));
		// The download button starts DownloadAttachmentActivity with the file's server url in
		// DownloadUrl.
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(DownloadAttachmentActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("DownloadUrl").endsWith("/www/tysj/xc.png"));

		// Removing the first party and saving with addBtn leaves one party, 王摊主, and stores the
		// edited content. Progress stays 1.
		Ui.click(parties(detail).getChildAt(0).findViewById(R.id.delBtn));
		((InputField) detail.findViewById(R.id.content)).setValue("占道经营，已劝离");
		Ui.click(detail, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		JsonObject event = EventsTest.stored("3042", "eventName", "占道经营");
		assertEquals("占道经营，已劝离", event.get("content").getAsString());
		assertEquals("1", event.get("progress").getAsString());
		assertEquals(1, event.getAsJsonArray("parties").size());
		assertEquals("王摊主", event.getAsJsonArray("parties").get(0).getAsJsonObject().get("iName").getAsString());
	}
}
