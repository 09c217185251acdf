package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.zz.dialog.activity.SelectBuildingActivity;
import cn.welravia.sqxxh.zz.popupwindow.Xxcj_DigActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XxcjTest {

	/**
	 * Runs before every test, so each test starts from the same login as user wgy.
	 */
	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** A screen as the menu starts it: the leaf's class by name, no extras. */
	static <T extends Activity> T menu(Class<T> type) {
		// Builds the same intent the menu sends: a NEW_TASK flag and an explicit component named
		// by class, with no extras, so each screen is tested without any extras. setup() then
		// takes the activity through create, start and resume.
		Intent leaf = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
				new ComponentName("cn.welravia.sqxxh.zz", type.getName()));
		return Robolectric.buildActivity(type, leaf).setup().get();
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3001");
	}

	/** Stored residents of an org or of the grids under it. */
	static int count(String orgId) {
		// Matches by orgId prefix, so a street's id also counts its grids. For example,
		// count("35020301") includes a record whose orgId is "3502030102".
		int n = 0;
		for (JsonElement e : stored()) {
			n += e.getAsJsonObject().get("orgId").getAsString().startsWith(orgId) ? 1 : 0;
		}
		return n;
	}

	static JsonObject record(String name) {
		for (JsonElement e : stored()) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		// Returns the first record with that exact name, or null when none matches, so callers
		// need unique names.
		return null;
	}

	static String name(Activity a, int i) {
		return ZdqyTest.text(ZdqyTest.row(a, i), R.id.itemName);
	}

	/** Picks a grid of 中华街道 (index 0 or 1) in the org dialog just opened. */
	static void pickGrid(int index) throws Exception {
		// Needs the org dialog to be open already. It clicks the tree node of the first street
		// (中华街道) to show its grids, then clicks the grid at index, so 0 picks 中华社区第一网格 and 1 picks
		// 中华社区第二网格.
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		Ui.click(tree.getChildAt(0).findViewById(R.id.treeNode));
		tree = MainFrameTest.grids("中华社区第一网格\n中华社区第二网格\n");
		tree.performItemClick(tree.getChildAt(index), index, index);
	}

	@Test
	public void listStartsWithTheChosenGridPagesAndSearches() throws Exception {
		// The grid is picked before the list is built, and the next assertion expects the list to
		// open with that grid already set.
		pickGrid(1);
		final XxcjActivity list = menu(XxcjActivity.class);
		SelectTree org = (SelectTree) list.findViewById(R.id.orgType);
		assertEquals("中华社区第二网格", org.editText.getText().toString());
		// The first page holds at most 10 rows. A grid with 4 stored residents gives 4 rows, and
		// one with 15 gives 10.
		Ui.until(() -> ZdqyTest.rows(list) == Math.min(10, count("3502030102")));

		Ui.click(org.editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		// This clicks the street item itself rather than its tree node, so the search covers every
		// grid under 中华街道. The first page is full, and the more button then loads the rest.
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		Ui.click(list, R.id.xxcj_btn_seach);
		Ui.until(() -> ZdqyTest.rows(list) == 10);
		Ui.click(ZdqyTest.listView(list).findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> ZdqyTest.rows(list) == count("35020301"));

		Ui.type(list, R.id.xxcj_btn_edit_name, "林建国");
		Ui.click(list, R.id.xxcj_btn_seach);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		assertEquals("林建国", name(list, 0));
		// The name box is cleared first, so the next search filters by the partial id number
		// alone.
		Ui.type(list, R.id.xxcj_btn_edit_name, "");
		Ui.type(list, R.id.xxcj_btn_edit_idnum, "350203198003");
		Ui.click(list, R.id.xxcj_btn_seach);
		Ui.until(() -> ZdqyTest.rows(list) == 1 && "黄志强".equals(name(list, 0)));
	}

	@Test
	public void deleteRemovesTickedResidents() throws Exception {
		final XxcjActivity list = menu(XxcjActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) == 10);
		int before = stored().size();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		// Delete mode is on, but no row is ticked yet, so only the toast is expected and nothing
		// is removed.
		Ui.click(list, R.id.xxcj_del);
		assertEquals("请至少选择一项数据", Ui.toast());
		String first = name(list, 0);
		// In delete mode a row click ticks the row instead of opening it. Two ticks remove two
		// stored records and leave 8 of the 10 rows, with no refill from the next page.
		Ui.click(ZdqyTest.row(list, 0));
		Ui.click(ZdqyTest.row(list, 1));
		Ui.click(list, R.id.xxcj_del);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		assertEquals(before - 2, stored().size());
		assertNotEquals(first, name(list, 0));
		assertEquals(8, ZdqyTest.rows(list));
	}

	/** Answers the photo-source dialog with the camera and hands back a shot of the given size. */
	static void shoot(Activity form, int id, int width, int height) {
		// Needs the photo-source dialog to open on this click. Item 0 is taken as the camera, and
		// the intent it started gets back a blank bitmap of the given size as its "data" extra.
		Ui.click(form, id);
		shadowOf(Ui.dialog()).clickOnItem(0);
		Intent camera = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void addChecksTheFormThenUploadsBothPhotos() throws Exception {
		final XxcjActivity list = menu(XxcjActivity.class);
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);

		// Each click on save stops at the first failing check, so fields are filled one at a time
		// in the order the checks run: org, grid, name, address, then a car number made of digits.
		Ui.click(add, R.id.addBtn);
		assertEquals("请选择单位（镇/街道）", Ui.toast());
		Ui.click(((SelectTree) add.findViewById(R.id.orgType)).editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		Ui.click(add, R.id.addBtn);
		assertEquals("请选择所属网格", Ui.toast());
		Ui.click(((SelectTree) add.findViewById(R.id.gridCode)).editText);
		pickGrid(0);
		Ui.click(add, R.id.addBtn);
		assertEquals("姓名不能为空", Ui.toast());
		ZdqyTest.fill(add, R.id.name, "周新民");
		ZdqyTest.fill(add, R.id.identityCard, "350203199002150035");
		// Only the id number was typed, so birthday and gender are expected to be filled from it.
		// The digits 19900215 inside it become 1990-02-15.
		assertEquals("1990-02-15", ((DatePicker) add.findViewById(R.id.birthdayStr)).getDate());
		assertEquals("M", ((SelectOne) add.findViewById(R.id.gender)).getValue());
		Ui.click(add, R.id.addBtn);
		assertEquals("家庭地址不能为空", Ui.toast());
		ZdqyTest.fill(add, R.id.familyAddress, "大同路8号");
		ZdqyTest.fill(add, R.id.idRsCar, "A8");
		Ui.click(add, R.id.addBtn);
		assertEquals("车辆编号只能为数字", Ui.toast());
		ZdqyTest.fill(add, R.id.idRsCar, "18");
		ZdqyTest.fill(add, R.id.rcCard, "12345678901");

		// The two photos differ in size (64×32 and 300×300), so their uploaded files must differ.
		// The final byte comparison shows that file0 and file1 are not the same picture.
		shoot(add, R.id.uploadBtn, 64, 32);
		shoot(add, R.id.headImg, 300, 300);
		// The head photo goes through one more step: a crop request, answered with a 120×120
		// bitmap.
		Intent crop = shadowOf(add).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(add).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "添加成功".equals(Ui.toast()));

		// The new resident is expected as the last element of the stored array.
		JsonObject saved = stored().get(stored().size() - 1).getAsJsonObject();
		assertEquals("周新民", saved.get("name").getAsString());
		assertEquals("M", saved.get("gender").getAsString());
		assertEquals("1990-02-15", saved.get("birthdayStr").getAsString());
		assertEquals("3502030101", saved.get("subdistrictId").getAsString());
		byte[] car = upload(saved.get("file0").getAsString());
		byte[] head = upload(saved.get("file1").getAsString());
		assertTrue(car.length > 0 && head.length > 0);
		assertFalse(Arrays.equals(car, head));

		// After the save the form opens a new list, and the new resident appears as its first row.
		final Activity again = Ui.next(add);
		assertTrue(again instanceof XxcjActivity);
		Ui.until(() -> ZdqyTest.rows(again) > 0 && "周新民".equals(name(again, 0)));
	}

	static byte[] upload(String path) throws Exception {
		// Turns a stored path such as "/upload/a.jpg" into target/standin-uploads/a.jpg. It drops
		// the length of "/upload/" whatever the path starts with.
		return Files.readAllBytes(new File("target/standin-uploads", path.substring("/upload/".length())).toPath());
	}

	@Test
	public void rowOpensTheEditFormWhichSavesTheSameRecord() throws Exception {
		final XxcjActivity list = menu(XxcjActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) == 10);
		int before = stored().size();
		// The stored record is taken by the first row's name before editing, and the later
		// assertions read from this same object.
		JsonObject row = record(name(list, 0));
		Ui.click(ZdqyTest.row(list, 0));
		final Activity edit = Ui.next(list);
		// The edit form fills in after it opens. The wait ends when its address field shows the
		// record's "address".
		Ui.until(() -> ZdqyTest.field(edit, R.id.familyAddress).getText().toString()
				.equals(row.get("address").getAsString()));
		assertEquals(row.get("subdistrictName").getAsString(), ((SelectTree) edit
				.findViewById(R.id.gridCode)).editText.getText().toString());
		assertEquals(row.get("roomName").getAsString(), ((EditBox) edit.findViewById(R.id.roomCode)).getValue());
		ZdqyTest.fill(edit, R.id.residentMobile, "13900001111");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		// The record is updated, not added: the store keeps its size, and the object read before
		// the edit now holds the new mobile number.
		assertEquals(before, stored().size());
		assertEquals("13900001111", row.get("residentMobile").getAsString());
		assertEquals("0", row.get("isTemporaryResidence").getAsString());
		assertTrue(Ui.next(edit) instanceof XxcjActivity);
	}

	@Test
	public void buildingPickerReturnsTheRoomToTheForm() throws Exception {
		Activity add = menu(AddResidentInforActivity.class);
		EditBox room = (EditBox) add.findViewById(R.id.roomCode);
		// The room field refuses to open the picker until a grid is chosen.
		Ui.click(room.getEditText());
		assertEquals("请先选择所属网格", Ui.toast());
		Ui.click(((SelectTree) add.findViewById(R.id.gridCode)).editText);
		pickGrid(0);
		Ui.click(room.getEditText());
		Intent asked = shadowOf(add).getNextStartedActivity();
		// The picker is started by hand from the captured intent, because Robolectric records
		// started activities but does not run them.
		final SelectBuildingActivity picker = Ui.start(SelectBuildingActivity.class, asked);
		final ExtSpinner types = (ExtSpinner) picker.findViewById(R.id.buildingType);
		Ui.until(() -> ZdqyTest.rows(picker) == 2 && types.getCount() == 2);

		Ui.type(picker, R.id.buildingName, "商城");
		types.setValueByKey("商业");
		Ui.click(picker, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(picker) == 1 && "中华商城".equals(ZdqyTest.text(ZdqyTest.row(
				picker, 0), android.R.id.text1)));
		Ui.click(ZdqyTest.row(picker, 0));
		final GridView rooms = (GridView) picker.findViewById(R.id.gridview);
		Ui.until(() -> rooms.getAdapter() != null && rooms.getCount() == 1);
		// getView(0, null, rooms) builds the row view directly, so the click does not depend on
		// the GridView having laid out its children.
		rooms.performItemClick(rooms.getAdapter().getView(0, null, rooms), 0, 0);
		assertTrue(picker.isFinishing());
		// The picker finishes with result code 8. That code and its result intent are handed back
		// to the form, which shows the building and room name while keeping "201" as the edit
		// value.
		assertEquals(8, shadowOf(picker).getResultCode());
		shadowOf(add).receiveResult(asked, 8, shadowOf(picker).getResultIntent());
		assertEquals("中华商城 商铺1", room.getValue());
		assertEquals("201", room.getEditValue());
	}

	@Test
	public void familyListSearches() throws Exception {
		final FamilySynActivity families = menu(FamilySynActivity.class);
		Ui.until(() -> ZdqyTest.rows(families) == 3);
		Ui.type(families, R.id.familyAddr, "鹭江");
		Ui.click(families, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(families) == 1);
		// The search on 鹭江 leaves a single family, whose text starts with the code JT0003.
		assertTrue(ZdqyTest.text(ZdqyTest.row(families, 0), android.R.id.text1).startsWith("JT0003"));
	}

	@Test
	public void legacyListLoadsPagesInTheBackgroundAndItsPopupAdds() throws Exception {
		final XxcjActivity2 list = menu(XxcjActivity2.class);
		final ListView rows = (ListView) list.findViewById(R.id.xxcj_listview);
		// Minus one because the ListView count includes the load-more footer: 11 items means 10
		// data rows.
		Ui.until(() -> rows.getCount() - 1 == 10);
		// Reports the first visible item as 1, with 10 visible out of 11, so the last item is on
		// screen. Going idle then starts loading the next page.
		list.onScroll(rows, 1, 10, 11);
		list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		final Button more = (Button) rows.findViewById(R.id.load_more_btn);
		assertEquals("正在加载中...", more.getText().toString());
		// the page is asked for once the list has rested; the clock moves until it is
		Ui.until(() -> {
			// Each check moves the main looper clock 100 ms. The wait ends when the footer is
			// hidden and two more rows have arrived, 12 in all.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return more.getVisibility() == View.GONE && rows.getCount() - 1 == 12;
		});

		Ui.click(list, R.id.btn2);
		Activity popup = Ui.next(list);
		assertTrue(popup instanceof Xxcj_DigActivity);
		Ui.click(popup, R.id.xxcj_pop_add);
		assertTrue(Ui.next(popup) instanceof AddResidentInforActivity);
		// Opening the add form from the popup also finishes the popup.
		assertTrue(popup.isFinishing());
	}
}
