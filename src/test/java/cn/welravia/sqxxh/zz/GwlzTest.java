package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GwlzTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** The list as the menu starts it (no extras), or as the to-do ticker does (docType, status). */
	static ActivityController<GwlzActivity> openList(Intent intent) throws Exception {
		intent.setComponent(new ComponentName("cn.welravia.sqxxh.zz", GwlzActivity.class.getName()));
		ActivityController<GwlzActivity> list = Robolectric.buildActivity(GwlzActivity.class, intent).setup();
		Ui.until(() -> ZdqyTest.rows(list.get()) > 0);
		return list;
	}

	static String rowText(Activity list, int i) {
		return Ui.texts(ZdqyTest.row(list, i));
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3024");
	}

	static JsonObject last() {
		return stored().get(stored().size() - 1).getAsJsonObject();
	}

	@Test
	public void listPagesAndSearches() throws Exception {
		final GwlzActivity list = openList(new Intent()).get();
		assertEquals("公文流转", title(list));
		assertEquals(10, ZdqyTest.rows(list));
		assertEquals("十二月份网格员例会通知\n信息发布\n待办\n2026-12-01 08:00\n", rowText(list, 0));
		// the list's own "更多" footer, not the search block's button of the same id
		Ui.click(list.findViewById(R.id.listView).findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> ZdqyTest.rows(list) == 12);

		Ui.click(list, R.id.moreBtn);
		((ExtSpinner) list.findViewById(R.id.gwType)).setValue("3");
		((ExtSpinner) list.findViewById(R.id.gwStatus)).setValue("002");
		Ui.click(list, R.id.searchBtn);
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
		Ui.type(list, R.id.unitName, "报告");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> ZdqyTest.rows(list) == 1);
		assertTrue(rowText(list, 0).startsWith("第三网格十一月上旬工作报告\n例行报告\n已发送"));
	}

	@Test
	public void tickerOpensTheToDoOfOneType() throws Exception {
		final GwlzActivity list = openList(new Intent().putExtra("docType", "1").putExtra("status", "002")).get();
		assertEquals("信息发布待办", title(list));
		Ui.until(() -> ZdqyTest.rows(list) == 3);
		for (int i = 0; i < 3; i++) {
			assertTrue(rowText(list, i).contains("信息发布\n待办"));
		}
		assertFalse(list.findViewById(R.id.btn2).isShown());
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}
}
