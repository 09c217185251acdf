/*
 * Robolectric tests of the hidden-danger screens against the data held by StandInServer. Before
 * each test, the records under "3033" are restored from a deep copy of the first snapshot.
 * Location permission is granted and the user logs in. The tests cover list paging and date
 * search, add-form validation and submission, editing rights by flow state, and the flow-tracking
 * and attachment screens.
 */
package cn.welravia.sqxxh.zz;

import static cn.welravia.sqxxh.zz.ZdqyTest.fill;
import static cn.welravia.sqxxh.zz.ZdqyTest.row;
import static cn.welravia.sqxxh.zz.ZdqyTest.rows;
import static cn.welravia.sqxxh.zz.ZdqyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.SelectOne;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AqyhTest {

	/**
	 * Static, so it is taken once, from the data as it stood before any test wrote to it.
	 */
	private static JsonArray seed;

	@Before
	public void setUp() throws Exception {
		Ui.server();
		if (seed == null) {
			// deepCopy here and again below keeps the stored records from sharing objects with
			// seed, so one test's writes never leak into the next.
			seed = stored().deepCopy();
		}
		StandInServer.data().getAsJsonObject("records").add("3033", seed.deepCopy());
		// The save path waits for a location fix, which needs this permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LoginTest.login("wgy", "123456");
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3033");
	}

	static Activity openList() throws Exception {
		// Starts the list with an explicit component in this package.
		Intent leaf = new Intent().setComponent(new ComponentName("cn.welravia.sqxxh.zz",
				AqyhActivity.class.getName()));
		Activity list = Robolectric.buildActivity(AqyhActivity.class, leaf).setup().get();
		// Returns only once the first page has rows.
		Ui.until(() -> rows(list) > 0);
		return list;
	}

	/** The location fix the save waits for. */
	static void fix() {
		// Each test calls this only after the submit button is clicked, because saving waits for
		// this fix. The longitude 118.1 is stored as "118.100000".
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(118.1);
		here.setLatitude(24.5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	static SelectOne select(Activity a, int id) {
		return (SelectOne) a.findViewById(id);
	}

	static Activity detail(Activity list, int row) throws Exception {
		Ui.click(row(list, row));
		Activity detail = Ui.next(list);
		// Waits until the detail has loaded the enterprise name.
		Ui.until(() -> ZdqyTest.field(detail, R.id.enterpriseName).getText().length() > 0);
		return detail;
	}

	@Test
	public void listPagesAndSearchesByDate() throws Exception {
		final Activity list = openList();
		// The first page holds 10 rows; the more button loads one more, giving 11.
		assertEquals(10, rows(list));
		assertEquals("中华五金店", text(row(list, 0), R.id.enterpriseName));
		assertEquals("[消防安全]", text(row(list, 0), R.id.projectLabel));
		Ui.click(list.findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> rows(list) == 11);

		((DatePicker) list.findViewById(R.id.startTime)).setValue("2026-10-01");
		((DatePicker) list.findViewById(R.id.endTime)).setValue("2026-10-31");
		Ui.click(list, R.id.searchBtn);
		// Searching October 2026 returns 2 records; the later of them comes second, dated
		// 2026-10-12.
		Ui.until(() -> rows(list) == 2);
		assertEquals("中华烟花仓库", text(row(list, 0), R.id.enterpriseName));
		assertEquals("2026-10-12", text(row(list, 1), R.id.createDateStr));

		// 待办提醒带type=1：只列草稿和退回的
		final Activity todo = Ui.start(AqyhActivity.class, new Intent().putExtra("type", "1"));
		// Started with type "1", the list shows only 2 rows.
		Ui.until(() -> rows(todo) == 2);
		assertEquals("思明家具厂", text(row(todo, 0), R.id.enterpriseName));
	}

	@Test
	public void addChecksFieldsReloadsStaffAndSubmitsWithPhotoAtTheFix() throws Exception {
		Activity list = openList();
		Ui.click(list, R.id.btn2);
		final AqyhAddActivity add = (AqyhAddActivity) Ui.next(list);
		// Waits for the default next step's staff to load, so the form starts with staff 2001 and
		// the check time hidden.
		Ui.until(() -> "2001".equals(select(add, R.id.nextStepStaffArray).getValue()));
		assertEquals("陈整改", select(add, R.id.nextStepStaffArray).getSelected());
		assertFalse(add.findViewById(R.id.checkTimeStr).isShown());

		Ui.click(add, R.id.submitBtn);
		// Each submit stops at the first missing field. The registration date comes first; once
		// certType is "1" the certificate number becomes required; then the event location.
		assertEquals("隐患登记日期不能为空", Ui.toast());
		((DatePicker) add.findViewById(R.id.createTime)).setValue("2026-12-01");
		((DatePicker) add.findViewById(R.id.invDayStr)).setValue("2026-12-01");
		fill(add, R.id.enterpriseName, "鹭江海鲜排档");
		fill(add, R.id.leader, "吴老板");
		fill(add, R.id.address, "鹭江道100号");
		select(add, R.id.certType).setValue("1");
		Ui.click(add, R.id.submitBtn);
		assertEquals("证件号不能为空", Ui.toast());
		fill(add, R.id.certNumber, "91350200X");
		fill(add, R.id.mainSafetyRisk, "液化气瓶无固定");
		fill(add, R.id.rectifyOrder, "加装气瓶固定架");
		fill(add, R.id.safetySupervior, "李安全");
		fill(add, R.id.mainProple, "张主任");
		Ui.click(add, R.id.submitBtn);
		assertEquals("事件发生地点不能为空", Ui.toast());
		fill(add, R.id.addressColumn, "鹭江道");

		// Choosing step "005" reloads the staff list, whose first entry becomes 3001.
		select(add, R.id.nextStepInfoArray).setValue("005");
		Ui.until(() -> "3001".equals(select(add, R.id.nextStepStaffArray).getValue()));
		// Supplies an 8x8 photo as if the camera returned it for request 1.
		add.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		int before = stored().size();
		Ui.click(add, R.id.submitBtn);
		// With no fix yet, nothing is stored after 300 ms; fix() then lets the same submit go
		// through.
		Thread.sleep(300);
		assertEquals(before, stored().size());
		fix();
		Ui.until(() -> "操作成功".equals(Ui.toast()));

		JsonObject saved = stored().get(before).getAsJsonObject();
		assertEquals("鹭江海鲜排档", saved.get("enterpriseName").getAsString());
		// The record stores the chosen step in curState, an opinion naming the staff, the
		// longitude from the fix and an uploaded photo path.
		assertEquals("转3001办理", saved.getAsJsonArray("insFlowList").get(0).getAsJsonObject()
				.get("nextDealOpinion").getAsString());
		assertEquals("005", saved.get("curState").getAsString());
		assertEquals("118.100000", saved.get("longitude").getAsString());
		assertTrue(saved.getAsJsonArray("attachList").get(0).getAsJsonObject().get("filePath")
				.getAsString().startsWith("/upload/"));
		// After success the list reopens with the new record on top.
		final Activity again = Ui.next(add);
		Ui.until(() -> rows(again) > 0 && "鹭江海鲜排档".equals(text(row(again, 0), R.id.enterpriseName)));
	}

	@Test
	public void detailIsEditableByFlowStateAndSavesTheRecord() throws Exception {
		Activity list = openList();
		// Row 0 is read-only: no save button, and leader is disabled.
		Activity done = detail(list, 0);
		assertEquals("中华五金店", ZdqyTest.field(done, R.id.enterpriseName).getText().toString());
		assertEquals("中华街道", ((cn.welravia.foundation.widget.SelectTree) done.findViewById(R.id.orgType))
				.editText.getText().toString());
		assertFalse(done.findViewById(R.id.addBtn).isShown());
		assertFalse(ZdqyTest.field(done, R.id.leader).isEnabled());

		// Row 3 allows only rummagerPhone to be edited.
		Activity rectify = detail(list, 3);
		assertEquals("中华烟花仓库", ZdqyTest.field(rectify, R.id.enterpriseName).getText().toString());
		assertTrue(ZdqyTest.field(rectify, R.id.rummagerPhone).isShown());
		assertTrue(ZdqyTest.field(rectify, R.id.rummagerPhone).isEnabled());
		assertFalse(ZdqyTest.field(rectify, R.id.leader).isEnabled());

		// Row 2 is editable, so saving it updates record "9" in place. The count stays the same,
		// project stays "3" and state stays "000".
		final Activity draft = detail(list, 2);
		assertTrue(ZdqyTest.field(draft, R.id.leader).isEnabled());
		assertFalse(draft.findViewById(R.id.checkTimeStr).isShown());
		fill(draft, R.id.leader, "赵厂长");
		int before = stored().size();
		Ui.click(draft, R.id.addBtn);
		fix();
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		JsonObject saved = StandInServer.find(stored(), "9");
		assertEquals("赵厂长", saved.get("leader").getAsString());
		assertEquals("3", saved.get("project").getAsString());
		assertEquals("000", saved.get("state").getAsString());
		assertEquals(before, stored().size());
	}

	@Test
	public void moreOpensFlowTrackingAndAttachmentsThatDownload() throws Exception {
		final Activity detail = detail(openList(), 0);
		Ui.click(detail, R.id.btn2);
		Activity more = Ui.next(detail);
		// more_btn2 opens flow tracking, whose list includes the opinion "请整改".
		Ui.click(more, R.id.more_btn2);
		Activity flows = Ui.next(more);
		assertTrue(flows instanceof AqyhLcgzListActivity);
		assertTrue(Ui.texts(flows.findViewById(R.id.listView)).contains("意见：请整改"));

		// The more screen is opened a second time, here for more_btn3, the attachments.
		Ui.click(detail, R.id.btn2);
		more = Ui.next(detail);
		Ui.click(more, R.id.more_btn3);
		Activity files = Ui.next(more);
		ListView attachments = (ListView) files.findViewById(R.id.attach_list);
		// Builds the first attachment row straight from the adapter, then taps its download button
		// and waits for "下载完成".
		View first = attachments.getAdapter().getView(0, null, attachments);
		assertEquals("上传人：wgy", text(first, R.id.uploadman));
		Ui.click(first.findViewById(R.id.downloadBtn));
		final Activity download = Ui.next(files);
		Ui.until(() -> Ui.texts(download.getWindow().getDecorView()).contains("下载完成"));
	}
}
