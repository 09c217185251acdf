/*
 * Robolectric tests of the mediation lists, their detail forms, and the flow, history and
 * attachment screens reached through the detail's more screen, for both MdjftjActivity and
 * PtMdjftjActivity. PartyDialogActivity is also tested on its own. stored() puts the 3037 records
 * in the order the lists show them. Each test can then compare a screen with the record behind it
 * and afterwards check how a submit changed that same live record. Each test logs in as wgy first.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MdjftjTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** The stored mediations, newest first: Putian ones or the others, to-do ones only or all. */
	static java.util.List<JsonObject> stored(boolean putian, boolean todo) {
		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : StandInServer.data().getAsJsonObject("records").getAsJsonArray("3037")) {
			JsonObject r = e.getAsJsonObject();
			if (putian == r.has("eventId") && (!todo || "1".equals(r.get("status").getAsString()))) {
				found.add(0, r);
			}
		}
		return found;
	}

	static LinearLayout parties(Activity a) {
		return (LinearLayout) a.findViewById(R.id.conatiner);
	}

	/** Opens the detail of the list's first row and waits for its form. */
	static Activity detail(Activity list) throws Exception {
		Ui.click(ZdqyTest.row(list, 0));
		final Activity detail = Ui.next(list);
		// Both conditions are needed: the content shows the record has loaded, and the staff
		// selection shows the submit target is ready.
		Ui.until(() -> ((InputField) detail.findViewById(R.id.content)).getValue().length() > 0
				&& ((SelectOne) detail.findViewById(R.id.nextStepStaffArray)).getSelected() != null);
		return detail;
	}

	@Test
	public void listFiltersByStatusAndMoreLeadsToAdd() throws Exception {
		Activity all = MdjfTest.open(MdjftjActivity.class, new Intent()).get();
		// The extra status "1" restricts the list to to-do records, whose rows show 办理中. The more
		// screen's addBtn must target MdjftjAddActivity.
		assertEquals(stored(false, false).size(), ZdqyTest.rows(all));
		final Activity todo = MdjfTest.open(MdjftjActivity.class, new Intent().putExtra("status", "1")).get();
		assertEquals(stored(false, true).size(), ZdqyTest.rows(todo));
		assertTrue(Ui.texts(ZdqyTest.row(todo, 0)).contains("办理中"));
		Ui.click(todo, R.id.btn2);
		Activity more = Ui.next(todo);
		Ui.click(more, R.id.addBtn);
		assertEquals(MdjftjAddActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailSubmitsToChosenStaffAndMoreShowsFlowHistoryAttachments() throws Exception {
		Activity list = MdjfTest.open(MdjftjActivity.class, new Intent().putExtra("status", "1")).get();
		Activity detail = detail(list);
		JsonObject r = stored(false, true).get(0);
		// flows is read before the submit. The tracking list first shows flows entries; after the
		// submit the record holds flows + 1, and the new step at index flows carries the opinion
		// for staff S2.
		int flows = r.getAsJsonArray("flows").size();
		assertEquals(r.get("content").getAsString(), ((InputField) detail.findViewById(R.id.content)).getValue());
		// Four container views mean two parties, two views each.
		assertEquals(4, parties(detail).getChildCount());

		Ui.click(detail, R.id.btn2);
		Activity more = Ui.next(detail);
		Ui.click(more, R.id.lcgzBtn);
		Activity lcgz = Ui.next(more);
		assertEquals(flows, ((ListView) lcgz.findViewById(R.id.listView)).getCount());
		// The more screen stays open across these visits, so each of its buttons is clicked in
		// turn and the screen it started is taken from it.
		Ui.click(more, R.id.lstjBtn);
		Activity history = Ui.next(more);
		ListView rows = (ListView) history.findViewById(R.id.listView);
		assertEquals(r.getAsJsonArray("resList").size(), rows.getCount());
		Ui.click(more, R.id.attachmentBtn);
		Activity files = Ui.next(more);
		ListView attachments = (ListView) files.findViewById(R.id.attach_list);
		View row = attachments.getAdapter().getView(0, null, attachments);
		assertTrue(Ui.texts(row).contains(r.getAsJsonArray("attachList").get(0).getAsJsonObject().get("fileName").getAsString()));
		// Downloading the first attachment opens a progress screen whose description must end as
		// 下载完成.
		Ui.click(row.findViewById(R.id.downloadBtn));
		final Activity download = Ui.next(files);
		Ui.until(() -> "下载完成".equals(Ui.texts(download.findViewById(R.id.textView_progressDesc)).trim()));

		((SelectOne) detail.findViewById(R.id.nextStepStaffArray)).setValue("S2");
		Ui.click(detail, R.id.submitBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		JsonArray steps = r.getAsJsonArray("flows");
		assertEquals(flows + 1, steps.size());
		assertEquals("转林调解员办理", steps.get(flows).getAsJsonObject().get("nextDealOpinion").getAsString());
	}

	@Test
	public void putianListAndDetailRemoveAndWriteParties() throws Exception {
		Activity list = MdjfTest.open(PtMdjftjActivity.class, new Intent()).get();
		assertEquals(stored(true, false).size(), ZdqyTest.rows(list));
		Activity detail = detail(list);
		assertTrue(detail instanceof PtMdjftjDetailActivity);
		JsonObject r = stored(true, false).get(0);
		// before is the party count, and the container shows two views per party. Deleting the
		// first party gives 2 * before - 2 views, and writing one back gives 2 * before. After
		// addBtn the record again holds before parties: the original second party is now first,
		// the written one is last, and the typed age is stored as iBirthday.
		int before = r.getAsJsonArray("parties").size();
		String kept = r.getAsJsonArray("parties").get(1).getAsJsonObject().get("iName").getAsString();
		Ui.click(detail, R.id.btn2);
		Activity more = Ui.next(detail);
		Ui.click(more, R.id.lcgzBtn);
		Activity lcgz = Ui.next(more);
		assertTrue(lcgz instanceof PtMdjftjLcgzListActivity);
		assertEquals(r.getAsJsonArray("flows").size(), ((ListView) lcgz.findViewById(R.id.listView)).getCount());
		Ui.click(parties(detail).getChildAt(0).findViewById(R.id.delBtn));
		assertEquals(2 * before - 2, parties(detail).getChildCount());

		Ui.click(detail.findViewById(R.id.partyName).findViewById(R.id.addBtn2));
		Dialog write = ShadowDialog.getLatestDialog();
		// The write dialog refuses an empty name with a toast. Its own addBtn2 adds one row to its
		// container before the name and age are filled in.
		Ui.click(write.findViewById(R.id.btn2));
		assertEquals("当事人姓名不能为空", Ui.toast());
		Ui.click(write.findViewById(R.id.addBtn2));
		assertEquals(1, ((LinearLayout) write.findViewById(R.id.conatiner)).getChildCount());
		((InputField) write.findViewById(R.id.name)).setValue("何大海");
		((InputField) write.findViewById(R.id.age)).setValue("45");
		Ui.click(write.findViewById(R.id.btn2));
		assertEquals(2 * before, parties(detail).getChildCount());

		Ui.click(detail, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));
		JsonArray saved = r.getAsJsonArray("parties");
		assertEquals(before, saved.size());
		assertEquals(kept, saved.get(0).getAsJsonObject().get("iName").getAsString());
		assertEquals("何大海", saved.get(before - 1).getAsJsonObject().get("iName").getAsString());
		assertEquals("45", saved.get(before - 1).getAsJsonObject().get("iBirthday").getAsString());
	}

	@Test
	public void partyPickerSearchesAndReportsTheChoice() throws Exception {
		Activity list = MdjfTest.open(MdjftjActivity.class, new Intent()).get();
		final String[] chosen = new String[2];
		// The picker is built directly, with the list as owner and a callback that records the two
		// values it reports. It must close after reporting them.
		final PartyDialogActivity picker = new PartyDialogActivity(list, (sn, id) -> {
			chosen[0] = sn;
			chosen[1] = id;
		});
		picker.show();
		final ListView rows = (ListView) picker.findViewById(cn.welravia.widget.R.id.refreshListView);
		// Three residents load without a filter. moreBtn reveals moreLayout, and searching 陈
		// leaves one resident, whose values JT0001 and F001 are passed to the callback.
		Ui.until(() -> rows.getCount() - rows.getFooterViewsCount() == 3);
		Ui.click(picker.findViewById(R.id.moreBtn));
		assertTrue(picker.findViewById(R.id.moreLayout).isShown());
		((android.widget.EditText) picker.findViewById(R.id.name)).setText("陈");
		Ui.click(picker.findViewById(R.id.searchBtn));
		Ui.until(() -> rows.getCount() - rows.getFooterViewsCount() == 1);
		Ui.click(rows.getAdapter().getView(0, null, rows));
		assertEquals("JT0001", chosen[0]);
		assertEquals("F001", chosen[1]);
		assertTrue(!picker.isShowing());
	}
}
