/*
 * Robolectric tests of the mediation add forms, for both MdjftjActivity and PtMdjftjActivity, each
 * reached from its list through the more screen. add() and pick() drive the form and the resident
 * picker dialog. saved() and names() read back the newest record under key 3037 to check what the
 * form stored. Each test logs in as wgy first.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MdjftjAddTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** From the list's 更多 to the add form, loaded. */
	static Activity add(Class<? extends Activity> listType) throws Exception {
		Activity list = MdjfTest.open(listType, new Intent()).get();
		Ui.click(list, R.id.btn2);
		Activity more = Ui.next(list);
		Ui.click(more, R.id.addBtn);
		final Activity add = Ui.next(more);
		// Returns only after the next-step staff selector has a selection, so tests never submit a
		// form that is still loading.
		Ui.until(() -> ((SelectOne) add.findViewById(R.id.nextStepStaffArray)).getSelected() != null);
		return add;
	}

	/** Opens the resident picker, searches a name, ticks the first row and saves. */
	static void pick(Activity add, String name) throws Exception {
		Ui.click(add.findViewById(R.id.partyName).findViewById(R.id.addBtn1));
		final Dialog picker = ShadowDialog.getLatestDialog();
		final ListView rows = (ListView) picker.findViewById(cn.welravia.widget.R.id.refreshListView);
		// ListView counts footer views too, so more than one row means data has arrived. After the
		// search, exactly one non-footer row must remain; its adapter view is clicked to tick it
		// before btn2 saves and closes the dialog.
		Ui.until(() -> rows.getCount() > 1);
		((EditText) picker.findViewById(R.id.name)).setText(name);
		Ui.click(picker.findViewById(R.id.searchBtn));
		Ui.until(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		Ui.click(rows.getAdapter().getView(0, null, rows));
		Ui.click(picker.findViewById(R.id.btn2));
		assertTrue(!picker.isShowing());
	}

	static JsonObject saved() {
		JsonArray all = StandInServer.data().getAsJsonObject("records").getAsJsonArray("3037");
		return all.get(all.size() - 1).getAsJsonObject();
	}

	/**
	 * Joins the iName of every party with single spaces and trims the trailing one. An empty
	 * parties array gives an empty string.
	 */
	static String names(JsonObject record) {
		StringBuilder sb = new StringBuilder();
		for (com.google.gson.JsonElement man : record.getAsJsonArray("parties")) {
			sb.append(man.getAsJsonObject().get("iName").getAsString()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void addPicksPartiesTakesAPhotoAndSubmits() throws Exception {
		Activity add = add(MdjftjActivity.class);
		Ui.click(add, R.id.submitBtn);
		assertEquals("请选择纠纷类型", Ui.toast());
		((SelectOne) add.findViewById(R.id.mdType)).setValue("2");
		((InputField) add.findViewById(R.id.content)).setValue("夫妻因抚养问题争执");
		pick(add, "李红梅");
		pick(add, "林志明");
		LinearLayout rows = (LinearLayout) add.findViewById(R.id.conatiner);
		// Each party adds two views to the container, so two parties give 4. Deleting the first
		// party removes both of its views, and the record keeps only the remaining parties, in
		// order.
		assertEquals(4, rows.getChildCount());
		Ui.click(rows.getChildAt(0).findViewById(R.id.delBtn));
		assertEquals(2, rows.getChildCount());
		pick(add, "郑丽");
		assertEquals(4, rows.getChildCount());

		// uploadBtn opens an item dialog, and item 0 starts an activity. Its result is supplied
		// with receiveResult as a 40x30 bitmap in the data extra, and the saved attachment path
		// must start with /upload/.
		Ui.click(add.findViewById(R.id.attachments).findViewById(R.id.uploadBtn));
		shadowOf(Ui.dialog()).clickOnItem(0);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		((SelectOne) add.findViewById(R.id.nextStepStaffArray)).setValue("S1");
		// Submitting with staff S1 stores status "1" and the parties left after the delete.
		Ui.click(add, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()) && add.isFinishing());
		JsonObject r = saved();
		assertEquals("林志明 郑丽", names(r));
		assertEquals("1", r.get("status").getAsString());
		assertTrue(r.getAsJsonArray("attachList").get(0).getAsJsonObject().get("filePath").getAsString().startsWith("/upload/"));
	}

	@Test
	public void putianAddKeepsPickedAndWrittenPartiesOnce() throws Exception {
		// The Putian form takes both picked parties and one written by hand through addBtn2. Three
		// parties give six container views.
		Activity add = add(PtMdjftjActivity.class);
		((SelectOne) add.findViewById(R.id.mdType)).setValue("1");
		((InputField) add.findViewById(R.id.content)).setValue("相邻通行纠纷");
		pick(add, "吴国强");
		Ui.click(add.findViewById(R.id.partyName).findViewById(R.id.addBtn2));
		Dialog write = ShadowDialog.getLatestDialog();
		((InputField) write.findViewById(R.id.name)).setValue("周海");
		Ui.click(write.findViewById(R.id.btn2));
		pick(add, "刘强");
		assertEquals(6, ((LinearLayout) add.findViewById(R.id.conatiner)).getChildCount());

		// addBtn stores the record with status "0", unlike submitBtn's "1". The eventId 41 is what
		// MdjftjTest.stored uses to tell Putian records apart. The written party is saved after
		// both picked ones.
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()) && add.isFinishing());
		JsonObject r = saved();
		assertEquals("41", r.get("eventId").getAsString());
		assertEquals("0", r.get("status").getAsString());
		assertEquals("吴国强 刘强 周海", names(r));
	}
}
