/*
 * Exercises the document circulation list and its forms against the records StandInServer holds
 * under key 3024. Each test starts from a fresh copy of the seeded records and logs in; openList
 * starts the list either plain or with docType and status extras. From the list, tests page and
 * filter, delete drafts, and create each kind of document through btn2's menu. They also reach
 * details and their "更多" menu, which leads on to editing, attachments and record lists. Helpers
 * open these screens in the needed order, tick recipients in contact dialogs and wait for toasts.
 * Tests then check both the screens and the stored JSON.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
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
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GwlzTest {

	/** The documents as seeded, put back before each test. */
	private static JsonArray seed;

	@Before
	public void setUp() throws Exception {
		Ui.server();
		JsonObject records = StandInServer.data().getAsJsonObject("records");
		// Captured only while seed is still null, before any test has changed the records. Later
		// tests only copy from it.
		if (seed == null) {
			seed = records.getAsJsonArray("3024").deepCopy();
		}
		// Each test gets its own deep copy, so its changes never reach seed and every test starts
		// from the same records.
		records.add("3024", seed.deepCopy());
		LoginTest.login("wgy", "123456");
	}

	/** The list as the menu starts it (no extras), or as the to-do ticker does (docType, status). */
	static ActivityController<GwlzActivity> openList(Intent intent) throws Exception {
		// Only the component is set here; any docType and status extras come in with the caller's
		// intent.
		intent.setComponent(new ComponentName("cn.welravia.sqxxh.zz", GwlzActivity.class.getName()));
		ActivityController<GwlzActivity> list = Robolectric.buildActivity(GwlzActivity.class, intent).setup();
		// Returns once the first page has rows, so callers can index rows at once.
		Ui.until(() -> ZdqyTest.rows(list.get()) > 0);
		return list;
	}

	/** The texts of a row, "" while the list has no such row yet. */
	static String rowText(Activity list, int i) {
		// Guarding the index lets Ui.until lambdas call this while the list is still empty or
		// shorter than i.
		return i < ZdqyTest.rows(list) ? Ui.texts(ZdqyTest.row(list, i)) : "";
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3024");
	}

	static JsonObject last() {
		// New documents are appended, so the last element is the one saved most recently.
		return stored().get(stored().size() - 1).getAsJsonObject();
	}

	@Test
	public void listPagesAndSearches() throws Exception {
		final GwlzActivity list = openList(new Intent()).get();
		assertEquals("公文流转", title(list));
		// The first page holds 10 rows; the footer's more button brings in the remaining 3 of 13.
		assertEquals(10, ZdqyTest.rows(list));
		assertEquals("十二月份网格员例会通知\n信息发布\n待办\n2026-12-01 08:00\n", rowText(list, 1));
		assertEquals(R.drawable.level_9, shadowOf(((android.widget.ImageView) ZdqyTest.row(list, 1)
				.findViewById(R.id.levelImg)).getDrawable()).getCreatedFromResId());
		// the list's own "更多" footer, not the search block's button of the same id
		Ui.click(list.findViewById(R.id.listView).findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> ZdqyTest.rows(list) == 13);

		// The activity-wide lookup reaches the search block's moreBtn, which shows the filter
		// fields used below.
		Ui.click(list, R.id.moreBtn);
		((ExtSpinner) list.findViewById(R.id.gwType)).setValue("3");
		((ExtSpinner) list.findViewById(R.id.gwStatus)).setValue("002");
		Ui.click(list, R.id.searchBtn);
		// Type and status filters apply together, narrowing the 13 documents to 2.
		Ui.until(() -> ZdqyTest.rows(list) == 2);
		assertTrue(rowText(list, 0).startsWith("社区矫正人员走访情况报告\n例行报告\n待办"));

		((ExtSpinner) list.findViewById(R.id.gwType)).setValue("");
		((ExtSpinner) list.findViewById(R.id.gwStatus)).setValue("");
		((ExtSpinner) list.findViewById(R.id.gwLevel)).setValue("3"); // 紧急, from the server's levels
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		assertTrue(rowText(list, 0).startsWith("关于开展冬季消防安全大检查"));

		((ExtSpinner) list.findViewById(R.id.gwLevel)).setValue("");
		((cn.welravia.foundation.widget.DatePicker) list.findViewById(R.id.startTime)).setValue("2026-11-10");
		((cn.welravia.foundation.widget.DatePicker) list.findViewById(R.id.endTime)).setValue("2026-11-15");
		// The date range and the unit name apply together and leave one report.
		Ui.type(list, R.id.unitName, "报告");
		Ui.click(list, R.id.searchBtn);
		// startsWith on the joined row text checks the title, type and status lines in one go.
		Ui.until(() -> ZdqyTest.rows(list) == 1 && rowText(list, 0).startsWith("第三网格十一月上旬工作报告\n例行报告\n已发送"));
	}

	@Test
	public void tickerOpensTheToDoOfOneType() throws Exception {
		final GwlzActivity list = openList(new Intent().putExtra("docType", "1").putExtra("status", "002")).get();
		// With docType and status extras, the title joins the type name and the status name.
		assertEquals("信息发布待办", title(list));
		Ui.until(() -> ZdqyTest.rows(list) == 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(rowText(list, i).contains("信息发布\n待办"));
		}
		// In this mode btn2 is hidden, so no new document can be started from the list.
		assertFalse(list.findViewById(R.id.btn2).isShown());
	}

	@Test
	public void deletesADraftFromTheList() throws Exception {
		final GwlzActivity list = openList(new Intent()).get();
		View draft = ZdqyTest.row(list, 0);
		assertTrue(Ui.texts(draft).startsWith("社区志愿者招募通知\n信息发布\n草稿"));
		// Only draft rows show the delete button; row 1 is not a draft.
		assertEquals(View.GONE, ZdqyTest.row(list, 1).findViewById(R.id.delBtn).getVisibility());
		Ui.click(draft.findViewById(R.id.delBtn));
		assertEquals("是否删除该条记录", shadowOf(Ui.dialog()).getTitle().toString());
		// Item 0 of the confirmation dialog confirms the deletion.
		shadowOf(Ui.dialog()).clickOnItem(0);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		// One of the 13 seeded records is gone, and the next document moves to the top.
		assertEquals(12, stored().size());
		assertTrue(rowText(list, 0).startsWith("十二月份网格员例会通知"));
	}

	@Test
	public void xxfbChecksContentAndRecipientsThenSends() throws Exception {
		ActivityController<GwlzActivity> controller = openList(new Intent());
		final GwlzActivity list = controller.get();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.xxfbBtn);
		Activity form = Ui.next(list);
		// Pausing and stopping the list while the form is in front is what lets the later restart
		// and resume reload it.
		controller.pause().stop();
		assertEquals("信息发布", title(form));

		Ui.click(form, R.id.addBtn);
		// Sending is blocked first on empty content, then, once content is filled, on missing
		// recipients.
		assertEquals("内容不能为空", ZdqyTest.field(form, R.id.xxfb_content).getError());
		SelectOne level = (SelectOne) form.findViewById(R.id.docLevel);
		level.setValueByKey("特急");
		// Choosing a level by its label stores the key "4".
		assertEquals("4", level.getValue());
		ZdqyTest.fill(form, R.id.xxfb_content, "明日上午社区停水，请提前储水");
		Ui.click(form, R.id.btn2);
		Ui.until(() -> "请选择发送人员或分组".equals(Ui.toast()));

		// pick ticks the given indexes and returns the label text. Several groups are joined with
		// a comma, and their stored ids come back as "G1,G2".
		assertEquals("李管理", pick(form, R.id.userNamesText, "选择人员", 0));
		assertEquals("网格员组,管理员组", pick(form, R.id.groupNamesText, "选择分组", 0, 1));
		Ui.click(form, R.id.btn2);
		Ui.until(() -> "发送成功".equals(Ui.toast()));
		JsonObject sent = last();
		// Sending marks the record "sent" and stores the picked staff and group ids.
		assertEquals("sent", sent.get("state").getAsString());
		assertEquals("1002", sent.get("staffIds").getAsString());
		assertEquals("G1,G2", sent.get("groupIds").getAsString());

		// 回到列表时重新加载，新公文在最前
		controller.restart().resume();
		Ui.until(() -> rowText(list, 0).startsWith("明日上午社区停水，请提前储水\n信息发布\n已发送"));
		// After sending, the form has started the list again.
		assertTrue(Ui.next(form) instanceof GwlzActivity);
		// The new row's level icon differs from row 1's level_9.
		assertEquals(R.drawable.level_6, shadowOf(((android.widget.ImageView) ZdqyTest.row(list, 0)
				.findViewById(R.id.levelImg)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void draftIsEditedFromItsDetailMenu() throws Exception {
		GwlzActivity list = openList(new Intent()).get();
		// menu goes through the row's detail to its "更多" screen. Clicking oaEdit finishes that
		// menu and opens the edit form.
		Activity opera = menu(list, 0);
		Ui.click(opera, R.id.oaEdit);
		assertTrue(opera.isFinishing());
		final Activity edit = Ui.next(opera);
		assertEquals("修改信息发布", title(edit));
		assertEquals("社区志愿者招募通知", ((InputField) edit.findViewById(R.id.xxfb_content)).getValue());
		assertEquals("一般", ((SelectOne) edit.findViewById(R.id.docLevel)).getSelected());
		// The edit form is filled from the stored draft: its content, its level label and its
		// recipient names.
		assertEquals("李管理", ZdqyTest.value(edit, R.id.userNamesText));

		// 点正文打开全屏编辑，编辑的内容回到表单
		Ui.click(ZdqyTest.field(edit, R.id.xxfb_content));
		assertTrue(edit.findViewById(R.id.subjectLayout).isShown());
		Ui.type(edit, R.id.subjectEdit, "社区志愿者招募通知（周六集合）");
		Ui.click(edit, R.id.subjectBtn);
		// Confirming in the full-screen editor returns to the main layout with the edited text in
		// the content field.
		assertTrue(edit.findViewById(R.id.mainLayout).isShown());
		Ui.click(edit, R.id.btn2);
		Ui.until(() -> "发送成功".equals(Ui.toast()));
		// Sending an edited draft updates record 13 rather than adding a new one.
		JsonObject doc = StandInServer.find(stored(), "13");
		assertEquals("社区志愿者招募通知（周六集合）", doc.get("content").getAsString());
		assertEquals("sent", doc.get("state").getAsString());
		assertEquals("1002", doc.get("staffIds").getAsString());
	}

	@Test
	public void mqrzSavesAPhotoThatTheMenuListsAsAttachment() throws Exception {
		GwlzActivity list = openList(new Intent()).get();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.mqrzBtn);
		Activity form = Ui.next(list);
		ZdqyTest.fill(form, R.id.subject, "大同路井盖缺失");
		Ui.click(form.findViewById(R.id.uploadBtn));
		shadowOf(Ui.dialog()).clickOnItem(0); // 拍照
		// The form asks for a result with ACTION_IMAGE_CAPTURE. The reply carries an 8×8 bitmap in
		// "data", as a camera thumbnail does.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data",
				android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
		Ui.click(form, R.id.addBtn);
		Ui.until(() -> "保存成功".equals(Ui.toast()));
		JsonObject saved = last();
		// Saving with addBtn stores the document as a draft, whereas btn2 sends it.
		assertEquals("draft", saved.get("state").getAsString());
		assertEquals("2", saved.get("docTypeId").getAsString());
		// The photo is stored under /upload/ with a name ending in temp.png.
		assertTrue(saved.getAsJsonArray("attachments").get(0).getAsJsonObject().get("filePath")
				.getAsString().matches("/upload/.*temp\\.png"));

		// Saving also started the list again, with the new draft first.
		final GwlzActivity again = (GwlzActivity) Ui.next(form);
		Ui.until(() -> rowText(again, 0).startsWith("大同路井盖缺失\n民情日志\n草稿"));
		Activity opera = menu(again, 0);
		Ui.click(opera, R.id.fjBtn);
		final Activity files = Ui.next(opera);
		final ListView rows = (ListView) files.findViewById(R.id.attach_list);
		// The attachment list fills in after loading; a count of one means the single photo.
		Ui.until(() -> rows.getCount() == 1);
		View file = rows.getAdapter().getView(0, null, rows);
		assertTrue(Ui.texts(file).contains("temp.png\n"));
		// The attachment row's button reads 查看.
		assertEquals("查看", ((TextView) file.findViewById(R.id.downloadBtn)).getText().toString());
	}

	@Test
	public void mqrzLxbgAndGafxDraftsAreEditedAndEachKindHasItsDetail() throws Exception {
		final GwlzActivity list = openList(new Intent()).get();
		// 民情日志草稿（第二页首行）改后保存
		Ui.click(list.findViewById(R.id.listView).findViewById(cn.welravia.widget.R.id.moreBtn));
		// The draft at index 10 is only on the second page, so the footer is clicked first.
		Ui.until(() -> ZdqyTest.rows(list) == 13);
		// edit fails unless the opened form is exactly the given class, which checks that each
		// kind of draft opens its own form.
		Activity edit = edit(list, 10, MqrzUpdateActivity.class);
		assertEquals("中华路路灯损坏，居民夜间出行不便", ((InputField) edit.findViewById(R.id.subject)).getValue());
		ZdqyTest.fill(edit, R.id.subject, "中华路路灯已报修");
		// clickFor clears earlier toasts, since 保存成功 appears several times in this test.
		clickFor(edit, R.id.addBtn, "保存成功");
		assertEquals("中华路路灯已报修", StandInServer.find(stored(), "3").get("content").getAsString());

		// 个案分析草稿（第4行）发送给分组
		edit = edit(list, 4, GafxUpdateActivity.class);
		pick(edit, R.id.groupNamesText, "选择分组", 1);
		clickFor(edit, R.id.btn2, "发送成功");
		// Picking only group index 1 stores G2 alone.
		assertEquals("G2", StandInServer.find(stored(), "9").get("groupIds").getAsString());

		// 新的例行报告存为草稿，再修改紧急程度
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.lxbgBtn);
		Activity form = Ui.next(list);
		assertEquals("例行报告", title(form));
		ZdqyTest.fill(form, R.id.xxfb_content, "十二月上旬工作报告");
		clickFor(form, R.id.addBtn, "保存成功");
		// The new draft goes to the top of the reloaded list and shifts the seeded rows down by
		// one.
		final GwlzActivity again = (GwlzActivity) Ui.next(form);
		Ui.until(() -> rowText(again, 0).startsWith("十二月上旬工作报告\n例行报告\n草稿"));
		edit = edit(again, 0, LxbgUpdateActivity.class);
		((SelectOne) edit.findViewById(R.id.docLevel)).setValueByKey("重要");
		clickFor(edit, R.id.addBtn, "保存成功");
		assertEquals("2", last().get("docLevel").getAsString());

		// 各类公文的详情
		String[][] rows = { { "3", "民情日志", "鹭江道积水点居民诉求" }, { "4", "例行报告", "社区矫正人员走访情况报告" },
				{ "5", "个案分析", "邻里纠纷调解个案分析（草稿）" } };
		// Each detail is opened from the same list. The wait checks that the content has loaded
		// before the title and type name are compared.
		for (String[] row : rows) {
			Ui.click(ZdqyTest.row(again, Integer.parseInt(row[0])));
			final Activity detail = Ui.next(again);
			Ui.until(() -> row[2].equals(ZdqyTest.value(detail, R.id.content)));
			assertEquals(row[1], title(detail));
			assertEquals(row[1], ZdqyTest.value(detail, R.id.docTypeName));
		}

		// 新的个案分析存为草稿
		Ui.click(again, R.id.btn2);
		Ui.click(again, R.id.gafxBtn);
		form = Ui.next(again);
		ZdqyTest.fill(form, R.id.subject, "独居老人走访个案");
		clickFor(form, R.id.addBtn, "保存成功");
		// The new draft is stored with docTypeId 4, and its subject is saved as the content.
		assertEquals("4", last().get("docTypeId").getAsString());
		assertEquals("独居老人走访个案", last().get("content").getAsString());
	}

	@Test
	public void receivedDocumentIsRepliedToAndForwarded() throws Exception {
		GwlzActivity list = openList(new Intent()).get();
		// Row 1 is a received document that is still to do.
		Ui.click(ZdqyTest.row(list, 1));
		final Activity detail = Ui.next(list);
		Ui.until(() -> "十二月份网格员例会通知".equals(ZdqyTest.value(detail, R.id.content)));
		assertEquals("信息发布", title(detail));
		assertEquals("李管理", ZdqyTest.value(detail, R.id.sendStaffName));
		Ui.click(detail, R.id.replyBtn);
		// An empty reply is refused at once with a toast, without waiting for the server.
		assertEquals("请输入回复内容", Ui.toast());
		Ui.type(detail, R.id.replyEdit, "收到，准时参加");
		Ui.click(detail, R.id.replyBtn);
		Ui.until(() -> "回复成功".equals(Ui.toast()));
		// A successful reply clears the input.
		assertEquals("", ((TextView) detail.findViewById(R.id.replyEdit)).getText().toString());

		// 转发：办理意见默认“已阅！”，须选人员或分组
		assertEquals("已阅！", ((InputField) detail.findViewById(R.id.replayContent)).getValue());
		Ui.click(detail, R.id.addBtn);
		Ui.until(() -> "请选择转发人员或分组".equals(Ui.toast()));
		// Forwarding to 张网格 and 管理员组 stores staff id 1003 and adds 1001 to the document's done
		// value.
		assertEquals("张网格", pick(detail, R.id.userNamesText, "选择人员", 1));
		assertEquals("管理员组", pick(detail, R.id.groupNamesText, "选择分组", 1));
		Ui.click(detail, R.id.addBtn);
		Ui.until(() -> "提交成功".equals(Ui.toast()));
		JsonObject doc = StandInServer.find(stored(), "12");
		assertEquals("1003", doc.get("staffIds").getAsString());
		assertTrue(doc.get("done").getAsString().contains("1001"));

		final GwlzActivity again = (GwlzActivity) Ui.next(detail);
		// After the forward, the list shows the document as 已办.
		Ui.until(() -> rowText(again, 1).startsWith("十二月份网格员例会通知\n信息发布\n已办"));
		// Each entry holds a menu button id as text, the expected screen title, the expected start
		// of the joined rows, and a text that must appear somewhere in them.
		String[][] lists = { { "" + R.id.replyListBtn, "回复列表", "王网格\n", "收到，准时参加" },
				{ "" + R.id.replyBtn, "办理历史", "王网格\n", "已阅！" },
				{ "" + R.id.oaDocTransLogBtn, "流转日志", "王网格\n", "转发给：张网格、管理员组" } };
		for (String[] shown : lists) {
			// A new menu is opened for each entry, because each click leaves the previous menu
			// behind a new screen.
			Activity opera = menu(again, 1);
			// oaEdit is hidden for a document that is not a draft.
			assertFalse(opera.findViewById(R.id.oaEdit).isShown());
			Ui.click(opera, Integer.parseInt(shown[0]));
			final Activity records = Ui.next(opera);
			Ui.until(() -> ((ListView) records.findViewById(R.id.listView)).getCount() > 0);
			assertEquals(shown[1], title(records));
			String all = "";
			for (int i = 0; i < ((ListView) records.findViewById(R.id.listView)).getCount(); i++) {
				// Rows are rendered from the adapter and joined, so row order matters only for the
				// startsWith check.
				all += Ui.texts(row(records, i));
			}
			// The joined text is the failure message, so a mismatch shows what was listed.
			assertTrue(all, all.startsWith(shown[2]) && all.contains(shown[3]));
		}
		Activity opera = menu(again, 1);
		Ui.click(opera, R.id.exitBtn);
		// exitBtn closes the menu.
		assertTrue(opera.isFinishing());
	}

	/** Clicks and waits for the toast the click brings (a toast of the same text before it doesn't count). */
	static void clickFor(Activity a, int id, final String toast) throws Exception {
		// Without the reset, a matching toast left from an earlier click would satisfy the wait at
		// once.
		org.robolectric.shadows.ShadowToast.reset();
		Ui.click(a, id);
		Ui.until(() -> toast.equals(Ui.toast()));
	}

	/** Opens the row's edit form through its detail menu. */
	static Activity edit(Activity list, int row, Class<?> form) throws Exception {
		Activity opera = menu(list, row);
		Ui.click(opera, R.id.oaEdit);
		Activity edit = Ui.next(opera);
		// Comparing classes exactly rules out subclasses of the expected form.
		assertEquals(form, edit.getClass());
		return edit;
	}

	static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Renders the row from the screen's listView adapter with no recycled view.
		return list.getAdapter().getView(i, null, list);
	}

	/** Opens the row's detail, then its "更多" menu. */
	static Activity menu(Activity list, int row) throws Exception {
		Ui.click(ZdqyTest.row(list, row));
		final Activity detail = Ui.next(list);
		// The detail fills in after loading; btn2 is clicked only once content is shown.
		Ui.until(() -> !ZdqyTest.value(detail, R.id.content).isEmpty());
		Ui.click(detail, R.id.btn2);
		return Ui.next(detail);
	}

	/** Ticks the items in the contact dialog the label opens and returns the names then shown. */
	static String pick(Activity form, int label, final String title, int... items) throws Exception {
		Ui.click(form, label);
		// The dialog may appear only after a load, so the wait needs it showing and with the
		// expected title; a dialog left from another label does not match.
		Ui.until(() -> Ui.dialog() != null && Ui.dialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(Ui.dialog()).getTitle())));
		ListView choices = Ui.dialog().getListView();
		for (int i : items) {
			// Each index gets one item click, as a tap on that row would.
			choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
		}
		// The positive button applies the ticks and writes the chosen names into the label.
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		return ZdqyTest.value(form, label);
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}
}
