/*
 * Tests the grid worker's home screen, its clock-in button, the event form with its building
 * chooser, type dialog and date-time picker, and the picture and video upload screens, all against
 * the StandInServer data. setUp removes the stored gridCards and marks external storage mounted,
 * so clock-in starts unsigned and the media tests can write files. Screens open after
 * MainFrameTest.frame logs in, by class name with no extras. Child screens are passed to Ui.start
 * with the intent their parent requested, and their results go back through receiveResult, so each
 * step of a flow is explicit. Events the form saves are read back as the last entry of gridEvents.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.AddEventInfoActivity;
import cn.welravia.sqxxh.gridinfo.GridMainActivity;
import cn.welravia.sqxxh.gridinfo.PictureListActivity;
import cn.welravia.sqxxh.gridinfo.VideoListActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GridinfoTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		// Without gridCards, nothing records a clock-in, so the home begins with the not-signed-in
		// text and the sign-in button.
		StandInServer.data().remove("gridCards");
		// The upload tests write JPEG and video files under external storage, which needs the
		// mounted state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs in and starts the screen as the menu does: its class by name, no extras. */
	static <T extends Activity> T open(Class<T> type) throws Exception {
		// MainFrameTest.frame runs for the user before the screen is built.
		MainFrameTest.frame("wgy");
		Intent leaf = new Intent().setComponent(new ComponentName("cn.welravia.sqxxh.zz", type.getName()));
		// setup() runs create, start and resume on the screen built from the leaf intent.
		return Robolectric.buildActivity(type, leaf).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static GridMainActivity home() throws Exception {
		final GridMainActivity home = open(GridMainActivity.class);
		// A summary of 70% is the condition that marks the home as loaded for the default grid.
		Ui.until(() -> text(home, R.id.summary).equals("70%"));
		return home;
	}

	/** The home row with the given name. */
	static View item(Activity home, String name) {
		// The home is a set of groups, each with a list_items container. Rows match on their exact
		// item_name text, and if none matches, the test fails with the name.
		ViewGroup groups = (ViewGroup) home.findViewById(R.id.home_linear_list_index);
		for (int g = 0; g < groups.getChildCount(); g++) {
			ViewGroup items = (ViewGroup) groups.getChildAt(g).findViewById(R.id.list_items);
			for (int i = 0; i < items.getChildCount(); i++) {
				if (text(items.getChildAt(i), R.id.item_name).equals(name)) {
					return items.getChildAt(i);
				}
			}
		}
		throw new AssertionError(name);
	}

	static JsonObject lastEvent() {
		// Events are appended, so the last element is the one the most recent save produced.
		com.google.gson.JsonArray events = StandInServer.data().getAsJsonArray("gridEvents");
		return events.get(events.size() - 1).getAsJsonObject();
	}

	@Test
	public void homeShowsRatesAndCountsAndReloadsForTheChosenGrid() throws Exception {
		final GridMainActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
		assertEquals("80%", text(home, R.id.log_rate));
		// check_rate is drawn in the red colour resource for the default grid.
		assertEquals(home.getResources().getColor(R.color.red), ((TextView) home.findViewById(R.id.check_rate)).getCurrentTextColor());
		assertEquals("5", text(item(home, "本月待走访人员数"), R.id.item_value));
		// Today's document count is kept so the reload can be compared to it plus one.
		int today = Integer.parseInt(text(item(home, "当日最新公文"), R.id.item_value));
		JsonArray docs = StandInServer.data().getAsJsonObject("records").getAsJsonArray("3024");
		// A copy of the first stored document, given its own insFlowId and the current time to the
		// minute, counts as one more document of today.
		JsonObject doc = docs.get(0).getAsJsonObject().deepCopy();
		doc.addProperty("insFlowId", "TODAY");
		doc.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		docs.add(doc);

		// The tree shows two streets. Expanding the first shows its two grids, and picking the
		// first grid reloads the home for it.
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		Ui.click(tree.getChildAt(0).findViewById(R.id.treeNode));
		tree = MainFrameTest.grids("中华社区第一网格\n中华社区第二网格\n");
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		// The chosen grid has its own figures: log rate 30%, 8 visits pending, and today's
		// documents up by exactly one from the added copy.
		Ui.until(() -> text(home, R.id.log_rate).equals("30%"));
		assertEquals("8", text(item(home, "本月待走访人员数"), R.id.item_value));
		assertEquals(String.valueOf(today + 1), text(item(home, "当日最新公文"), R.id.item_value));
		// The added document is removed again, so later tests see the seeded documents.
		docs.remove(doc);

		Ui.click(home, R.id.visit_rate);
		// Tapping lys inside the visit-rate dialog closes that dialog.
		Ui.click(ShadowDialog.getLatestDialog().findViewById(R.id.lys));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void clockInThenOut() throws Exception {
		final GridMainActivity home = home();
		assertEquals("上班未签到", text(home, R.id.daka_text));
		assertEquals("签到", text(home, R.id.daka_btn));
		Ui.click(home, R.id.daka_btn);
		// The first tap signs in: the text gains the sign-in time and the button turns into
		// sign-out, still enabled.
		Ui.until(() -> text(home, R.id.daka_text).startsWith("上班签到：") && text(home, R.id.daka_btn).equals("签退"));
		assertTrue(home.findViewById(R.id.daka_btn).isEnabled());
		Ui.click(home, R.id.daka_btn);
		// The second tap signs out and hides the button. The text then shows both times as
		// HH:MM-HH:MM.
		Ui.until(() -> home.findViewById(R.id.daka_btn).getVisibility() == View.GONE);
		assertTrue(text(home, R.id.daka_text).matches("上班签到：\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
	}

	@Test
	public void homeItemsOpenTheirScreens() throws Exception {
		GridMainActivity home = home();
		Ui.click(item(home, "当日最新公文").findViewById(R.id.item_linearLayout));
		// getNextStartedActivity takes the intent. The documents item asks for GwlzActivity by
		// class name.
		assertEquals("cn.welravia.sqxxh.zz.GwlzActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Ui.click(item(home, "公文待办事项").findViewById(R.id.item_linearLayout));
		Activity todo = Ui.next(home);
		assertTrue(todo instanceof GwdbActivity);
		Ui.until(() -> ZdqyTest.rows(todo) > 0);
		assertEquals(String.valueOf(ZdqyTest.rows(todo)), text(item(home, "公文待办事项"), R.id.item_value));
		assertTrue(Ui.texts(todo.findViewById(R.id.refreshListView)).contains("待办"));

		Ui.click(item(home, "本月待走访人员数").findViewById(R.id.item_linearLayout));
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals("本月待走访人员数", web.getStringExtra("key_browser_title"));
		// The visit item opens a browser intent. Its URL is URL_WEB_VISIT_INFO followed by
		// loginCode, the tokenKey held in the app context, positionId 11, orgCode 350203, and
		// rsOrgId.
		assertTrue(web.getStringExtra("key_browser_url").startsWith(ServiceUrlConfig.URL_WEB_VISIT_INFO
				+ "loginCode=wgy&tokenKey=" + cn.welravia.foundation.util.AppContextUtil.getValue(home, "tokenKey")
				+ "&positionId=11&orgCode=350203&rsOrgId="));

		Ui.click(item(home, "个人督办事件").findViewById(R.id.item_linearLayout));
		// An item the screen does not support answers with a dialog instead of a screen.
		Ui.dialogWith("该功能暂不支持");
	}

	/** Chooses the event type by its code in the type dialog. */
	static void chooseType(Activity form, String code) {
		Ui.click(form, R.id.typeChoose);
		// Type options are found by their code as the view tag inside the dialog's decor view.
		Ui.click(Ui.dialog().getWindow().getDecorView().findViewWithTag(code));
	}

	@Test
	public void buildingChooserSearchesAndPages() throws Exception {
		AddEventInfoActivity form = open(AddEventInfoActivity.class);
		Ui.click(form, R.id.buildingChoose);
		// 12 buildings give a first page of 10 rows and a second page of 2. The second page starts
		// at building code (11).
		ListView list = buildings("共12条记录", "中华大厦");
		assertEquals(10, list.getCount());
		View dialog = chooser();
		Ui.click(dialog.findViewById(R.id.nextPageButton));
		list = buildings("共12条记录", "鹭江小区");
		assertEquals(2, list.getCount());
		// getView builds the row straight from the adapter, so its text is read without the list
		// laying it out.
		assertEquals("(11)", text(list.getAdapter().getView(0, null, list), R.id.buildingCode));

		((TextView) dialog.findViewById(R.id.searchBulidName)).setText("鹭江");
		Ui.click(dialog.findViewById(R.id.searchBulidButton));
		// A name search narrows the total to 2.
		list = buildings("共2条记录", "鹭江大厦");
		// Choosing a row fills building and closes the chooser, so chooser() then finds nothing.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("鹭江大厦", text(form, R.id.building));
		assertTrue(chooser() == null);
	}

	/** The building chooser while it shows. */
	static View chooser() {
		// Scans every shown dialog for one still showing that holds searchInfoList, and returns
		// its decor view, or null.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.searchInfoList) != null) {
				return d.getWindow().getDecorView();
			}
		}
		return null;
	}

	/** Waits until the building chooser shows the given total and first row. */
	static ListView buildings(String count, String first) throws Exception {
		final View dialog = chooser();
		final ListView list = (ListView) dialog.findViewById(R.id.searchInfoList);
		Ui.until(() -> {
			// The list is laid out on each check so that getChildAt returns row views for the item
			// click that follows.
			list.layout(0, 0, 480, 2000);
			return list.getCount() > 0 && count.equals(text(dialog, R.id.totalRowCount))
					&& first.equals(text(list.getAdapter().getView(0, null, list), R.id.buildingName));
		});
		return list;
	}

	/** Fills the general fields with a building and a handle date picked in the date-time dialog. */
	static void fillGeneral(AddEventInfoActivity form) throws Exception {
		Ui.click(form, R.id.buildingChoose);
		ListView list = buildings("共12条记录", "中华大厦");
		// Picks the second building, which the report later stores as buildingId B02.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Ui.type(form, R.id.content, "楼道堆放杂物");
		Ui.type(form, R.id.occurred, "中华大厦3楼");
		Ui.click(form, R.id.handleDateChoose);
		AlertDialog picker = Ui.dialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 2, 7);
		((TimePicker) picker.findViewById(R.id.timePicker)).setHour(9);
		((TimePicker) picker.findViewById(R.id.timePicker)).setMinute(5);
		Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2026-03-07 09:05", text(form, R.id.handleDate));
	}

	@Test
	public void rentalEventIsCheckedAndReported() throws Exception {
		AddEventInfoActivity form = open(AddEventInfoActivity.class);
		Ui.click(form, R.id.burst_button_report);
		// Reporting with no type chosen stops at the type.
		assertEquals("请选择事件分类", Ui.toast());
		chooseType(form, "0206");
		assertEquals("出租屋", text(form, R.id.type));
		// Type 0206 shows the rental rows.
		assertTrue(form.findViewById(R.id.tr_lessor).isShown());
		assertTrue(form.findViewById(R.id.tr_rentEndToStr).isShown());
		fillGeneral(form);
		Ui.type(form, R.id.lessor, "张三");
		Ui.click(form, R.id.burst_button_report);
		// The lessee is checked after the lessor.
		assertEquals("请填写承租人", Ui.toast());
		Ui.type(form, R.id.lessee, "李四");
		Ui.type(form, R.id.rentStartToStr, "2026-01-01");
		Ui.type(form, R.id.rentEndToStr, "2026-12-31");
		Ui.type(form, R.id.rentNum, "3");
		Ui.type(form, R.id.rentalStaff, "李四、王五、赵六");
		Ui.click(form, R.id.burst_button_report);
		// A report stores status "01". Confirming "continue" finishes this form and asks for a new
		// AddEventInfoActivity.
		Ui.click(Ui.dialogWith("提交事件信息成功!是否继续采集数据?").getButton(DialogInterface.BUTTON_POSITIVE));
		JsonObject event = lastEvent();
		assertEquals("0206", event.get("type").getAsString());
		assertEquals("01", event.get("status").getAsString());
		assertEquals("B02", event.get("buildingId").getAsString());
		// Stored times gain seconds: the picked 09:05 becomes 09:05:00, and the rent end date gets
		// 00:00:00.
		assertEquals("2026-03-07 09:05:00", event.get("handleDate").getAsString());
		assertEquals("2026-12-31 00:00:00", event.get("rentEndToStr").getAsString());
		assertEquals("李四", event.get("lessee").getAsString());
		assertTrue(form.isFinishing());
		assertEquals(AddEventInfoActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// 其他分类不显示出租屋各行
		AddEventInfoActivity again = open(AddEventInfoActivity.class);
		// Type 0101 leaves the rental rows hidden.
		chooseType(again, "0101");
		assertTrue(!again.findViewById(R.id.tr_rentEndToStr).isShown());
	}

	@Test
	public void visitEventSwitchesFormAndSavesRemarks() throws Exception {
		AddEventInfoActivity form = open(AddEventInfoActivity.class);
		chooseType(form, "0205");
		// Type 0205 swaps the building rows for the person rows.
		assertTrue(form.findViewById(R.id.peoplename_tablerow).isShown());
		assertTrue(!form.findViewById(R.id.tableRow_building).isShown());
		Ui.type(form, R.id.peoplename, "王五");
		Ui.type(form, R.id.age, "45");
		Ui.click(form, R.id.burst_button_save);
		// The ID number is required for a visit.
		assertEquals("请填写身份证号", Ui.toast());
		Ui.type(form, R.id.idnumber, "350203198001011234");
		Ui.type(form, R.id.visitDate, "2026-03-07");
		Ui.type(form, R.id.visitReason, "例行走访");
		Ui.type(form, R.id.remarks, "情绪稳定");
		Ui.click(form, R.id.burst_button_save);
		// Saving stores status "00", unlike the report's "01". The negative button leaves the form
		// finishing.
		Ui.click(Ui.dialogWith("提交事件信息成功!").getButton(DialogInterface.BUTTON_NEGATIVE));
		JsonObject event = lastEvent();
		assertEquals("00", event.get("status").getAsString());
		assertEquals("王五", event.get("peopleName").getAsString());
		assertEquals("情绪稳定", event.get("remarks").getAsString());
		// The visit date is stored with seconds ":00" appended.
		assertTrue(event.get("visitTime").getAsString().endsWith(":00"));
		assertTrue(form.isFinishing());
	}

	/** Chooses the first file of the chooser that the list screen opened. */
	static void chooseFile(Activity screen, String name) throws Exception {
		Intent ask = shadowOf(screen).getNextStartedActivity();
		// The chooser is started from the intent the list screen asked for, so its result matches
		// that request.
		Activity chooser = Ui.start(cn.welravia.sqxxh.gridinfo.camera.PictureChooseForm.class, ask);
		ListView files = (ListView) chooser.findViewById(R.id.listView);
		// Laying out the list gives it child views for the item click below.
		files.layout(0, 0, 480, 2000);
		// Every row whose item equals name is clicked. selectBtn then sets the chooser's result.
		for (int i = 0; i < files.getCount(); i++) {
			if (files.getItemAtPosition(i).equals(name)) {
				files.performItemClick(files.getChildAt(i), i, i);
			}
		}
		Ui.click(chooser, R.id.selectBtn);
		// The chooser's result goes back to the list screen as the answer to ask.
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
	}

	/**
	 * Writes a real 40x30 JPEG, creating missing parent folders, so screens that read the file
	 * find image data.
	 */
	static File photo(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	static void upload(Activity form, Activity screen, Intent asked, String message) throws Exception {
		// Submitting and confirming the dialog with message finishes the screen with filePathList
		// entries under /upload/. Its result code and intent go back to the form as the answer to
		// asked.
		Ui.click(screen, R.id.btn_submit);
		Ui.click(Ui.dialogWith(message).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(screen).getResultIntent().getStringArrayListExtra("filePathList").get(0).startsWith("/upload/"));
		shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void photosFromFilesAndCameraAreUploadedForTheForm() throws Exception {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gridinfo/";
		photo(dir + "door.jpg");
		AddEventInfoActivity form = open(AddEventInfoActivity.class);
		Ui.click(form, R.id.upload_pic);
		// The form's request intent is kept so the upload result can be delivered to it later.
		Intent asked = shadowOf(form).getNextStartedActivity();
		PictureListActivity pics = Ui.start(PictureListActivity.class, asked);
		Ui.click(pics, R.id.btn_submit);
		// Submitting with no picture only shows a dialog.
		Ui.dialogWith("请先添加照片，或者进行拍照。");

		Ui.click(pics, R.id.btn_add);
		chooseFile(pics, "door.jpg");
		Ui.click(pics, R.id.btn_photo);
		Intent camera = shadowOf(pics).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names its output in EXTRA_OUTPUT. A JPEG is written there before the
		// result is returned.
		photo(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(pics).receiveResult(camera, Activity.RESULT_OK, new Intent());
		ListView list = (ListView) pics.findViewById(R.id.list_picture);
		// The chosen file plus the captured photo give 2 rows. Removing row 0 leaves 1.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The remove handler is called directly with the button of a row built by the adapter.
		pics.onRemovePictrueButton_Click(row.findViewById(R.id.btnRemovePic));
		assertEquals(1, list.getCount());

		upload(form, pics, asked, "照片上传成功！成功上传1张照片。");
		// The form then reports one uploaded picture.
		assertEquals("已上传1张图片", text(form, R.id.firstImg));
	}

	@Test
	public void videosFromFilesAndCameraAreUploadedForTheForm() throws Exception {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gridinfo/";
		// A new stream truncates the JPEG and writes 2048 zero bytes, leaving a non-empty file
		// named .mp4.
		FileOutputStream out = new FileOutputStream(photo(dir + "street.mp4"));
		out.write(new byte[2048]);
		out.close();
		AddEventInfoActivity form = open(AddEventInfoActivity.class);
		Ui.click(form, R.id.upload_vr);
		Intent asked = shadowOf(form).getNextStartedActivity();
		VideoListActivity videos = Ui.start(VideoListActivity.class, asked);
		Ui.click(videos, R.id.btn_add);
		chooseFile(videos, "street.mp4");
		Ui.click(videos, R.id.btn_photo);
		Intent camera = shadowOf(videos).getNextStartedActivity();
		// The video button asks for video capture rather than image capture.
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		// Nothing is written to the capture output here, yet the list still shows 2 entries.
		shadowOf(videos).receiveResult(camera, Activity.RESULT_OK, new Intent());
		ListView list = (ListView) videos.findViewById(R.id.list_picture);
		assertEquals(2, list.getCount());
		// Removing the first row leaves only 1 video to upload.
		videos.onRemovePictrueButton_Click(list.getAdapter().getView(0, null, list).findViewById(R.id.btnRemovePic));
		assertEquals(1, list.getCount());
		upload(form, videos, asked, "视频上传成功！成功上传1个视频。");
		assertEquals("已上传1个视频", text(form, R.id.firstVideo));

		// a visit submits the uploaded video too
		chooseType(form, "0205");
		// Switching the form to a visit after the upload keeps the uploaded video path for the
		// saved event.
		Ui.type(form, R.id.peoplename, "王五");
		Ui.type(form, R.id.age, "45");
		Ui.type(form, R.id.idnumber, "350203198001011234");
		Ui.type(form, R.id.visitDate, "2026-03-07");
		Ui.type(form, R.id.visitReason, "例行走访");
		Ui.click(form, R.id.burst_button_save);
		Ui.click(Ui.dialogWith("提交事件信息成功!").getButton(DialogInterface.BUTTON_NEGATIVE));
		// The saved visit carries the uploaded video's /upload/ path as videoFile.
		assertTrue(lastEvent().get("videoFile").getAsString().startsWith("/upload/"));
	}
}
