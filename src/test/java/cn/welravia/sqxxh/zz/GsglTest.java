/*
 * Drives the organisation tree screen through Robolectric against the records StandInServer holds
 * under key 3041. Each test logs in first, and the records are put back after it. Helpers render
 * list rows straight from the adapter so the tree can be read as text and clicked by name. After
 * an edit, the tree is reloaded by cycling the activity's lifecycle. Tests expand and collapse
 * nodes, open the company, department and person forms from row buttons, check their validation,
 * and read back what was stored.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import cn.welravia.sqxxh.zz.cb.DeaprtmentUpdateActivity;
import cn.welravia.sqxxh.zz.cb.GsglActivity;
import cn.welravia.sqxxh.zz.cb.GsglAddActivity;
import cn.welravia.sqxxh.zz.cb.ManUpdateActivity;
import cn.welravia.sqxxh.zz.cb.UpdateCompanyActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GsglTest {

	/**
	 * Copy of the 3041 records taken before each test. tearDown puts it back so one test's edits
	 * are not seen by the next.
	 */
	private JsonArray seed;

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
		// The copy is deep, so saves that change stored objects cannot alter it.
		seed = records().deepCopy();
	}

	@After
	public void tearDown() {
		// The whole array is replaced rather than single edits undone, so additions such as a new
		// department vanish too.
		StandInServer.data().getAsJsonObject("records").add("3041", seed);
	}

	static JsonArray records() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3041");
	}

	/** The tree as the menu starts it: the leaf's class by name, no extras. */
	static ActivityController<GsglActivity> openTree() throws Exception {
		// The intent has an explicit component and FLAG_ACTIVITY_NEW_TASK but no extras, so the
		// activity takes its no-extras path.
		Intent leaf = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setComponent(
				new ComponentName("cn.welravia.sqxxh.zz", GsglActivity.class.getName()));
		ActivityController<GsglActivity> tree = Robolectric.buildActivity(GsglActivity.class, leaf).setup();
		// setup() returns before the tree has loaded. Returning only once a row is shown lets
		// callers read rows at once.
		Ui.until(() -> !shown(tree.get()).isEmpty());
		return tree;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/** The names the tree shows, one per line. */
	static String shown(Activity a) {
		StringBuilder sb = new StringBuilder();
		// The adapter is null until the first load, so the guard yields an empty string instead of
		// throwing; openTree's wait relies on this.
		for (int i = 0; list(a).getAdapter() != null && i < list(a).getAdapter().getCount(); i++) {
			// Each row is rendered fresh with getView, so the text follows the adapter's current
			// data. Expanded nodes read "－ name", collapsed nodes with children read "＋ name", and
			// all others show the bare name.
			sb.append(((TextView) row(a, i).findViewById(R.id.nodeName)).getText()).append('\n');
		}
		return sb.toString();
	}

	static View row(Activity a, int i) {
		return list(a).getAdapter().getView(i, null, list(a));
	}

	static View row(Activity a, String name) {
		for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
			// endsWith lets a bare name match a row prefixed with "＋ " or "－ ". The first match
			// wins, and the row is rendered again for the caller.
			if (((TextView) row(a, i).findViewById(R.id.nodeName)).getText().toString().endsWith(name)) {
				return row(a, i);
			}
		}
		// The message carries the whole tree so a failed lookup shows what was there.
		throw new AssertionError(name + " not shown in\n" + shown(a));
	}

	static JsonObject stored(String id) {
		return StandInServer.find(records(), id);
	}

	/** Back on the tree after a save: it loads again on resume. */
	static void back(ActivityController<GsglActivity> tree, String expect) throws Exception {
		// The adapter present before the reload is kept to tell a fresh load from the old one.
		Object old = list(tree.get()).getAdapter();
		// Going through restart and resume triggers the reload. The wait needs both a new adapter
		// instance and the expected text, so a stale list that already contains the text does not
		// pass.
		tree.pause().stop().restart().resume();
		Ui.until(() -> list(tree.get()).getAdapter() != old && shown(tree.get()).contains(expect));
	}

	static void open(Activity tree, String... names) {
		for (String name : names) {
			// Names are clicked in order, so a child can only be given after its parent's click
			// has expanded it.
			Ui.click(row(tree, name));
		}
	}

	@Test
	public void treeShowsCompaniesDepartmentsPeopleAndSlides() throws Exception {
		GsglActivity tree = openTree().get();
		// At first only the companies show. The first has children and is collapsed; the second
		// has none, so it has no marker.
		assertEquals("＋ 鹭江航运有限公司\n厦门港渔业公司\n", shown(tree));
		open(tree, "鹭江航运有限公司", "安全保卫部");
		assertEquals("－ 鹭江航运有限公司\n－ 安全保卫部\n陈建国\n林海\n船务部\n厦门港渔业公司\n", shown(tree));
		// Person rows hide the add button.
		assertEquals(View.GONE, row(tree, "林海").findViewById(R.id.addBtn).getVisibility());
		open(tree, "鹭江航运有限公司");
		assertEquals("＋ 鹭江航运有限公司\n厦门港渔业公司\n", shown(tree));

		Ui.click(tree, R.id.mapBtn);
		// Advances the main looper by one second so work posted with a delay runs before the
		// visibility checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, tree.findViewById(R.id.ryList).getVisibility());
		assertEquals(View.VISIBLE, tree.findViewById(R.id.mapBtn1).getVisibility());
		Ui.click(tree, R.id.mapBtn1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, tree.findViewById(R.id.ryList).getVisibility());
		assertEquals(View.GONE, tree.findViewById(R.id.mapBtn1).getVisibility());
	}

	@Test
	public void nodesAreEditedFromTheTree() throws Exception {
		ActivityController<GsglActivity> controller = openTree();
		GsglActivity tree = controller.get();
		Ui.click(row(tree, "鹭江航运有限公司").findViewById(R.id.updateBtn));
		Activity company = Ui.next(tree);
		assertTrue(company instanceof UpdateCompanyActivity);
		Ui.until(() -> "鹭江航运有限公司".equals(value(company, R.id.name)));
		assertEquals(R.id.rb1, ((RadioGroup) company.findViewById(R.id.sortType)).getCheckedRadioButtonId());
		Ui.click(company, R.id.uploadBtn);
		// Item 0 of the upload dialog starts an activity for a result. The result hands back an
		// 8×8 bitmap in the "data" extra, the way a camera thumbnail comes back.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		shadowOf(company).receiveResult(shadowOf(company).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ZdqyTest.fill(company, R.id.name, "鹭江航运集团");
		Ui.click(company, R.id.btn2);
		// The form finishes and shows its success toast only once the save has returned.
		Ui.until(() -> company.isFinishing() && "操作成功".equals(Ui.toast()));
		assertTrue(stored("1").get("floorImg").getAsString().startsWith("/upload/"));
		// After the reload the tree is collapsed again, hence the repeated open calls below.
		back(controller, "鹭江航运集团");

		open(tree, "鹭江航运集团");
		Ui.click(row(tree, "安全保卫部").findViewById(R.id.updateBtn));
		Activity department = Ui.next(tree);
		assertTrue(department instanceof DeaprtmentUpdateActivity);
		Ui.until(() -> "安全保卫部".equals(value(department, R.id.name)));
		ZdqyTest.fill(department, R.id.name, "安全部");
		Ui.click(department, R.id.btn2);
		Ui.until(() -> department.isFinishing());
		back(controller, "鹭江航运集团");

		open(tree, "鹭江航运集团", "安全部");
		Ui.click(row(tree, "林海").findViewById(R.id.updateBtn));
		Activity man = Ui.next(tree);
		assertTrue(man instanceof ManUpdateActivity);
		Ui.until(() -> "13800000002".equals(value(man, R.id.phone)));
		assertEquals(R.id.rb3, ((RadioGroup) man.findViewById(R.id.sortFlag)).getCheckedRadioButtonId());
		ZdqyTest.fill(man, R.id.phone, "");
		Ui.click(man, R.id.btn2);
		// Checks run in order: an empty phone is caught first, then the format check rejects
		// "12345". Each one stops the save.
		assertEquals("电话不能为空", ZdqyTest.field(man, R.id.phone).getError());
		ZdqyTest.fill(man, R.id.phone, "12345");
		Ui.click(man, R.id.btn2);
		assertEquals("请填写正确的电话号码", ZdqyTest.field(man, R.id.phone).getError());
		ZdqyTest.fill(man, R.id.phone, "13900000009");
		ZdqyTest.fill(man, R.id.name, "林大海");
		Ui.click(man, R.id.btn2);
		Ui.until(() -> man.isFinishing());
		assertEquals("13900000009", stored("5").get("phone").getAsString());
		// Renaming the department and editing the person leave the person under parent 2.
		assertEquals("2", stored("5").get("parentId").getAsString());
		back(controller, "鹭江航运集团");
		open(tree, "鹭江航运集团", "安全部");
		assertTrue(shown(tree).contains("林大海\n"));
	}

	@Test
	public void departmentIsAddedUnderACompany() throws Exception {
		ActivityController<GsglActivity> controller = openTree();
		GsglActivity tree = controller.get();
		Ui.click(row(tree, "厦门港渔业公司").findViewById(R.id.addBtn));
		// Item 1 of the add dialog leads to the department form.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Activity add = Ui.next(tree);
		assertTrue(add instanceof GsglAddActivity);
		Ui.click(add, R.id.btn2);
		assertEquals("网格名称不能为空", ZdqyTest.field(add, R.id.name).getError());
		// An empty name is rejected before any request is sent, so no progress dialog is left
		// showing.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		ZdqyTest.fill(add, R.id.name, "捕捞作业部");
		Ui.click(add, R.id.btn2);
		Ui.until(() -> add.isFinishing() && "操作成功".equals(Ui.toast()));
		// The company now has a child, so after the reload it shows the "＋" marker it lacked at
		// first.
		back(controller, "＋ 厦门港渔业公司");
		open(tree, "厦门港渔业公司");
		assertTrue(shown(tree).endsWith("－ 厦门港渔业公司\n捕捞作业部\n"));
	}

	static String value(Activity a, int id) {
		// Reads the text of the field that ZdqyTest.field finds.
		return ZdqyTest.field(a, id).getText().toString();
	}
}
