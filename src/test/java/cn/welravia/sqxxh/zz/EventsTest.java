package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welravia.foundation.widget.WDatePicker;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
	}

	/** A screen as the menu starts it: its class by name, no extras. */
	static <T extends Activity> T open(Class<T> type) {
		return Ui.start(type, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.setComponent(new ComponentName("cn.welravia.sqxxh.zz", type.getName())));
	}

	static String rowText(Activity a, int i) {
		return Ui.texts(ZdqyTest.row(a, i));
	}

	@Test
	public void pendingItemsCountAndOpenTheirList() throws Exception {
		final DbsxActivity dbsx = open(DbsxActivity.class);
		Ui.until(() -> ZdqyTest.rows(dbsx) == 2);
		assertEquals("消防火灾\n2\n", rowText(dbsx, 0));
		assertEquals("通用事件\n7\n", rowText(dbsx, 1));
		Ui.click(ZdqyTest.row(dbsx, 0));
		Intent next = shadowOf(dbsx).peekNextStartedActivity();
		assertEquals("2", next.getStringExtra("status"));
		final Activity fire = Ui.next(dbsx);
		assertTrue(fire instanceof XfhzActivity);
		Ui.until(() -> ZdqyTest.rows(fire) == 2);

		Activity ybsx = open(YbsxActivity.class);
		Ui.click(ybsx, R.id.moreBtn);
		assertEquals(View.VISIBLE, ybsx.findViewById(R.id.moreLayout).getVisibility());
	}

	@Test
	public void fireRecordsNarrowedByTheDateFilter() throws Exception {
		final XfhzActivity list = open(XfhzActivity.class);
		Ui.until(() -> ZdqyTest.rows(list) == 3);
		assertEquals("思明北路5号店铺\n2026-12-01\n电动车充电\n", rowText(list, 0));
		Ui.click(list, R.id.filter_more_btn);
		Intent asked = shadowOf(list).peekNextStartedActivity();
		Activity filter = Ui.next(list);
		((WDatePicker) filter.findViewById(R.id.begin)).setDate("2026-11-01");
		Ui.click(filter, R.id.finishBtn);
		assertTrue(filter.isFinishing());
		shadowOf(list).receiveResult(asked, Activity.RESULT_OK,
				shadowOf(filter).getResultIntent());
		Ui.until(() -> ZdqyTest.rows(list) == 2);
		assertEquals("2026-11-01/\n", Ui.texts(list.findViewById(R.id.filterString)));
	}
}
