/*
 * Tests a list of people with its search fields, plus the add and edit forms reached from it,
 * against the records StandInServer holds under key 3034. Screens are opened through XxcjTest.menu
 * after logging in. Records are not put back between tests, so list counts are read from the store
 * rather than fixed. The add test follows the form's validation order through the unit and grid
 * trees, the room picker, ID-card parsing, the family dialog and a photo upload. The edit test
 * checks that saving updates the existing record.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LdrkTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3034");
	}

	static String first(Activity a) {
		// The first row's text1 starts with the person's name, followed by a space.
		return ZdqyTest.text(ZdqyTest.row(a, 0), android.R.id.text1);
	}

	@Test
	public void listSearchesAndItsMoreMenuLeadsToAdd() throws Exception {
		final LdrkActivity list = XxcjTest.menu(LdrkActivity.class);
		// The first page shows at most 10 rows. Reading the store's size keeps this right when
		// earlier tests have added records.
		Ui.until(() -> ZdqyTest.rows(list) == Math.min(10, stored().size()));
		Ui.type(list, R.id.name, "孙丽");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1 && first(list).startsWith("孙丽"));
		// Each search clears the previous field first, because a typed value stays and would
		// combine with the next.
		Ui.type(list, R.id.name, "");
		// A leading part of an ID card is enough to find one person.
		Ui.type(list, R.id.identityCard, "350203198503");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1 && first(list).startsWith("钱文"));
		Ui.type(list, R.id.identityCard, "");
		Ui.type(list, R.id.residenceAddr, "大同路14号");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1 && first(list).startsWith("郑浩"));
		Ui.type(list, R.id.residenceAddr, "");
		Ui.click(((SelectTree) list.findViewById(R.id.orgType)).editText);
		XxcjTest.pickGrid(0);
		Ui.click(list, R.id.searchBtn);
		// The grid filter gives 4 rows and drops the person found by address.
		Ui.until(() -> ZdqyTest.rows(list) == 4 && !first(list).startsWith("郑浩"));

		// btn2 opens a menu screen whose addBtn leads to the add form.
		Ui.click(list, R.id.btn2);
		Activity more = Ui.next(list);
		assertTrue(more instanceof LdrkDialogActivity);
		Ui.click(more, R.id.addBtn);
		assertTrue(Ui.next(more) instanceof LdrkAddActivity);
	}

	@Test
	public void addChecksTheFormUsesBothPickersAndSaves() throws Exception {
		Activity add = XxcjTest.menu(LdrkAddActivity.class);
		Ui.click(add, R.id.addBtn);
		// Checks run in form order: the unit first and then the room, each as a toast, then the
		// name and the card as field errors.
		assertEquals("所属单位（镇/街道）不能为空", Ui.toast());
		Ui.click(((SelectTree) add.findViewById(R.id.orgType)).editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		// The unit is picked from its tree first, then a grid from the grid picker.
		tree.performItemClick(tree.getChildAt(0), 0, 0);
		Ui.click(((SelectTree) add.findViewById(R.id.gridCode)).editText);
		XxcjTest.pickGrid(0);
		Ui.click(add, R.id.addBtn);
		assertEquals("所属房屋不能为空", Ui.toast());

		EditBox room = (EditBox) add.findViewById(R.id.roomCode);
		Ui.click(room.getEditText());
		Intent asked = shadowOf(add).getNextStartedActivity();
		// The room picker is started with the chosen grid's id, so the grid has to be set before
		// the room.
		assertEquals("3502030101", asked.getStringExtra("gridId"));
		// The form accepts result code 8 with building, room and id extras, and the field shows
		// the building and room joined by a space.
		shadowOf(add).receiveResult(asked, 8, new Intent().putExtra("buildingName", "中华大厦")
				.putExtra("roomName", "102室").putExtra("roomId", "102"));
		assertEquals("中华大厦 102室", room.getValue());

		Ui.click(add, R.id.addBtn);
		assertEquals("姓名不能为空", ZdqyTest.field(add, R.id.name).getError());
		ZdqyTest.fill(add, R.id.name, "何晓东");
		ZdqyTest.fill(add, R.id.identityCard, "350203199203140022");
		Ui.click(add, R.id.addBtn);
		// A card with the right length that fails the format check is refused.
		assertEquals("非法的身份证格式", ZdqyTest.field(add, R.id.identityCard).getError());
		// typed key by key, a number of someone born in 2005 keeps all 18 digits
		ZdqyTest.fill(add, R.id.identityCard, "");
		for (char digit : "35020320050314003X".toCharArray()) {
			ZdqyTest.field(add, R.id.identityCard).append(String.valueOf(digit));
		}
		// Once all the digits are typed, the birthday is filled from the card's date part.
		assertEquals("2005-03-14", ((DatePicker) add.findViewById(R.id.birthday)).getDate());
		ZdqyTest.fill(add, R.id.identityCard, "35020319920314003X");
		assertEquals("1992-03-14", ((DatePicker) add.findViewById(R.id.birthday)).getDate());
		// Gender is set from the card as well.
		assertEquals("M", ((SelectOne) add.findViewById(R.id.gender)).getValue());

		long now = SystemClock.uptimeMillis();
		// A down and then an up touch on the family field opens the picker, and exactly one such
		// dialog is shown.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			ZdqyTest.field(add, R.id.familySn).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
		}
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FamilySnDialog).count());
		final ListView families = (ListView) picker.findViewById(cn.welravia.widget.R.id.refreshListView);
		// The list's count is one above the number of families: two families load at first, and
		// searching for 林 leaves one.
		Ui.until(() -> families.getCount() - 1 == 2);
		((android.widget.EditText) picker.findViewById(R.id.familyName)).setText("林");
		Ui.click(picker.findViewById(R.id.searchBtn));
		Ui.until(() -> families.getCount() - 1 == 1);
		Ui.click(families.getAdapter().getView(0, null, families));
		// The field shows the family's number JT0002, while the saved record gets its id F002.
		assertEquals("JT0002", ZdqyTest.field(add, R.id.familySn).getText().toString());

		Ui.click(add.findViewById(R.id.headerImg).findViewById(R.id.uploadBtn));
		shadowOf(Ui.dialog()).clickOnItem(0);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)));
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "新增成功".equals(Ui.toast()));

		// The new person is appended last in the store.
		JsonObject saved = stored().get(stored().size() - 1).getAsJsonObject();
		assertEquals("何晓东", saved.get("name").getAsString());
		assertEquals("1992-03-14", saved.get("birthday").getAsString());
		assertEquals("F002", saved.get("familyId").getAsString());
		assertEquals("102", saved.get("roomId").getAsString());
		// The stored image path must point to an uploaded file that has content.
		assertTrue(XxcjTest.upload(saved.get("imagepic").getAsString()).length > 0);
		final Activity again = Ui.next(add);
		Ui.until(() -> ZdqyTest.rows(again) > 0 && first(again).startsWith("何晓东"));
	}

	@Test
	public void rowOpensTheEditFormWhichSavesTheSameRecord() throws Exception {
		final LdrkActivity list = XxcjTest.menu(LdrkActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) > 0);
		int before = stored().size();
		// The name is the row text up to its first space.
		String name = first(list).split(" ")[0];
		JsonObject record = null;
		// The loop keeps the last record with that name.
		for (int i = 0; i < before; i++) {
			if (stored().get(i).getAsJsonObject().get("name").getAsString().equals(name)) {
				record = stored().get(i).getAsJsonObject();
			}
		}
		final String card = record.get("identityCard").getAsString();
		Ui.click(ZdqyTest.row(list, 0));
		final Activity edit = Ui.next(list);
		// The edit form loads the record after opening; seeing the card means the data has
		// arrived.
		Ui.until(() -> ZdqyTest.field(edit, R.id.identityCard).getText().toString().equals(card));
		assertEquals(name, ZdqyTest.field(edit, R.id.name).getText().toString());
		assertEquals("中华社区第一网格", ((SelectTree) edit.findViewById(R.id.gridCode)).editText
				.getText().toString());
		ZdqyTest.fill(edit, R.id.mobilePhone, "13911112222");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		// Saving an edit keeps the count, so no record is added.
		assertEquals(before, stored().size());
		// record was fetched before the save, so this passes only if the save changes that stored
		// object in place.
		assertEquals("13911112222", record.get("mobilePhone").getAsString());
	}
}
